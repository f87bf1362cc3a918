/*
 * Checks how the main activity fills ValueHolder's static vendor and gallery lists and the
 * database cache. Online loads replace the cached answers, offline runs parse the cached copy, an
 * empty answer leaves the cache alone, and the two parse methods turn edge-case JSON into fixed
 * values. Tests that need the network start a local service process or point the app at a port
 * where nothing listens. Each start waits for the loading dialog to close before the checks run.
 */
package com.CalveNex.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    private static final String FILES = "http://www.vendor-listings.example/sites/default/files/";

    private Process service;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The lists are static, so they are reset here to keep one test's results out of the next.
        ValueHolder.listDataArray = new ArrayList<>();
        ValueHolder.galleryUrlArray = new ArrayList<>();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private MainActivity startMain() {
        return AppHost.startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    private static ListViewUserData vendor(String id) {
        for (ListViewUserData row : ValueHolder.listDataArray) {
            if (row.getId().equals(id)) {
                return row;
            }
        }
        throw new AssertionError("no vendor " + id);
    }

    @Test
    public void loadsVendorsAndGalleriesAndReplacesTheCache() throws Exception {
        // Seeds one stale row per table. After the load, each table holds a single row with the
        // new answer, so the load replaces rows rather than appending them.
        db.insertNote("[]");
        db.insertURLData("[]");
        service = AppHost.startService();
        startMain();

        // The sample answer has five vendors and two gallery entries. The first gallery lists
        // three file names, stored without the FILES prefix.
        assertEquals(5, ValueHolder.listDataArray.size());
        ListViewUserData royal = vendor("101");
        assertEquals("Royal Tailors", royal.getBusiness_name());
        assertEquals("3", royal.getCategory());
        assertEquals(FILES + "logo1.png", royal.getUrl());
        assertEquals(FILES + "cover1.png", royal.getCoverURL());
        assertEquals(2, ValueHolder.galleryUrlArray.size());
        assertEquals(Arrays.asList("gallery1.png", "gallery2.png", "gallery3.png"),
                ValueHolder.galleryUrlArray.get(0).getUrlList());

        List<Note> notes = db.getAllNotes();
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).getNote().contains("Royal Tailors"));
        List<URLData> urlData = db.getAllURLData();
        assertEquals(1, urlData.size());
        assertTrue(urlData.get(0).getNote().contains("gallery1.png"));
    }

    @Test
    public void offlineParsesTheCachedAnswers() throws Exception {
        service = AppHost.startService();
        startMain();
        // The first run fills the cache. The lists are then emptied, so the counts below can come
        // only from parsing the cache.
        service.destroy();
        ValueHolder.listDataArray = new ArrayList<>();
        ValueHolder.galleryUrlArray = new ArrayList<>();

        AppHost.pointAtNothing();
        startMain();

        assertEquals(5, ValueHolder.listDataArray.size());
        assertEquals(2, ValueHolder.galleryUrlArray.size());
        // When offline, the activity also shows a toast that starts with Connection Error!.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection Error!"));
    }

    @Test
    public void anEmptyAnswerKeepsTheCachedCopy() throws Exception {
        service = AppHost.startService();
        startMain();
        service.destroy();
        String vendors = System.getProperty("vendors");
        // /dev/null makes the service answer with an empty body. The old value is put back in
        // finally so later starts use the normal sample.
        System.setProperty("vendors", "/dev/null");
        try {
            service = AppHost.startService();
        } finally {
            System.setProperty("vendors", vendors);
        }
        startMain();

        // Both tables must still hold the first run's answers.
        assertTrue(db.getAllNotes().get(0).getNote().contains("Royal Tailors"));
        assertTrue(db.getAllURLData().get(0).getNote().contains("gallery1.png"));
    }

    @Test
    public void offlineWithNothingCachedOnlyDismissesTheDialog() throws Exception {
        AppHost.pointAtNothing();
        startMain();

        // With no service and an empty cache, nothing is parsed or stored; only the loading dialog
        // closes, which startMain has already waited for.
        assertTrue(ValueHolder.listDataArray.isEmpty());
        assertTrue(ValueHolder.galleryUrlArray.isEmpty());
        assertTrue(db.getAllNotes().isEmpty());
    }

    @Test
    public void parseRulesOfTheVendorList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Vendor 7 covers the values the parser blanks: "null", "[]" and [""] all become "", the
        // padded nid and name are trimmed, and the clipart logo name gives an empty url. Vendor 8
        // covers an empty Category, an empty Cover Photo and an hours array kept as text.
        activity.ManipulateUserData("[{\"nid\":\" 7 \",\"Category\":{\"tid\":\"3\"},\"Package\":\"Business\","
                + "\"field_d_address\":\"null\",\"Contact Name\":\"[]\",\"E-mail Address\":\"[\\\"\\\"]\","
                + "\"Phone No\":\"\",\"Web Site\":\"w\",\"Business Name\":\" Name \","
                + "\"Cover Photo\":{\"uri\":\"public://c.png\"},"
                + "\"Business Logo\":{\"uri\":\"public://Wedding-ring-clipart-kid-2.jpg\"},\"Opening Hours\":\"[]\"},"
                + "{\"nid\":\"8\",\"Category\":\"\",\"Package\":\"\",\"field_d_address\":\"a\",\"Contact Name\":\"c\","
                + "\"E-mail Address\":\"e\",\"Phone No\":\"p\",\"Web Site\":\"\",\"Business Name\":\"b\",\"Cover Photo\":\"\","
                + "\"Business Logo\":{\"uri\":\"public://l.png\"},\"Opening Hours\":[{\"starthours\":\"900\",\"endhours\":\"1730\"}]}]");

        ListViewUserData first = vendor("7");
        assertEquals("3", first.getCategory());
        assertEquals("Name", first.getBusiness_name());
        assertEquals("", first.getAddress());
        assertEquals("", first.getContact_name());
        assertEquals("", first.getEmail());
        assertEquals("", first.getOpeningHours());
        assertEquals(FILES + "c.png", first.getCoverURL());
        assertEquals("", first.getUrl());

        ListViewUserData second = vendor("8");
        assertEquals("", second.getCategory());
        assertEquals("", second.getCoverURL());
        assertEquals(FILES + "l.png", second.getUrl());
        assertTrue(second.getOpeningHours().contains("1730"));
    }

    @Test
    public void parseRulesOfTheGalleries() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // ManipulateGalleryData is private, so it is called through reflection.
        Method parse = MainActivity.class.getDeclaredMethod("ManipulateGalleryData", String.class);
        parse.setAccessible(true);
        parse.invoke(activity, "[{\"nid\":\" 7 \",\"Photo Gallery\":[{\"uri\":\"public://a.png\"},{\"uri\":\"public://b.png\"}]},"
                + "{\"nid\":\"8\",\"Photo Gallery\":\"\"}]");

        assertEquals("7", ValueHolder.galleryUrlArray.get(0).getNid());
        assertEquals(Arrays.asList("a.png", "b.png"), ValueHolder.galleryUrlArray.get(0).getUrlList());
        // An empty-string Photo Gallery leaves the url list null, not empty, while the nid is
        // still trimmed.
        assertNull(ValueHolder.galleryUrlArray.get(1).getUrlList());
    }

    @Test
    public void databaseKeepsEachTableApartOldestFirst() {
        db.insertNote("one");
        db.insertNote("two");
        db.insertURLData("urls");

        List<Note> notes = db.getAllNotes();
        assertEquals(Arrays.asList("one", "two"), Arrays.asList(notes.get(0).getNote(), notes.get(1).getNote()));
        // Ids grow with each insert, and the timestamp column is filled by default.
        assertTrue(notes.get(0).getId() < notes.get(1).getId());
        assertTrue(notes.get(1).getTimestamp().length() > 0);

        db.deleteAllUserData();
        assertTrue(db.getAllNotes().isEmpty());
        // Clearing the notes table leaves the gallery table untouched.
        assertEquals("urls", db.getAllURLData().get(0).getNote());
        db.deleteAllURLData();
        assertTrue(db.getAllURLData().isEmpty());
    }
}
