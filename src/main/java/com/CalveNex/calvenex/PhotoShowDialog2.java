/*
 * Shows a full-screen dialog that displays one photo at a time from a list. Each photo is loaded
 * with Picasso from a fixed base URL joined with the list entry's text. The start index and the
 * list travel in the fragment arguments and are read back in onCreate. onViewCreated then wires
 * the close button, the previous and next buttons and horizontal swipes, and all of them move the
 * shared curPosition without letting it leave the list.
 */
package com.CalveNex.calvenex;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoShowDialog2 extends DialogFragment {
    private Button btnClose;
    private ImageView ivPhoto;
    private ImageView ivPrev, ivNext;
    /**
     * Index of the shown photo. Every navigation handler reads and moves it, and their bounds
     * checks keep it between 0 and size minus 1.
     */
    private int curPosition;
    /**
     * Elements become URL suffixes through toString, so any element type loads. onCreate replaces
     * this list with the one from the arguments.
     */
    private ArrayList urlList = new ArrayList<>();
    private String galleryPath;

    public PhotoShowDialog2() {

        galleryPath = "http://www.photo-host.example/sites/default/files/";
    }

    /**
     * position must be a valid index into urlData, or the first load in onViewCreated throws. Both
     * are kept in the arguments, so a recreated dialog shows the same gallery.
     */
    public PhotoShowDialog2(int position, ArrayList urlData) {
        // Chaining runs the no-argument constructor first, so galleryPath is set before the
        // arguments are stored.
        this();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putSerializable("urlList", urlData);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments set by the two-argument constructor. If the dialog is created
        // without them, getArguments() returns null here.
        curPosition = getArguments().getInt("position");
        urlList = (ArrayList) getArguments().getSerializable("urlList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photoview_dialog, container, false);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // The dialog uses a full-screen theme. Its window background is black with alpha 230 out
        // of 255, so the screen behind shows faintly through it.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.photoview_dialog, null);
        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(230);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.getWindow().setContentView(convertView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.setCanceledOnTouchOutside(true);


        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ivPhoto = view.findViewById(R.id.ivPhoto);

        btnClose = view.findViewById(R.id.btnClose);

        ivPrev = view.findViewById(R.id.ivPrev);
        ivNext = view.findViewById(R.id.ivNext);
        // Loads the starting photo. For example, position 0 with a first entry of "a.jpg" loads
        // the base URL followed by "a.jpg".
        Picasso.get().load(galleryPath + urlList.get(curPosition).toString()).into(ivPhoto);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only when an earlier entry exists, so a tap at index 0 does nothing.
                // The pre-decrement changes curPosition before the load, so later taps continue
                // from the new index.
                if ((curPosition - 1) >= 0) {
                    Picasso.get().load(galleryPath + urlList.get(--curPosition).toString()).into(ivPhoto);
                }


            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward only when a later entry exists. With 3 entries and curPosition 2,
                // the check 3 > 3 fails and nothing loads.
                if (urlList.size() > (curPosition + 1))
                    Picasso.get().load(galleryPath + urlList.get(++curPosition).toString()).into(ivPhoto);
            }
        });

        // A right swipe works like the previous button and a left swipe like the next button.
        // Vertical swipes are ignored.
        ivPhoto.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                if ((curPosition - 1) >= 0) {
                    Picasso.get().load(galleryPath + urlList.get(--curPosition).toString()).into(ivPhoto);
                }
            }

            @Override
            public void onSwipeLeft() {
                if (urlList.size() > (curPosition + 1))
                    Picasso.get().load(galleryPath + urlList.get(++curPosition).toString()).into(ivPhoto);
            }

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });


    }
}
