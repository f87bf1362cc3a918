/*
 * Hosts the app's fragments and loads the vendor list and the photo galleries from two web
 * endpoints, keeping the last usable answers in DatabaseHelper for offline use. onCreate shows
 * Frag_Categories, then shows a blocking progress dialog and starts getDataFromAPI. Its success
 * path and its stored-data fallback both chain into getDataFromUrlListAPI, whose completion
 * dismisses the dialog. Each response is parsed into model objects that are published through
 * ValueHolder's static lists, and the raw text is stored only when parsing yields at least one
 * entry. Parsing reuses the activity's string fields as scratch values for each item.
 */
package com.CalveNex.calvenex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Button btnBack;
    /**
     * Scratch values filled for each JSON item by the parsing methods. The user parser resets them
     * at the start of each item, so they carry nothing from one item to the next.
     */
    private String phoneNo, nid, packageType, category, address, contactname, email, website, coverPhotoURL, openHourStr, bizLogoUrl, bizName, photoGallery;

    private DatabaseHelper db;

    private ArrayList<ListViewUserData> listDataArray = new ArrayList<ListViewUserData>();
    private String baseURL = "http://www.vendor-listings.example";
    private String fileDirUrl = baseURL + "/sites/default/files/";
    private ProgressDialog progressDialog = null;


    private ArrayList<GalleryData> galleryURLList = new ArrayList<GalleryData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        db = new DatabaseHelper(this);
        btnBack = findViewById(R.id.btnBack);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Handler handler = new Handler();

        // The two delays set the startup order: the category fragment is placed at 100 ms, before
        // the dialog and network load start at 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                replaceFragment(new Frag_Categories());
            }
        }, 100);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                getDataFromAPI();
            }
        }, 300);


    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With one entry left, popping would empty the fragment container, so the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    private void replaceFragment(Fragment someFragment) {

        // The class name is both the back stack entry name and the tag, so an existing entry for
        // that class is popped back to rather than added again.
        String backStateName = someFragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.FragContainer, someFragment, backStateName);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        }


    }

    /** Returns whether the answer gave the vendor list; otherwise the list stays as it was. */
    public boolean ManipulateUserData(String responseData) {

        try {
            JSONArray jsonArray = new JSONArray(responseData);
            // An empty array returns false, and so does text that is not a JSON array. In either
            // case ValueHolder keeps the list from the previous successful call.
            if (jsonArray.length() > 0) {

                listDataArray = new ArrayList<ListViewUserData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    bizName = "";
                    bizLogoUrl = "";
                    openHourStr = "";
                    coverPhotoURL = "";
                    website = "";
                    phoneNo = "";
                    email = "";
                    contactname = "";
                    address = "";
                    packageType = "";
                    category = "";
                    nid = "";


                    JSONObject object = jsonArray.getJSONObject(i);


                    // ValidateResponseData throws when a key is absent, which ends the whole parse
                    // through the catch below. Every item must therefore carry each key read here.
                    nid = ValidateResponseData(object, "nid").trim();

                    category = object.getString("Category");
                    // Category text of 8 characters or fewer is treated as no category; longer
                    // text is parsed as a nested object and its tid is kept.
                    if (category.length() > 8) {
                        category = ValidateResponseData(object.getJSONObject("Category"), "tid");
                    } else {
                        category = "";
                    }


                    packageType = ValidateResponseData(object, "Package").trim();

                    address = ValidateResponseData(object, "field_d_address").trim();

                    contactname = ValidateResponseData(object, "Contact Name").trim();

                    email = ValidateResponseData(object, "E-mail Address").trim();

                    phoneNo = ValidateResponseData(object, "Phone No").trim();

                    website = ValidateResponseData(object, "Web Site").trim();

                    bizName = ValidateResponseData(object, "Business Name").trim();



                    // Cover photo URL, built from the file directory and the stored uri
                    coverPhotoURL = object.getString("Cover Photo");
                    if (coverPhotoURL.length() > 5) {
                        JSONObject opendJson = object.getJSONObject("Cover Photo");
                        coverPhotoURL = opendJson.getString("uri");
                        coverPhotoURL = fileDirUrl + coverPhotoURL.replace("public://", "").trim();
                    } else {
                        coverPhotoURL = "";
                    }


                    openHourStr = ValidateResponseData(object, "Opening Hours");




                    bizLogoUrl = object.getString("Business Logo");
                    // The logo follows the cover photo rule. A logo whose text contains the listed
                    // clipart file name is also stored as empty, so the adapter shows its
                    // unavailable image.
                    if (bizLogoUrl.length() > 5 && !bizLogoUrl.contains("Wedding-ring-clipart-kid-2.jpg")) {
                        JSONObject opendJson = object.getJSONObject("Business Logo");
                        bizLogoUrl = opendJson.getString("uri");

                        bizLogoUrl = fileDirUrl + bizLogoUrl.replace("public://", "").trim();

                    } else {
                        bizLogoUrl = "";
                    }

                    ListViewUserData userData = new ListViewUserData();
                    userData.setId(nid);
                    userData.setCategory(category);
                    userData.setPackageType(packageType);
                    userData.setAddress(address);
                    userData.setContact_name(contactname);
                    userData.setEmail(email);
                    userData.setPhone_no(phoneNo);
                    userData.setWeb_site(website);
                    userData.setCoverURL(coverPhotoURL);
                    userData.setOpeningHours(openHourStr);
                    userData.setUrl(bizLogoUrl);
                    userData.setBusiness_name(bizName);
                    userData.setFacebook_page("www.facebook.com");


                    listDataArray.add(userData);


                }
                // The list is published only after every item has parsed, so a failure partway
                // through leaves ValueHolder holding the previous list.
                ValueHolder.listDataArray = listDataArray;
                return true;
            }
        } catch (JSONException err) {

        }
        return false;
    }
    public void showProgressDialog(){

        // The dialog can't be cancelled, so the user waits until dismissProgressDialog runs on one
        // of the load paths.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Data Downloading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }


    public void dismissProgressDialog(){
        // The null check lets repeated calls, including the one in onDestroy, do nothing once the
        // dialog is gone.
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    private boolean Is_Null_Empty_or_Unassigned_Check(String value) {
        // Treats empty text and the literals null, [] and [""], in any letter case, as unassigned.
        return value.equalsIgnoreCase(null) || value.isEmpty() || value.equalsIgnoreCase("") || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("[\"\"]") || value.equalsIgnoreCase("[]");
    }

    private String ValidateResponseData(JSONObject jsonObject, String key) throws JSONException {
        // getString throws JSONException for a missing key and returns non-string values as their
        // JSON text.
        String returnStr = jsonObject.getString(key);
        if (Is_Null_Empty_or_Unassigned_Check(returnStr)) {
            return "";
        }
        return returnStr;
    }

    /** Returns whether the answer gave the galleries; otherwise they stay as they were. */
    private boolean ManipulateGalleryData(String responseData) {


        try {
            JSONArray jsonArray = new JSONArray(responseData);
            if (jsonArray.length() > 0) {

                galleryURLList = new ArrayList<GalleryData>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArrayList<String> imageURLList = new ArrayList<String>();

                    JSONObject object = jsonArray.getJSONObject(i);


                    // Reads nid directly, without the empty-value cleanup used for vendor items.
                    nid = object.getString("nid").trim();
                    //Getting PhotoGallery Details and add to GalleryData Object
                    photoGallery = object.getString("Photo Gallery");
                    if (photoGallery.length() > 1) {
                        JSONArray openedGallery = object.getJSONArray("Photo Gallery");
                        for (int j = 0; j < openedGallery.length(); j++) {
                            JSONObject opendJson = openedGallery.getJSONObject(j);
                            String url = opendJson.getString("uri");
                            url = url.replace("public://", "").trim();
                            imageURLList.add(url);
                        }

                    }else{
                        imageURLList = null;
                    }

                    GalleryData galleryData = new GalleryData();
                    galleryData.setNid(nid);
                    galleryData.setUrlList(imageURLList);
                    galleryURLList.add(galleryData);

                }
                ValueHolder.galleryUrlArray = galleryURLList;
                return true;
            }
        } catch (JSONException err) {

        }
        return false;
    }


    public void getDataFromAPI() {
        RequestQueue queue = Volley.newRequestQueue(this);


        String url = "http://www.vendor-listings.example/advertisment/add-list";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Keeps only the text before the first Fatal error marker, so JSON
                        // followed by an error report can still parse.
                        if (response.contains("Fatal error")) {
                            String[] str_backTraceLost = response.split("Fatal error");
                            response = str_backTraceLost[0].trim();
                        }

                        // The stored copy is replaced only when parsing succeeds, so an
                        // unparseable answer never overwrites the last usable one.
                        if (ManipulateUserData(response)) {
                            db.deleteAllUserData();
                            db.insertNote(response);
                        }
                        showAllItemsFromDB();

                        // The gallery load starts whether or not this answer parsed.
                        getDataFromUrlListAPI();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Falls back to the newest stored note, the last one in the list; with 3 notes
                // stored, index 2 is read. With none stored, the gallery load is skipped and the
                // dialog is closed here.
                int upId = db.getAllNotes().size();
                if (db.getAllNotes().size() > 0) {
                    String offlineData = db.getAllNotes().get(upId - 1).getNote();
                    ManipulateUserData(offlineData);
                    getDataFromUrlListAPI();
                }else{
                    dismissProgressDialog();
                }

                Toast.makeText(MainActivity.this, "Connection Error! Check Your Internet Connection", Toast.LENGTH_LONG).show();




            }
        }) {


        };


        // 7500 ms timeout, no retries and no backoff growth.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0,
                0.0f));

        // Add the request to the RequestQueue.
        queue.add(stringRequest);


        // Each call builds its own queue, so once its single request finishes, that queue's cache
        // is cleared and its threads are stopped.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }


    public void getDataFromUrlListAPI() {
        RequestQueue queue = Volley.newRequestQueue(this);


        String url = "http://www.vendor-listings.example/advertisment/images-list";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        if (ManipulateGalleryData(response)) {
                            db.deleteAllURLData();
                            db.insertURLData(response);
                        }
                        showAllItemsFromURLList();
                        dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (db.getAllURLData().size() > 0) {
                    // The gallery fallback reads the first stored row, whereas the vendor fallback
                    // reads the last.
                    String offlineData = db.getAllURLData().get(0).getNote();
                    ManipulateGalleryData(offlineData);
                }
                dismissProgressDialog();
                Toast.makeText(MainActivity.this, "Connection Error! Check Your Internet Connection", Toast.LENGTH_LONG).show();




            }
        }) {


        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0,
                0.0f));

        queue.add(stringRequest);

        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });


    }

    /**
     * Formats each stored note as ID, Note and Time text into a list local to this call.
     */
    public void showAllItemsFromDB() {
       List<Note> list = db.getAllNotes();

       ArrayList<String>  dbList = new ArrayList<>();

       for (int i=0; i<list.size();i++){
           String dbDetail = "ID:" + list.get(i).getId() + "  Note:" + list.get(i).getNote() + "  Time:" + list.get(i).getTimestamp();
           dbList.add(dbDetail);
       }

    }

    public void showAllItemsFromURLList() {
        List<URLData> list = db.getAllURLData();

        ArrayList<String>  dbList = new ArrayList<>();

        for (int i=0; i<list.size();i++){
            String dbDetail = "ID:" + list.get(i).getId() + "  Note:" + list.get(i).getNote() + "  Time:" + list.get(i).getTimestamp();
            dbList.add(dbDetail);
        }

    }


}
