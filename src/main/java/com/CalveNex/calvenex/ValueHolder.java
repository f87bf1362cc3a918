/*
 * Static lists of user rows and gallery entries, shared by every class in the process.
 */
package com.CalveNex.calvenex;

import java.util.ArrayList;

public class ValueHolder {
    public static ArrayList<ListViewUserData> listDataArray=new ArrayList<ListViewUserData>();
    public static ArrayList<GalleryData> galleryUrlArray=new ArrayList<GalleryData>();
}
