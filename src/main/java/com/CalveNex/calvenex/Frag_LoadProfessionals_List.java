/*
 * Lists the professionals of one category, chosen from a spinner of twelve category names and
 * narrowed by a search box. The starting spinner position comes from the fragment arguments; each
 * selection clears the current rows, maps the position to a stored category id, and filterCategory
 * copies matching rows from the shared ValueHolder.listDataArray and installs a fresh
 * ListViewUserAdapter. Typing in the search view passes the text to that adapter's filter, so
 * searches act only on the category currently shown.
 */
package com.CalveNex.calvenex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Frag_LoadProfessionals_List extends Fragment {

    private ListView lvPeople;
    private Spinner spinnerCategory;
    private SearchView sv1;
    /**
     * Rows of the shown category; the adapter built in filterCategory is backed by this same list.
     */
    private ArrayList<ListViewUserData> listDataCategoryArray = new ArrayList<>();
    /**
     * Replaced by filterCategory on every category change; the search listener always filters
     * whichever adapter is current.
     */
    private ListViewUserAdapter listViewUserCategoryAdapter;

    /**
     * Array order fixes the spinner positions, which the switch in the selection listener turns
     * into stored category ids.
     */
    private String[] CategoryItems =
            {
                    "Groom Wears Tailors",
                    "Bridal Dressing Hair Dressers",
                    "Wedding Stationary",
                    "Cake",
                    "Florists Deco",
                    "Photography Videography",
                    "Honeymoon Hotel",
                    "Musicians Djs and Bands",
                    "Hotel Reception Halls",
                    "Wedding Cars Vehicle Hire",
                    "Dancing Group Astaka Magul Bera",
                    "Wedding Sarees Frocks"
            };

    private String selectedCategory;
    private ArrayAdapter<String> adapter;

    /**
     * No-argument constructor the fragment framework uses when recreating the fragment; the
     * category then comes only from the saved arguments.
     */
    public Frag_LoadProfessionals_List() {
    }

    /**
     * The argument must parse as an int between 0 and 11, or setSelection below either throws or
     * is ignored. It is kept in the arguments, so a recreated fragment shows the same category.
     */
    public Frag_LoadProfessionals_List(String selectedCategory) {
        Bundle arguments = new Bundle();
        arguments.putString("selectedCategory", selectedCategory);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        selectedCategory = getArguments().getString("selectedCategory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frag__load_professionals__list, container, false);
    }

    /*
       ********************************************************************************************************************************

           Actions to be taken when user interected with view
           ######################################################

       ********************************************************************************************************************************
       */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        lvPeople = view.findViewById(R.id.lvPeople);
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        sv1 =view.findViewById(R.id.sv1);

        // Expanding the action view and turning off iconified mode keep the text field open
        // instead of showing only the search icon.
        sv1.onActionViewExpanded();
        sv1.setIconifiedByDefault(false);

        sv1.setQueryHint("Search Name or City");

        if (!sv1.isFocused())
        {
            sv1.clearFocus();
        }

        sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listViewUserCategoryAdapter.getFilter().filter(newText);
                return false;
            }
        });

        /************ CATEGORY SPINNER *****************/
        adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1 , CategoryItems);
        spinnerCategory.setAdapter(adapter);

        // The position is set before the listener is attached; the spinner still reports its
        // selection to the listener once laid out, which loads the first list.
        spinnerCategory.setSelection((Integer.parseInt(selectedCategory)));


        // category item selection: spinner position -> category id
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // filterCategory only appends, so without this clear the rows of the previous
                // category would stay in the list.
                listDataCategoryArray.clear();

                // Stored ids are not in spinner order: position 0, Groom Wears Tailors, loads id
                // "3", and position 8, Hotel Reception Halls, loads id "15".
                switch (position){
                    case 0 : filterCategory("3"); break;
                    case 1 : filterCategory("2"); break;
                    case 2 : filterCategory("8"); break;
                    case 3 : filterCategory("5"); break;
                    case 4 : filterCategory("4"); break;
                    case 5 : filterCategory("1"); break;
                    case 6 : filterCategory("11"); break;
                    case 7 : filterCategory("6"); break;
                    case 8 : filterCategory("15"); break;
                    case 9 : filterCategory("7"); break;
                    case 10 : filterCategory("10"); break;
                    case 11 : filterCategory("16"); break;
                    default:break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void filterCategory(String category)
    {
        // Exact, case-insensitive match on the whole id string, so id "1" does not pick up rows
        // with "15" or "16".
        for(ListViewUserData row: ValueHolder.listDataArray){
            if( row.getCategory().equalsIgnoreCase(category)){
                listDataCategoryArray.add(row);
            }
        }

        listViewUserCategoryAdapter = new ListViewUserAdapter(getActivity(), R.layout.listview_user_item, listDataCategoryArray);
        lvPeople.setAdapter(listViewUserCategoryAdapter);
    }

}
