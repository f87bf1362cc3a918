/*
 * Pairs a node id with the list of relative image paths for its gallery; Frag_ViewProfessional
 * compares nid with a professional's id to pick the list.
 */
package com.CalveNex.calvenex;

import java.util.ArrayList;

public class GalleryData {

    private String nid;
    private ArrayList<String> urlList;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public ArrayList getUrlList() {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

}
