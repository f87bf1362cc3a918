/*
 * Shows twelve category tiles and, when one is tapped, swaps a professionals list for that
 * category into the activity's FragContainer. Each tile's listener builds
 * Frag_LoadProfessionals_List with the tile's index as a string, from "0" to "11", and hands it to
 * replaceFragment. replaceFragment first tries to return to an existing back-stack entry named
 * after the fragment's class and only commits a new replace transaction when none is found.
 */
package com.CalveNex.calvenex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class Frag_Categories extends Fragment {

    /**
     * One field per tile; the number in each name is the same index its click passes to the list
     * fragment.
     */
    private LinearLayout llCategory0, llCategory1, llCategory2, llCategory3, llCategory4, llCategory5, llCategory6, llCategory7, llCategory8,
            llCategory9, llCategory10, llCategory11;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_frag__categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Each id must exist in the inflated layout; otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        llCategory0 = view.findViewById(R.id.llCategory0);
        llCategory1 = view.findViewById(R.id.llCategory1);
        llCategory2 = view.findViewById(R.id.llCategory2);
        llCategory3 = view.findViewById(R.id.llCategory3);
        llCategory4 = view.findViewById(R.id.llCategory4);
        llCategory5 = view.findViewById(R.id.llCategory5);
        llCategory6 = view.findViewById(R.id.llCategory6);
        llCategory7 = view.findViewById(R.id.llCategory7);
        llCategory8 = view.findViewById(R.id.llCategory8);
        llCategory9 = view.findViewById(R.id.llCategory9);
        llCategory10 = view.findViewById(R.id.llCategory10);
        llCategory11 = view.findViewById(R.id.llCategory11);

        // The index passed is a spinner position, not a stored category id: tile 0 selects spinner
        // entry 0, which the list fragment then maps to category id "3".
        llCategory0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("0");
                replaceFragment(fragment);
            }
        });

        llCategory1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("1");
                replaceFragment(fragment);
            }
        });

        llCategory2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("2");
                replaceFragment(fragment);
            }
        });

        llCategory3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("3");
                replaceFragment(fragment);
            }
        });

        llCategory4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("4");
                replaceFragment(fragment);
            }
        });

        llCategory5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("5");
                replaceFragment(fragment);
            }
        });

        llCategory6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("6");
                replaceFragment(fragment);
            }
        });

        llCategory7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("7");
                replaceFragment(fragment);
            }
        });

        llCategory8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("8");
                replaceFragment(fragment);
            }
        });

        llCategory9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("9");
                replaceFragment(fragment);
            }
        });

        llCategory10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Two-digit indices still parse with Integer.parseInt in the list fragment; "10"
                // selects its eleventh spinner entry.
                Fragment fragment = new Frag_LoadProfessionals_List("10");
                replaceFragment(fragment);
            }
        });

        llCategory11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Fragment fragment = new Frag_LoadProfessionals_List("11");
                replaceFragment(fragment);
            }
        });

    }


    /*
        ********************************************************************************************************************************

            Load Fragment
            #####################

    	********************************************************************************************************************************
        */
    private void replaceFragment(Fragment fragment)
    {
        // Fully qualified class name, used as both the back-stack entry name and the fragment tag;
        // every tile creates the same class, so all twelve share this one name.
        String className = fragment.getClass().getName();
        // With flag 0 the named entry itself stays and only entries added after it are popped; the
        // call returns true only if something was popped, so it returns false when the named entry
        // is already on top.
        boolean fragmentPopped = getActivity().getSupportFragmentManager().popBackStackImmediate (className, 0);

        // A new transaction runs only when nothing was popped and no fragment carries the tag; for
        // example, when the tagged list is already on top, the pop returns false but
        // findFragmentByTag finds it, so the new fragment is dropped.
        if(!fragmentPopped && getActivity().getSupportFragmentManager().findFragmentByTag(className) == null)
        {
            FragmentManager fm=getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.FragContainer, fragment,className);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Recording the transaction under the class name lets Back restore the previous
            // fragment and lets the popBackStackImmediate lookup above find this entry later.
            ft.addToBackStack(className);
            // commit is scheduled rather than run at once, so the back-stack entry exists only
            // after the fragment manager executes it.
            ft.commit();
        }
    }
}
