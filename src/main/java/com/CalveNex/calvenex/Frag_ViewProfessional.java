/*
 * Shows the full profile of one professional: contact fields, a cover picture, a horizontal photo
 * gallery and a weekly opening-hours table. The record arrives as a Serializable fragment argument
 * and is read in onCreate; onViewCreated fills the text views, hands the opening-hours JSON string
 * to setOpenCloseHours, and loads images with Picasso. Gallery paths are found by matching the
 * record's id against the nid of each entry in the shared ValueHolder.galleryUrlArray, and each
 * gallery image opens PhotoShowDialog2 at its own index; with no paths, three placeholder images
 * are shown instead.
 */
package com.CalveNex.calvenex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_ViewProfessional extends Fragment {

    private ListViewUserData listViewUserData;
    /**
     * Prefix joined to each relative gallery path before Picasso loads it.
     */
    private String galleryPath = "http://www.gallery-host.example/sites/default/files/";
    /**
     * Starts empty, so a record with no matching gallery entry falls through to the placeholder
     * branch.
     */
    private ArrayList urlList = new ArrayList();
    /**
     * Reassigned for each created image, so click handlers rely on their captured index rather
     * than on this field.
     */
    private ImageView myImage;
    private TextView tvOpenSun, tvOpenMon, tvOpenTue, tvOpenWed, tvOpenThu, tvOpenFri, tvOpenSat,
                        tvCloseSun, tvCloseMon, tvCloseTue, tvCloseWed, tvCloseThu, tvCloseFri, tvCloseSat;
    private String openingHours;

    private String openSun="", openMon="", openTue="", openWed="", openThu="", openFri="", openSat="";
    private String closeSun="", closeMon="", closeTue="", closeWed="", closeThu="", closeFri="", closeSat="";

    /**
     * Needed by the fragment framework for recreation; the record then comes from the saved
     * arguments.
     */
    public Frag_ViewProfessional() {
    }

    public Frag_ViewProfessional(ListViewUserData listViewUserData) {
        Bundle arguments = new Bundle();
        // Kept in the arguments so the same record is restored when the fragment is recreated.
        arguments.putSerializable("listViewUserData", listViewUserData);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewUserData = (ListViewUserData) getArguments().getSerializable("listViewUserData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frag__view_professional, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvBusinessName = view.findViewById(R.id.tvBusinessName);
        TextView tvContact_name = view.findViewById(R.id.tvContact_name);
        TextView tvAddress = view.findViewById(R.id.tvAddress);
        TextView tvPhoneNo = view.findViewById(R.id.tvPhoneNo);
        TextView tvEmail = view.findViewById(R.id.tvEmail);
        TextView tvWebsite = view.findViewById(R.id.tvWebsite);

        final ImageView ivProfilePic = view.findViewById(R.id.ivProfilePic);
        final LinearLayout llGalleryContainer = view.findViewById(R.id.llGalleryContainer);

        tvOpenSun = view.findViewById(R.id.tvOpenSun);
        tvOpenMon = view.findViewById(R.id.tvOpenMon);
        tvOpenTue = view.findViewById(R.id.tvOpenTue);
        tvOpenWed = view.findViewById(R.id.tvOpenWed);
        tvOpenThu = view.findViewById(R.id.tvOpenThu);
        tvOpenFri = view.findViewById(R.id.tvOpenFri);
        tvOpenSat = view.findViewById(R.id.tvOpenSat);

        tvCloseSun = view.findViewById(R.id.tvCloseSun);
        tvCloseMon = view.findViewById(R.id.tvCloseMon);
        tvCloseTue = view.findViewById(R.id.tvCloseTue);
        tvCloseWed = view.findViewById(R.id.tvCloseWed);
        tvCloseThu = view.findViewById(R.id.tvCloseThu);
        tvCloseFri = view.findViewById(R.id.tvCloseFri);
        tvCloseSat = view.findViewById(R.id.tvCloseSat);

        tvBusinessName.setText(listViewUserData.getBusiness_name());
        tvContact_name.setText(listViewUserData.getContact_name());
        tvAddress.setText(listViewUserData.getAddress());
        tvPhoneNo.setText(listViewUserData.getPhone_no());
        tvEmail.setText(listViewUserData.getEmail());
        tvWebsite.setText(listViewUserData.getWeb_site());
        setOpenCloseHours(listViewUserData.getOpeningHours());


        // get profile picture
        if(listViewUserData.getCoverURL().length() > 0){
            // Runs only for a non-empty cover URL; otherwise the image view keeps what the layout
            // gives it.
            Picasso.get().load(listViewUserData.getCoverURL()).into(ivProfilePic);
        }


        // gallery images
        for(int i=0; i<ValueHolder.galleryUrlArray.size(); i++)
        {
            GalleryData galleryData = ValueHolder.galleryUrlArray.get(i);

            // Ids are compared trimmed and ignoring case, and the loop does not stop at a match,
            // so if several entries share an id the last one's list wins.
            if(galleryData.getNid().trim().equalsIgnoreCase(listViewUserData.getId().trim())){
                // Takes the entry's own list object; it is null when that entry's list was never
                // set, which the check below treats like an empty gallery.
                urlList = galleryData.getUrlList();
            }

        }


        // have gallery images
        if(urlList != null && urlList.size() > 0){

            for(int i=0; i<urlList.size(); i++){

                // toString is needed because urlList is a raw ArrayList.
                String url1 = urlList.get(i).toString();
                // The anonymous listener can capture only a final value, so each image gets its
                // own copy of i.
                final int curPosition=i;

                myImage = new ImageView(getActivity());
                // Layout params are in pixels: each gallery image is 350 px wide and as tall as
                // the container.
                myImage.setLayoutParams(new ViewGroup.LayoutParams(350, ViewGroup.LayoutParams.MATCH_PARENT));
                myImage.setPadding(8,8,8,8);
                myImage.setBackgroundResource(R.color.cardview_dark_background);

                myImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The margin params copy the 350 px width and full height, add 8 px on each side
                // and replace the plain params set above.
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(myImage.getLayoutParams());
                marginParams.setMargins(8, 8, 8, 8);
                myImage.setLayoutParams(marginParams);

                /* open the photo dialog when image is clicked */
                myImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Passing the whole list with the tapped index lets the dialog start at
                        // that photo; the third image, for example, opens at index 2.
                        PhotoShowDialog2 photoShowDialog2 = new PhotoShowDialog2(curPosition, urlList);
                        photoShowDialog2.show(getFragmentManager(),"Photo");
                    }
                });//close setOnClickListener

            // The view is placed in the row before Picasso loads its image, so it keeps its slot
            // while the image is still being fetched.
            llGalleryContainer.addView(myImage);
            // load picture on image view
            Picasso.get().load(galleryPath+url1).into(myImage);
            }
        }
        // no gallery images
        else{

            // A fixed three placeholders, each 400 px wide, with no click handler.
            for(int i=0; i<3; i++){

                myImage = new ImageView(getActivity());
                myImage.setImageResource(R.drawable.image_unavailable);
                myImage.setBackgroundResource(R.color.cardview_dark_background);
                myImage.setPadding(8,8,8,8);
                myImage.setScaleType(ImageView.ScaleType.FIT_XY);
                myImage.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT));
                llGalleryContainer.addView(myImage);
            }

        }

    }



    /*
       ********************************************************************************************************************************

           Check null empty or unassignment
           ####################################

       ********************************************************************************************************************************
   */
    private String Null_Empty_or_Unassigned_Check(String value){
        // Returns "" when the value is empty or equals, ignoring case, "null", [""] or []; any
        // other value comes back unchanged, so "0900" stays "0900".
        if(value.equalsIgnoreCase(null) || value.isEmpty() || value.equalsIgnoreCase("") || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("[\"\"]") || value.equalsIgnoreCase("[]")){
            return "";
        }
        return  value;
    }

    /*
       ********************************************************************************************************************************

           Show Open Close Hours in Table
           ###################################

       ********************************************************************************************************************************
       */
    private void setOpenCloseHours(String hours)
    {
        // Strings of 20 characters or fewer are not parsed at all, leaving every hour view as the
        // layout sets it.
        if(hours.length() > 20){
            try {
            // Expects an array of objects with starthours and endhours keys; a parse error or a
            // missing key throws JSONException, caught below, which ends the loop but keeps the
            // days already written.
            JSONArray jArr = new JSONArray(hours);
                        int arrayl = jArr.length();

                        for(int i=0; i<arrayl; i++){
                            JSONObject jo = jArr.getJSONObject(i);
                            String starthours = Null_Empty_or_Unassigned_Check(jo.getString("starthours")).trim();
                            String endhours = Null_Empty_or_Unassigned_Check(jo.getString("endhours")).trim();

                            // insert dot to two digits (1234 => 12.34)
                            if(starthours.length() == 4){
                                // The four-character case is handled first, and its result has
                                // five characters, so the three-character case below cannot also
                                // fire on it; other lengths, such as "9" or "09:30", pass through
                                // unchanged.
                                starthours = ""+starthours.charAt(0)+""+starthours.charAt(1)+"."+starthours.charAt(2)+""+starthours.charAt(3);
                            }
                            // insert dot to one digit (123 => 1.23)
                            if(starthours.length() == 3){
                                starthours = starthours.charAt(0)+"."+starthours.charAt(1)+""+starthours.charAt(2);
                            }

                            // insert dot to two digits (1234 => 12.34)
                            if(endhours.length() == 4){
                                endhours = ""+endhours.charAt(0)+""+endhours.charAt(1)+"."+endhours.charAt(2)+""+endhours.charAt(3);
                            }
                            // insert dot to one digit (123 => 1.23)
                            if(endhours.length() == 3){
                                endhours = endhours.charAt(0)+"."+endhours.charAt(1)+""+endhours.charAt(2);
                            }

                            // with only six entries the list starts at Monday
                            int day = (arrayl == 6) ? i + 1 : i;

                            // With seven entries index 0 is Sunday and index 6 is Saturday; with
                            // six, index 0 lands on Monday and Sunday stays blank. Any day past 6
                            // matches no case and is ignored.
                            switch(day){
                                case 0:
                                    tvOpenSun.setText(starthours);
                                    tvCloseSun.setText(endhours);
                                    break;
                                case 1:
                                    tvOpenMon.setText(starthours);
                                    tvCloseMon.setText(endhours);
                                    break;
                                case 2:
                                    tvOpenTue.setText(starthours);
                                    tvCloseTue.setText(endhours);
                                    break;
                                case 3:
                                    tvOpenWed.setText(starthours);
                                    tvCloseWed.setText(endhours);
                                    break;
                                case 4:
                                    tvOpenThu.setText(starthours);
                                    tvCloseThu.setText(endhours);
                                    break;
                                case 5:
                                    tvOpenFri.setText(starthours);
                                    tvCloseFri.setText(endhours);
                                    break;
                                case 6:
                                    tvOpenSat.setText(starthours);
                                    tvCloseSat.setText(endhours);
                                    break;
                            }

                        }

                    }
                    catch (JSONException e) {}

            }

    }

}
