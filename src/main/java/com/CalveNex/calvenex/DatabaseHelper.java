/*
 * Wraps an SQLite database holding two tables of identical shape (id, text and creation time),
 * with one insert, read-all and delete-all method per table. Every public method goes through the
 * shared insert and readAll helpers, and each reader turns rows into Note or URLData objects. The
 * schema is built on first open and rebuilt empty whenever the version rises.
 */
package com.CalveNex.calvenex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline cache of the service's answers: one table for the vendor list, one for the galleries.
 * Each row holds one raw answer; lists come oldest first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops both
     * tables along with all their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "calvenex_db";

    private static final String TABLE_NOTES = "notes";
    private static final String TABLE_URL_DATA = "url_data";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NOTE = "note";
    private static final String COLUMN_TIMESTAMP = "timestamp";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_NOTES));
        db.execSQL(createTable(TABLE_URL_DATA));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_URL_DATA);
        onCreate(db);
    }

    /**
     * Both tables share this schema. SQLite fills timestamp with the current UTC time as text when
     * an insert leaves it out. AUTOINCREMENT keeps ids rising and never reuses a deleted id, so
     * ordering by id gives insertion order.
     */
    private static String createTable(String table) {
        return "CREATE TABLE " + table + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NOTE + " TEXT," + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP)";
    }

    private long insert(String table, String note) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, note);
        // Returns the new row id, or -1 if SQLite rejects the insert; insertNote and insertURLData
        // pass this value on unchanged.
        return getWritableDatabase().insert(table, null, values);
    }

    private Cursor readAll(String table) {
        return getReadableDatabase().query(table, new String[]{COLUMN_ID, COLUMN_NOTE, COLUMN_TIMESTAMP},
                null, null, null, null, COLUMN_ID + " ASC");
    }

    public long insertNote(String note) {
        return insert(TABLE_NOTES, note);
    }

    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        Cursor cursor = readAll(TABLE_NOTES);
        while (cursor.moveToNext()) {
            // Columns are read by position, so they must stay in readAll's projection order: id,
            // text, timestamp.
            notes.add(new Note(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return notes;
    }

    public void deleteAllUserData() {
        // Empties only the notes table; the gallery table is cleared separately by
        // deleteAllURLData.
        getWritableDatabase().delete(TABLE_NOTES, null, null);
    }

    public long insertURLData(String urlData) {
        return insert(TABLE_URL_DATA, urlData);
    }

    public List<URLData> getAllURLData() {
        List<URLData> urlDataList = new ArrayList<>();
        Cursor cursor = readAll(TABLE_URL_DATA);
        while (cursor.moveToNext()) {
            urlDataList.add(new URLData(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return urlDataList;
    }

    public void deleteAllURLData() {
        getWritableDatabase().delete(TABLE_URL_DATA, null, null);
    }
}
