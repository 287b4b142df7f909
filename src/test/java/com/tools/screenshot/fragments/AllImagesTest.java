/*
 * Robolectric tests of the All Images folder grid, driven through HomeActivity's drawer against
 * image files written under external storage. openAllImages must run first because it sets the
 * fields the other helpers read. Those helpers idle or wait on the main looper because folders
 * load asynchronously. The tests cover which folders are listed, tap and long-press selection,
 * sharing and deleting selected folders, and every sort order.
 */
package com.tools.screenshot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.MultipleImagesActivity;
import com.tools.screenshot.core.ImageFolder;
import com.tools.screenshot.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The home drawer's "All Images" screen on folders the test writes to external storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllImagesTest {

    /**
     * Every image path the tests write is relative to this directory, and folder names in
     * assertions are the last segment of these paths.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private HomeActivity home;
    private ImagesFragment fragment;
    private RecyclerView grid;

    private File image(String path, int size) throws Exception {
        return TestUtil.writeImage(new File(root, path), size, size, Color.RED, Bitmap.CompressFormat.PNG);
    }

    private void openAllImages() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The service flag is set before the drawer pick; the first test expects opening the
        // screen to stop and then start OverlayService.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("PREF_SERVICE_ENABLED", true).commit();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        TestUtil.idle();
        fragment = (ImagesFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        grid = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Loading is asynchronous, so the grid has no adapter until the scan ends, and the empty
        // message shows instead when nothing was found.
        waitForList();
    }

    private void waitForList() throws Exception {
        TestUtil.waitFor(() -> grid.getAdapter() != null || home.findViewById(R.id.tv_empty_msg).isShown());
    }

    private List<String> folderNames() {
        List<String> names = new ArrayList<String>();
        // Names follow the adapter's item order, which is what the sort test compares.
        for (ImageFolder folder : fragment.adapter.items) {
            names.add(new File(folder.getPath()).getName());
        }
        return names;
    }

    private View cell(String folderName) {
        TestUtil.idle();
        // Child index is assumed to match adapter position, which holds only while every cell is
        // laid out; an unknown name gives index -1 and getChildAt then returns null.
        return grid.getChildAt(folderNames().indexOf(folderName));
    }

    private void menu(int id) {
        shadowOf(home).clickMenuItem(id);
        // Idling runs whatever the menu handler posted to the main looper before the caller
        // asserts.
        TestUtil.idle();
    }

    private boolean menuShows(int id) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    @Test
    public void listsFoldersHoldingImagesAndRefreshes() throws Exception {
        openAllImages();
        // Nothing has been written yet, so the empty message is shown.
        assertTrue(home.findViewById(R.id.tv_empty_msg).isShown());
        assertEquals(OverlayService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(OverlayService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());

        image("Pictures/a.png", 4);
        image("Pictures/b.JPG", 4);
        image("DCIM/Camera/c.jpg", 4);
        // notes.txt holds PNG data but is expected to be skipped by its name, and Docs is expected
        // to drop out because a .gif and a directory named e.png are not counted.
        image("Pictures/notes.txt", 4);
        image("Docs/d.gif", 4);
        new File(root, "Docs/e.png").mkdirs();
        menu(R.id.action_refresh);
        TestUtil.waitFor(() -> grid.getAdapter() != null);
        // DCIM/Camera is listed as Camera, the folder that holds the image, not its parent.
        assertEquals(new HashSet<String>(Arrays.asList("Pictures", "Camera")), new HashSet<String>(folderNames()));
        assertFalse(home.findViewById(R.id.tv_empty_msg).isShown());
        View cell = cell("Pictures");
        // The count 2 comes from a.png and b.JPG, so the extension match ignores case.
        assertEquals("Pictures (2)", ((TextView) cell.findViewById(R.id.itv_label)).getText().toString());
        // Thumbnails load after the cell is bound, so the test waits for the drawable.
        TestUtil.waitFor(() -> ((ImageView) cell.findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void tapOpensFolderLongPressSelectsAndSelectAllToggles() throws Exception {
        image("A/a.png", 4);
        image("B/b.png", 4);
        openAllImages();
        cell("A").performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);
        assertEquals(MultipleImagesActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(new File(root, "A").getAbsolutePath(), open.intent.getStringExtra("EXTRA_DIRECTORY_PATH"));
        // Outside selection mode the toolbar shows sort and refresh but not share.
        assertTrue(menuShows(R.id.action_sort) && menuShows(R.id.action_refresh) && !menuShows(R.id.action_share));

        cell("A").performLongClick();
        TestUtil.idle();
        assertTrue(cell("A").findViewById(R.id.fl_checked).isShown());
        assertEquals("1 selected", home.getTitle().toString());
        assertTrue(menuShows(R.id.action_select_all) && menuShows(R.id.action_share) && menuShows(R.id.action_delete));
        assertFalse(menuShows(R.id.action_sort) || menuShows(R.id.action_refresh));
        // While selecting, a tap toggles instead of opening: B is added and A removed, so only B
        // stays selected and no activity starts.
        cell("B").performClick();
        cell("A").performClick();
        assertEquals(Arrays.asList(new File(root, "B").getAbsolutePath()), new ArrayList<String>(fragment.selection.getSelected()));
        assertFalse(cell("A").findViewById(R.id.fl_checked).isShown());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        menu(R.id.action_select_all);
        assertEquals("2 selected", home.getTitle().toString());
        // A second Select All with everything selected clears the selection and ends the mode,
        // restoring the title and the sort item.
        menu(R.id.action_select_all);
        assertFalse(fragment.selection.isSelectionActive());
        assertEquals(home.getString(R.string.all_images), home.getTitle().toString());
        assertTrue(menuShows(R.id.action_sort));
    }

    @Test
    public void sharesThenDeletesTheSelectedFolders() throws Exception {
        File a1 = image("A/a1.png", 4), a2 = image("A/a2.png", 4), b = image("B/b.png", 4);
        openAllImages();
        cell("A").performLongClick();
        // A selected path with no images adds nothing to the share, so the stream holds only A's
        // two files.
        fragment.selection.select(new File(root, "Gone").getAbsolutePath());
        menu(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(new HashSet<Uri>(Arrays.asList(Uri.fromFile(a1), Uri.fromFile(a2))),
                new HashSet<Uri>(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));

        menu(R.id.action_delete);
        // Delete asks first; the positive button deletes the images, and the list reloads without
        // A because A no longer holds images.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForList();
        assertFalse(a1.exists() || a2.exists());
        assertTrue(b.exists());
        assertEquals(home.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.selection.isSelectionActive());
        assertEquals(Arrays.asList("B"), folderNames());
    }

    /** Every order of the sort dialog, in turn; C and D tie on size, so they keep their order. */
    @Test
    public void sortDialogReordersFolders() throws Exception {
        // A is newest at 40 px, B oldest at 400 px, and C and D are both 4 px with D newer than C.
        long now = System.currentTimeMillis();
        image("A/a.png", 40).setLastModified(now);
        image("B/b.png", 400).setLastModified(now - 4000);
        image("C/c.png", 4).setLastModified(now - 3000);
        image("D/d.png", 4).setLastModified(now - 2000);
        openAllImages();
        // Orders by index: 0 oldest first (B C D A), 1 newest first, 2 name ascending, 3 name
        // descending, 4 smallest image first and 5 largest first; D stays before C in both size
        // orders because order 3 left them as D, C.
        String[] expected = {"BCDA", "ADCB", "ABCD", "DCBA", "DCAB", "BADC"};
        for (int order = 0; order < 6; order++) {
            menu(R.id.action_sort);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(6, dialog.getListView().getCount());
            dialog.getListView().performItemClick(null, order, order);
            // loadTask being null is taken as the reload having finished.
            TestUtil.waitFor(() -> fragment.adapter.loadTask == null);
            assertEquals(expected[order], String.join("", folderNames()));
        }
    }
}
