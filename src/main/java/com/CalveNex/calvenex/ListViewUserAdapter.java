/*
 * Backs a list of vendor rows held as ListViewUserData, binding each row's text, logo and View
 * button, and narrowing the rows by a search string. The constructor makes the full list and the
 * visible list the same object. ItemFilter later builds a new visible list from the full one, and
 * getView, getCount and getItem read only the visible list. Tapping a row's button finds the
 * hosting Activity through the adapter's context and puts a Frag_ViewProfessional for that row
 * into the fragment container.
 */
package com.CalveNex.calvenex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListViewUserAdapter extends ArrayAdapter implements Filterable {
    private LayoutInflater mInflater;
    /**
     * Full list given to the constructor; filtering only reads it.
     */
    private ArrayList<ListViewUserData> dataLArrayList;
    /**
     * Rows currently shown; it starts as the same list object as the full list and is replaced
     * whole by publishResults.
     */
    private ArrayList<ListViewUserData> filteredData;
    private ItemFilter mFilter = new ItemFilter();

    public ListViewUserAdapter(Activity context, int view_resource, ArrayList<ListViewUserData> listDataArray) {
        super(context, view_resource, listDataArray);
        this.dataLArrayList = listDataArray;
        this.filteredData = listDataArray;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated only when there is no recycled view; a recycled row already
        // carries its ViewHolder as its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_user_item, null);
            holder = new ViewHolder();
            holder.tvBusinessName = convertView
                    .findViewById(R.id.tvBusinessName);
            holder.tvContactName = convertView
                    .findViewById(R.id.tvContactName);
            holder.tvAddress = convertView
                    .findViewById(R.id.tvAddress);
            holder.tvPhoneNo = convertView
                    .findViewById(R.id.tvPhoneNo);
            holder.tvEmail = convertView.findViewById(R.id.tvEmail);
            holder.tvWebsite = convertView.findViewById(R.id.tvWebsite);
            holder.btnView = convertView.findViewById(R.id.btnView);
            holder.ivAvatar = convertView.findViewById(R.id.ivAvatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvBusinessName.setText(filteredData.get(position).getBusiness_name());
        holder.tvContactName.setText(filteredData.get(position).getContact_name());
        holder.tvAddress.setText(filteredData.get(position).getAddress());
        holder.tvPhoneNo.setText(filteredData.get(position).getPhone_no());
        holder.tvEmail.setText(filteredData.get(position).getEmail());
        holder.tvWebsite.setText(filteredData.get(position).getWeb_site());

        // Logo URLs of 8 characters or fewer, including the empty string MainActivity stores for a
        // missing logo, show the unavailable image. Setting it explicitly also replaces any logo
        // left on a recycled row.
        if (filteredData.get(position).getUrl().length()>8){
            Picasso.get().load(filteredData.get(position).getUrl()).into(holder.ivAvatar);
        }else {
            holder.ivAvatar.setImageResource(R.drawable.image_unavailable);
        }




        // Only rows whose package type equals Business, ignoring case, get a visible View button;
        // other rows hide it without keeping its space.
        if(filteredData.get(position).getPackageType().equalsIgnoreCase("Business")){
            holder.btnView.setVisibility(View.VISIBLE);
        }else{
            holder.btnView.setVisibility(View.GONE);
        }



        // The listener is set again on every bind, so a recycled row opens the profile of its
        // current position.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new Frag_ViewProfessional(filteredData.get(position)), getActivity());
            }
        });


        return convertView;

    }


    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<ListViewUserData> filterList = new ArrayList<ListViewUserData>();
            for (int i = 0; i < dataLArrayList.size(); i++) {
                if ((MatchCheck(dataLArrayList.get(i).getBusiness_name(), constraint)) ||
                        (MatchCheck(dataLArrayList.get(i).getAddress(), constraint)) ||
                        (MatchCheck(dataLArrayList.get(i).getContact_name(), constraint))) {
                    filterList.add(dataLArrayList.get(i));
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. Swapping the list and notifying together keeps getCount and
            // getView on the same rows.
            filteredData = (ArrayList<ListViewUserData>) results.values;
            notifyDataSetChanged();
        }
    }

    private boolean MatchCheck(String str, CharSequence constraint) {
        // Case-insensitive substring test. An empty constraint matches every string, so clearing
        // the search restores all rows; for example, "ban" matches "Royal Banquet Hall".
        if (str.toLowerCase().contains(constraint.toString().toLowerCase()))
            return true;
        return false;
    }

    static class ViewHolder {
        TextView tvBusinessName;
        TextView tvContactName;
        TextView tvAddress;
        TextView tvPhoneNo;
        TextView tvEmail;
        TextView tvWebsite;
        Button btnView;
        ImageView ivAvatar;
    }



    private void replaceFragment(Fragment someFragment, Context context) {

        String backStateName = someFragment.getClass().getName();
        FragmentManager manager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        // The class name serves as the back stack entry name. When such an entry exists, the stack
        // is unwound to it and the new fragment is never added, so opening a second profile while
        // a Frag_ViewProfessional entry is stacked shows that earlier entry.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.FragContainer, someFragment, backStateName);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        }


    }

    private Activity getActivity() {
        Context context = getContext();
        // Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, and
        // returns null when the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
