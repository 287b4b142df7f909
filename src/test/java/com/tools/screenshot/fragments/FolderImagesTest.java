/*
 * Robolectric tests of the single-folder image grid, reached from Home's drawer rows and from
 * MultipleImagesActivity. show points the activity and grid fields at the screen under test and
 * waits for its first list. menu and waitForNewList then detect a reload by the grid getting a new
 * adapter object. The tests cover which files are listed and in what order, favourite hearts in
 * labels, the Cropped, Edited and favourites lists, selection with share and back, and delete with
 * the result it sends back to the folder list.
 */
package com.tools.screenshot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.MultipleImagesActivity;
import com.tools.screenshot.activities.SingleImageActivity;
import com.tools.screenshot.data.FavoritesManager;
import com.tools.screenshot.theme.FileUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The images of one folder (FolderImagesFragment), from the home drawer and MultipleImagesActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1500dp")
public class FolderImagesTest {

    /**
     * Labels start with one heart character, filled for favourites and outlined otherwise, then
     * two spaces; so in "<heart>  a.png" the file name starts at index 3.
     */
    private static final String ON = FontAwesomeIcons.fa_heart.character() + "  ", OFF = FontAwesomeIcons.fa_heart_o.character() + "  ";
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity activity;
    private RecyclerView grid;

    private File image(File folder, String name, int size, long age) throws Exception {
        File file = TestUtil.writeImage(new File(folder, name), size, size, Color.BLUE, Bitmap.CompressFormat.PNG);
        // A larger age means an older modified time, which drives the newest-first order.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private HomeActivity home(int row) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
        show(home);
        return home;
    }

    private void show(Activity shown) throws Exception {
        activity = shown;
        TestUtil.idle();
        grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitForNewList(null);
    }

    private void waitForNewList(Object old) throws Exception {
        // An empty screen never gets an adapter, so waiting for one would time out.
        if (activity.findViewById(R.id.tv_empty_msg).isShown()) {
            return;
        }
        // A reload is detected by a changed adapter reference; with null passed in, this waits for
        // the first adapter.
        TestUtil.waitFor(() -> grid.getAdapter() != old);
        TestUtil.idle();
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<String>();
        // Only laid-out children are read, so the whole list must fit on the screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.itv_label)).getText().toString());
        }
        return labels;
    }

    private void menu(int id) throws Exception {
        // The adapter is taken before the click so a refresh can wait for its replacement; other
        // items only need the looper idled.
        Object old = grid.getAdapter();
        shadowOf(activity).clickMenuItem(id);
        TestUtil.idle();
        if (id == R.id.action_refresh) {
            waitForNewList(old);
        }
    }

    private boolean menuShows(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    @Test
    public void screenshotDirectoryListsImagesNewestFirstWithHearts() throws Exception {
        File folder = new File(ScreenshotUtils.getScreenshotDirectory(context));
        image(folder, "old.png", 4, 30000);
        File mid = image(folder, "mid.jpg", 4, 20000);
        image(folder, "NEW.PNG", 4, 10000);
        // x.gif and notes.txt are the newest files but are expected to be left out of the list.
        image(folder, "x.gif", 4, 0);
        image(folder, "notes.txt", 4, 0);
        // mid.jpg is made a favourite before the screen opens, so its label carries the filled
        // heart.
        new FavoritesManager(context).toggleFavorites(Arrays.asList(mid.getAbsolutePath()));
        home(2);
        // Newest first: NEW.PNG at 10 s old, then mid.jpg at 20 s, then old.png at 30 s; the
        // upper-case extension is still accepted.
        assertEquals(Arrays.asList(OFF + "NEW.PNG", ON + "mid.jpg", OFF + "old.png"), labels());
        TestUtil.waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void croppedAndEditedListTheirFolders() throws Exception {
        // Asking for an output file in Cropped gives a path inside the Cropped directory whose
        // name is four digits, six underscore-separated numbers, AM or PM, and .png.
        File output = FileUtils.getOutputFile(context, "Cropped");
        assertEquals(FileUtils.getDirectory(context, "Cropped"), output.getParentFile());
        assertTrue(output.getName(), output.getName().matches("\\d{4}(_\\d+){6}_[AP]M\\.png"));
        // Writing an image at that path is what puts it in the Cropped list.
        image(output.getParentFile(), output.getName(), 4, 0);
        HomeActivity home = home(3);
        assertEquals(Arrays.asList(OFF + output.getName()), labels());
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        show(home);
        // Opening Edited leaves its directory in place even with no images, and the screen shows
        // the empty message.
        assertTrue(FileUtils.getDirectory(context, "Edited").isDirectory());
        assertTrue(home.findViewById(R.id.tv_empty_msg).isShown());
    }

    @Test
    public void favouritesRowListsFavouritesNewestFirstAndDropsMissingFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        String old = image(new File(root, "A"), "old.png", 4, 20000).getAbsolutePath();
        String kept = image(new File(root, "B"), "kept.png", 4, 0).getAbsolutePath();
        image(new File(root, "B"), "other.png", 4, 10000);
        // gone.png is never written, so it is a favourite path with no file.
        String gone = new File(root, "gone.png").getAbsolutePath();
        FavoritesManager favorites = new FavoritesManager(context);
        favorites.toggleFavorites(Arrays.asList(old, kept, gone));
        home(5);
        // Favourites from different folders are listed together newest first, all with filled
        // hearts; other.png is not a favourite and gone.png has no file.
        assertEquals(Arrays.asList(ON + "kept.png", ON + "old.png"), labels());
        // The missing path is dropped from the favourites after the list shows, so the test waits
        // for it.
        TestUtil.waitFor(() -> !favorites.isFavorite(gone));
        assertTrue(favorites.isFavorite(kept));
    }

    /** Every order of the sort dialog, in turn. */
    @Test
    public void sortDialogOrdersFiles() throws Exception {
        File folder = new File(ScreenshotUtils.getScreenshotDirectory(context));
        image(folder, "a.png", 40, 10000);
        image(folder, "b.png", 400, 30000);
        image(folder, "c.png", 4, 20000);
        home(2);
        // a is 40 px and 10 s old, b is 400 px and 30 s, c is 4 px and 20 s: 0 oldest first gives
        // bca, 1 newest first acb, 2 and 3 name up and down, 4 smallest first cab, 5 largest first
        // bac.
        String[] expected = {"bca", "acb", "abc", "cba", "cab", "bac"};
        for (int order = 0; order < 6; order++) {
            Object old = grid.getAdapter();
            menu(R.id.action_sort);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, order, order);
            waitForNewList(old);
            String names = "";
            for (String label : labels()) {
                // Index 3 skips the heart and the two spaces, taking the first letter of the file
                // name.
                names += label.charAt(3);
            }
            assertEquals(expected[order], names);
        }
    }

    @Test
    public void folderScreenOpensSelectsSharesAndGoesBack() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "A");
        File a = image(folder, "a.png", 4, 2000), b = image(folder, "b.png", 4, 1000);
        HomeActivity home = home(1);
        grid.getChildAt(0).performClick();
        // The folder screen is built from the intent that the tap on folder A started.
        show(Robolectric.buildActivity(MultipleImagesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        assertEquals("A", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // b.png is 1 s old and a.png 2 s, so b comes first.
        assertEquals(Arrays.asList(OFF + "b.png", OFF + "a.png"), labels());

        grid.getChildAt(0).performClick();
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleImageActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), single.getStringExtra("EXTRA_IMAGE_PATH"));

        // Long press on a.png starts selection, and share then sends only its URI.
        grid.getChildAt(1).performLongClick();
        TestUtil.idle();
        assertEquals("1 selected", activity.getTitle().toString());
        assertTrue(grid.getChildAt(1).findViewById(R.id.fl_checked).isShown());
        assertTrue(menuShows(R.id.action_share) && menuShows(R.id.action_delete) && !menuShows(R.id.action_sort));
        menu(R.id.action_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(a)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        menu(R.id.action_select_all);
        assertEquals("2 selected", activity.getTitle().toString());
        grid.getChildAt(0).performClick();
        assertEquals("1 selected", activity.getTitle().toString());
        // The first back press only ends selection, clearing the check and restoring the title and
        // menu; the second finishes the activity.
        activity.onBackPressed();
        TestUtil.idle();
        assertFalse(activity.isFinishing() || grid.getChildAt(1).findViewById(R.id.fl_checked).isShown());
        assertEquals("A", activity.getTitle().toString());
        assertTrue(menuShows(R.id.action_sort) && menuShows(R.id.action_refresh));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksReloadsAndTheAllImagesListFollows() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "A");
        File a = image(folder, "a.png", 4, 2000), b = image(folder, "b.png", 4, 1000);
        HomeActivity home = home(1);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        show(Robolectric.buildActivity(MultipleImagesActivity.class, open.intent).setup().get());
        // Child 1 is a.png, the older file, so it is the one deleted.
        grid.getChildAt(1).performLongClick();
        Object old = grid.getAdapter();
        menu(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForNewList(old);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(context.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(OFF + "b.png"), labels());
        // The folder list reloads when it receives this result, as checked below.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Activity folderScreen = activity;
        show(home);
        old = grid.getAdapter();
        // Home receives the folder screen's result code with the request intent, as if that screen
        // had returned; its list reloads to one image in A.
        shadowOf(home).receiveResult(open.intent, shadowOf(folderScreen).getResultCode(), null);
        waitForNewList(old);
        assertEquals(Arrays.asList("A (1)"), labels());

        // Back on the folder screen, show returns from waiting at once because the grid already
        // has an adapter.
        show(folderScreen);
        image(folder, "c.png", 4, 0);
        menu(R.id.action_refresh);
        // The new c.png is newest, so refresh lists it before b.png.
        assertEquals(Arrays.asList(OFF + "c.png", OFF + "b.png"), labels());
    }
}
