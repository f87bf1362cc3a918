package com.CalveNex.calvenex;

/**
 * One cached answer of the vendor list service, as DatabaseHelper stores it.
 */
public class Note {

    private int id;
    private String note;
    private String timestamp;

    public Note(int id, String note, String timestamp) {
        this.id = id;
        this.note = note;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
