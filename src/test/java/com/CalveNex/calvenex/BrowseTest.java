/*
 * Drives the main screen end to end against a freshly started local vendor service. Each test
 * opens a category tile, the vendor list, a vendor's details or the photo viewer through real
 * clicks, searches and touch events. It then checks the shown texts and, by sampling the middle
 * pixel of each image view, which picture is on screen. Screens are reached through the fragment
 * in FragContainer. Every step that loads images or swaps fragments is followed by
 * AppHost.waitFor, because these finish on later looper turns or network threads.
 */
package com.CalveNex.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    // colours of the sample's pictures and of the placeholder
    private static final int PLACEHOLDER = 0x9E9E9E, LOGO1 = 0x2E7D32, COVER1 = 0x1565C0;
    /**
     * Gallery picture colours in gallery order, so GALLERY[i] is what the viewer shows at index i.
     */
    private static final int[] GALLERY = {0xC62828, 0xEF6C00, 0x283593};

    private Process service;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Each test gets its own service process and a main activity whose initial load has already
     * ended.
     */
    @Before
    public void setUp() throws Exception {
        service = AppHost.startService();
        controller = AppHost.startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main = controller.get();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Returns the current screen. The fragment here changes after each navigation, so look it up
     * again each time rather than keeping a reference.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.FragContainer);
    }

    private <T extends View> T find(int id) {
        return shown().requireView().findViewById(id);
    }

    private ListAdapter openCategory(int tile) {
        // Tile ids are resolved by resource name, so tile 3 means the view llCategory3.
        int id = main.getResources().getIdentifier("llCategory" + tile, "id", main.getPackageName());
        find(id).performClick();
        // Waits until the list fragment is shown and its ListView has an adapter, since neither is
        // guaranteed when the click returns.
        AppHost.waitFor(() -> shown() instanceof Frag_LoadProfessionals_List
                && ((ListView) find(R.id.lvPeople)).getAdapter() != null);
        return ((ListView) find(R.id.lvPeople)).getAdapter();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ListViewUserData) adapter.getItem(i)).getBusiness_name());
        }
        return names;
    }

    private View row(String name) {
        ListView list = find(R.id.lvPeople);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter bind a new row, so rows off screen can
            // still be checked. Rows are matched by their shown name, not by position.
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvBusinessName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void searchShows(String text, List<String> expected) {
        ((SearchView) find(R.id.sv1)).setQuery(text, false);
        AppHost.waitFor(() -> names(((ListView) find(R.id.lvPeople)).getAdapter()).equals(expected));
    }

    private void openDetails(int tile, String name) {
        openCategory(tile);
        row(name).findViewById(R.id.btnView).performClick();
        AppHost.waitFor(() -> shown() instanceof Frag_ViewProfessional);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTileOpensTheListOnThatCategory() {
        ListAdapter adapter = openCategory(3);

        assertTrue(shown() instanceof Frag_LoadProfessionals_List);
        assertEquals(3, ((Spinner) find(R.id.spinnerCategory)).getSelectedItemPosition());
        // Tile 3 must select spinner position 3 and list only that category's vendor.
        assertEquals(List.of("Sweet Layers Cakes"), names(adapter));
    }

    @Test
    public void listRowsShowTheVendorsTextsLogoAndViewForBusinessOnly() {
        ListAdapter adapter = openCategory(0);
        assertEquals(List.of("Royal Tailors", "Silk Stitch"), names(adapter));

        View royal = row("Royal Tailors");
        assertEquals("Nimal Perera", text(royal, R.id.tvContactName));
        assertEquals("12 Galle Road, Colombo", text(royal, R.id.tvAddress));
        assertEquals("0112345678", text(royal, R.id.tvPhoneNo));
        assertEquals("royal@tailors.example", text(royal, R.id.tvEmail));
        assertEquals("www.royaltailors.example", text(royal, R.id.tvWebsite));
        assertEquals(View.VISIBLE, royal.findViewById(R.id.btnView).getVisibility());
        ImageView logo = royal.findViewById(R.id.ivAvatar);
        // The logo loads asynchronously, so the shown colour becomes LOGO1 only once the download
        // reaches the view.
        AppHost.waitFor(() -> AppHost.shownColor(logo) == LOGO1);

        View silk = row("Silk Stitch");
        assertEquals(View.GONE, silk.findViewById(R.id.btnView).getVisibility());
        // Silk Stitch shows no View button and keeps the grey placeholder as its avatar.
        assertEquals(PLACEHOLDER, AppHost.shownColor(silk.findViewById(R.id.ivAvatar)));
    }

    @Test
    public void spinnerPositionsMapToTheirCategoryIds() {
        // Gives the category id for each spinner position: position 0 lists vendors of category
        // "3", position 1 those of "2", and so on. The expected names come from ValueHolder's
        // parsed list, in its order.
        String[] ids = {"3", "2", "8", "5", "4", "1", "11", "6", "15", "7", "10", "16"};
        openCategory(0);
        Spinner spinner = find(R.id.spinnerCategory);
        for (int position = 0; position < ids.length; position++) {
            List<String> expected = new ArrayList<>();
            for (ListViewUserData vendor : ValueHolder.listDataArray) {
                if (vendor.getCategory().equals(ids[position])) {
                    expected.add(vendor.getBusiness_name());
                }
            }
            spinner.setSelection(position);
            // A condition that is always true still runs one 50 ms looper round, which lets the
            // spinner's selection reach the list before the check.
            AppHost.waitFor(() -> true);
            assertEquals("position " + position, expected, names(((ListView) find(R.id.lvPeople)).getAdapter()));
        }
    }

    @Test
    public void searchMatchesNameAddressAndContactIgnoringCase() {
        openCategory(0);
        // Queries in mixed case must match regardless of case. "0812" matches neither vendor, so
        // the list becomes empty, and the empty query brings back both vendors in their original
        // order.
        searchShows("kANDY", List.of("Silk Stitch"));
        searchShows("ROYAL", List.of("Royal Tailors"));
        searchShows("kamala", List.of("Silk Stitch"));
        searchShows("0812", List.of());
        searchShows("", List.of("Royal Tailors", "Silk Stitch"));
    }

    @Test
    public void viewOpensTheDetailsWithGalleryAndHours() {
        openDetails(0, "Royal Tailors");
        View details = shown().requireView();

        assertEquals("Royal Tailors", text(details, R.id.tvBusinessName));
        assertEquals("Nimal Perera", text(details, R.id.tvContact_name));
        assertEquals("www.royaltailors.example", text(details, R.id.tvWebsite));
        // The cover loads into ivProfilePic asynchronously, so its colour is awaited. The gallery
        // holds one view per picture, three here.
        AppHost.waitFor(() -> AppHost.shownColor(details.findViewById(R.id.ivProfilePic)) == COVER1);
        LinearLayout gallery = details.findViewById(R.id.llGalleryContainer);
        assertEquals(3, gallery.getChildCount());
        AppHost.waitFor(() -> AppHost.shownColor((ImageView) gallery.getChildAt(2)) == GALLERY[2]);

        // Royal Tailors' hours fill the rows starting from Sunday, so Sunday opens at 10.00 and
        // closes at 14.00.
        assertEquals("10.00", text(details, R.id.tvOpenSun));
        assertEquals("14.00", text(details, R.id.tvCloseSun));
        assertEquals("9.00", text(details, R.id.tvOpenMon));
        assertEquals("17.30", text(details, R.id.tvCloseFri));
        assertEquals("8.30", text(details, R.id.tvOpenSat));
    }

    @Test
    public void sixOpeningEntriesStartOnMondayAndNoGalleryShowsPlaceholders() {
        // Adds a gallery entry for vendor 103 with no pictures, the shape the parser gives for an
        // empty Photo Gallery; the details then show three placeholder views.
        GalleryData noGallery = new GalleryData(); // as "Photo Gallery": "" parses
        noGallery.setNid("103");
        ValueHolder.galleryUrlArray.add(noGallery);
        openDetails(3, "Sweet Layers Cakes");
        View details = shown().requireView();

        // With only six hour entries, the first goes to Monday. Sunday stays blank and Saturday
        // takes the last pair, 9.00 to 12.00.
        assertEquals("", text(details, R.id.tvOpenSun));
        assertEquals("8.30", text(details, R.id.tvOpenMon));
        assertEquals("17.00", text(details, R.id.tvCloseFri));
        assertEquals("9.00", text(details, R.id.tvOpenSat));
        assertEquals("12.00", text(details, R.id.tvCloseSat));
        LinearLayout gallery = details.findViewById(R.id.llGalleryContainer);
        assertEquals(3, gallery.getChildCount());
        assertEquals(PLACEHOLDER, AppHost.shownColor((ImageView) gallery.getChildAt(0)));
    }

    private PhotoShowDialog2 openPhoto(int index) {
        openDetails(0, "Royal Tailors");
        ((LinearLayout) find(R.id.llGalleryContainer)).getChildAt(index).performClick();
        // The viewer is a dialog fragment found by its tag Photo. Clicking the gallery picture at
        // index opens it on that picture.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Photo") != null);
        return (PhotoShowDialog2) main.getSupportFragmentManager().findFragmentByTag("Photo");
    }

    private static void showsPicture(PhotoShowDialog2 dialog, int index) {
        ImageView photo = dialog.getDialog().findViewById(R.id.ivPhoto);
        // Samples the viewer's own image view and waits for the colour of gallery picture index.
        AppHost.waitFor(() -> AppHost.shownColor(photo) == GALLERY[index]);
    }

    @Test
    public void photoViewerStepsThroughTheGalleryAndCloses() {
        PhotoShowDialog2 dialog = openPhoto(1);
        Dialog window = dialog.getDialog();
        assertTrue(window.isShowing());
        showsPicture(dialog, 1);

        View next = dialog.getDialog().findViewById(R.id.ivNext);
        View prev = dialog.getDialog().findViewById(R.id.ivPrev);
        // Next stops at the last picture and Prev at the first. A second Next on index 2 stays
        // there, and three Prevs from 2 end on 0, not below it.
        next.performClick();
        showsPicture(dialog, 2);
        next.performClick();
        showsPicture(dialog, 2);
        prev.performClick();
        prev.performClick();
        prev.performClick();
        showsPicture(dialog, 0);

        window.findViewById(R.id.btnClose).performClick();
        // Close removes the fragment tagged Photo and dismisses its window.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Photo") == null);
        assertFalse(window.isShowing());
    }

    @Test
    public void recreatingTheMainScreenRestoresItsScreensAndPhoto() {
        openPhoto(1);
        // Recreation rebuilds the activity, so main is fetched again; the viewer must come back
        // still showing picture 1.
        controller.recreate();
        main = controller.get();

        showsPicture((PhotoShowDialog2) main.getSupportFragmentManager().findFragmentByTag("Photo"), 1);
    }

    private static void swipe(View view, float fromX, float toX) {
        // A horizontal drag at y 100 over 40 ms: down, one move halfway, then up.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipesStepThroughThePhotosAndStopAtTheEnds() {
        PhotoShowDialog2 dialog = openPhoto(0);
        View photo = dialog.getDialog().findViewById(R.id.ivPhoto);

        // Dragging left to right goes back and right to left goes forward. At index 0, going back
        // keeps 0, and two forward drags from 1 stop at 2.
        swipe(photo, 50, 250);
        showsPicture(dialog, 0);
        swipe(photo, 250, 50);
        showsPicture(dialog, 1);
        swipe(photo, 250, 50);
        swipe(photo, 250, 50);
        showsPicture(dialog, 2);
        swipe(photo, 50, 250);
        showsPicture(dialog, 1);
    }

    @Test
    public void backGoesBackOneScreenAndClosesFromTheFirst() {
        openCategory(0);
        // From the list, back returns to the categories without finishing; from the categories, it
        // finishes the activity.
        main.findViewById(R.id.btnBack).performClick();
        AppHost.waitFor(() -> shown() instanceof Frag_Categories);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btnBack).performClick();
        assertTrue(main.isFinishing());
    }
}
