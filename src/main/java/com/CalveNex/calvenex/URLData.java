package com.CalveNex.calvenex;

/**
 * One cached answer of the gallery service, as DatabaseHelper stores it.
 */
public class URLData extends Note {

    public URLData(int id, String note, String timestamp) {
        super(id, note, timestamp);
    }
}
