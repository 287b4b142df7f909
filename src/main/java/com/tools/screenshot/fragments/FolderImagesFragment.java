/*
 * Shows the images of one directory, or of the stored favorites, in a RecyclerView. Loading runs
 * from refresh to reloadFiles, which lists the directory through accept or reads FavoritesManager
 * and then sorts. It then passes all paths to ImageLoadTask, whose result list reaches onResult as
 * favorite flags, and populateAdapter builds a FolderImageGridAdapter over files and flags. A
 * SelectionController holds the selected paths, and whether it holds any decides which menu
 * actions show. The fragment must come from newInstance so directoryPath is set, and onCreateView
 * must run before the menu or onActivityCreated use selection and recyclerView.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.tools.screenshot.R;
import com.tools.screenshot.ads.AdManager;
import com.tools.screenshot.selection.RecyclerSelectionController;
import com.tools.screenshot.selection.SelectionController;
import com.tools.screenshot.data.FavoritesManager;
import com.tools.screenshot.sort.SortDialog;
import com.tools.screenshot.sort.SortOrder;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.task.ImageLoadTask;
import com.tools.screenshot.task.TaskCallback;
import com.tools.screenshot.theme.FileUtils;
import com.tools.screenshot.theme.ImageSaver;
import com.tools.screenshot.theme.ScreenshotUtils;

/**
 * Lists the images of one directory, or the favorites when the path equals the favorites string.
 * It also serves as the filename filter for directory listing.
 */
public class FolderImagesFragment extends Fragment implements TaskCallback, FilenameFilter {

    private static final Logger LOG = new Logger(FolderImagesFragment.class.getSimpleName());

    /**
     * Holds File objects. Each successful load replaces it, while a failed load leaves the cleared
     * old list or null, and the adapter receives this same list object.
     */
    private List files;

    /**
     * Holds one Boolean per entry of files, in the same order, taken from the scan result.
     */
    private List favoriteFlags;

    /**
     * Package-private so the adapter and the confirm listener can reach it. It is created in
     * onCreateView.
     */
    SelectionController selection;

    FolderImageGridAdapter adapter;

    /**
     * Kept so that onStop can cancel it. Each refresh with files replaces it.
     */
    private ImageLoadTask scanTask;

    private SortDialog sortDialog;

    /**
     * Stays null until applySortOrder sets it, and is passed to FileUtils.sort on every reload.
     */
    private Comparator comparator;

    /**
     * Returns null for a null or empty path, so callers must check the result before using it.
     */
    public static FolderImagesFragment newInstance(String path) {
        // For example, newInstance("") and newInstance(null) both return null.
        if (path == null || path.isEmpty()) {
            return null;
        }
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putString("EXTRA_DIRECTORY_PATH", path);

        FolderImagesFragment fragment = new FolderImagesFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            // Arguments from newInstance are required, because directoryPath is used unchecked in
            // reloadFiles and for the menu title.
            directoryPath = args.getString("EXTRA_DIRECTORY_PATH");
        }

    }

    RecyclerView recyclerView;
    private String directoryPath;
    private AdManager adManager;

    private View footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images,
                container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        // The controller must exist before the menu is built, since the menu code reads it
        // unchecked.
        selection = new RecyclerSelectionController(recyclerView);

        emptyView = (TextView) v.findViewById(R.id.tv_empty_msg);
        footer = v.findViewById(R.id.footer);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is rebuilt after every selection change, because SelectionController
        // invalidates it, so the visibility below always follows the current set.
        inflater.inflate(R.menu.main, menu);

        // Selection-mode actions and browse actions are shown mutually exclusively.
        menu.findItem(R.id.action_select_all).setVisible(selection.isSelectionMode());
        menu.findItem(R.id.action_delete).setVisible(selection.isSelectionMode());
        menu.findItem(R.id.action_share).setVisible(selection.isSelectionMode());

        menu.findItem(R.id.action_sort).setVisible(!selection.isSelectionMode());
        menu.findItem(R.id.action_refresh).setVisible(!selection.isSelectionMode());

        // In selection mode, SelectionController sets the count as the title. Outside it, the
        // folder's display name is put back here.
        if (!selection.isSelectionMode()) {
            final String title = FileUtils.getDisplayName(new File(directoryPath));
            setActionBarTitle(title);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * There is no default branch, so an unlisted order keeps the previous comparator, which starts
     * as null.
     */
    void applySortOrder(SortOrder sortOrder) {
        // Only the comparator is stored. The list is reordered at the next reloadFiles, and a null
        // sortOrder throws NullPointerException at this switch.
        switch (sortOrder) {
            case LAST_MODIFIED_ASC:
                comparator = FileUtils.BY_DATE_ASC;
                break;
            case LAST_MODIFIED_DESC:
                comparator = FileUtils.BY_DATE_DESC;
                break;
            case NAME_ASC:
                comparator = FileUtils.BY_NAME_ASC;
                break;
            case NAME_DESC:
                comparator = FileUtils.BY_NAME_DESC;
                break;
            case SIZE_ASC:
                comparator = FileUtils.BY_SIZE_ASC;
                break;
            case SIZE_DESC:
                comparator = FileUtils.BY_SIZE_DESC;
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that every branch handled here consumes the item, and only the else
        // branch defers to the superclass.
        boolean result = true;
        final int id = item.getItemId();
        if (id == R.id.action_select_all) {
            selectAll();
        } else if (id == R.id.action_share) {
            if (adapter != null) {
                ImageSaver.shareImages(getActivity(), adapter.getSelectedUris());
            }
        } else if (id == R.id.action_sort) {
            // The dialog is created once and reused on later sort requests.
            if (sortDialog == null) {
                sortDialog = new SortDialog(getActivity(), new SortChangeListener(this));
            }
            sortDialog.show();
        } else if (id == R.id.action_refresh) {
            refresh(getActivity());
        } else if (id == R.id.action_delete) {
            confirmDelete();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Returns null rather than an empty array when there are no files.
     */
    private String[] getFilePaths() {
        // For example, a folder with 0 images gives null here, not an empty array.
        if (files == null || files.isEmpty()) {
            return null;
        }
        final String[] paths = new String[files.size()];
        for(int i=0;i < paths.length; i++) {
            paths[i] = ((File) files.get(i)).getAbsolutePath();
        }
        return paths;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        // The host must be an AppCompatActivity, or this cast throws ClassCastException. The
        // controller needs it for the title and menu updates.
        selection.setActivity((AppCompatActivity) getActivity());

        // The first load runs here, after the layout manager is attached.
        refresh(getActivity());

        initAds();
    }

    public void refresh(Context context) {
        // A null context, such as from a detached fragment, skips the reload entirely.
        if (context != null) {
            reloadFiles(context);
            // files is still null when the first load finds a missing or empty directory, or no
            // stored favorites.
            if (files == null || files.isEmpty()) {
                showEmptyView();
            } else {
                // A new task is built for each refresh, because an AsyncTask-style execute can run
                // only once per instance.
                scanTask = new ImageLoadTask(getActivity());
                scanTask.setListener(this);
                // The single argument is the array of absolute paths. Results arrive through
                // onResult.
                scanTask.execute(new String[][]{getFilePaths()});
            }
        }
    }

    @Override
    public boolean accept(File dir, String filename) {
        // For example, "Shot.JPG" is accepted when image_formats contains "jpg", since both sides
        // are lowercased before endsWith is checked.
        boolean result = false;
        // Accepts a name whose lowercase form ends with any lowercase entry of image_formats. The
        // array is read again for every file checked.
        final String[] formats = getResources().getStringArray(R.array.image_formats);
        for (String format : formats) {
            if (filename.toLowerCase(Locale.getDefault()).endsWith(format.toLowerCase(Locale.getDefault()))) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void reloadFiles(Context context) {
        if (files != null) {
            // The old list is cleared in place. If the directory is missing or empty, files stays
            // this empty list, and refresh shows the empty view.
            files.clear();
        }
        // A path equal to the favorites string resource switches to favorites mode. Any other
        // value is treated as a directory on disk.
        if (directoryPath.equals(context.getString(R.string.favorites))) {
            loadFavorites(context);
        } else {
            loadDirectory(context);
        }
        // The loaders first order files by the screenshot comparator, and this second pass applies
        // the chosen sort order on top of that.
        FileUtils.sort(files, comparator);
    }

    private void loadDirectory(Context context) {
        File directory = new File(directoryPath);
        // When the directory is absent, files keeps its cleared previous list, or null on the
        // first load.
        if (directory.exists()) {
            // listFiles calls accept for each entry and returns null when the directory cannot be
            // listed, hence the null check.
            File[] fileArray = directory.listFiles(this);
            if (fileArray != null && fileArray.length > 0) {
                files = new ArrayList();
                files.addAll(Arrays.asList(fileArray));
                // Sorting is skipped when there is only one file.
                if(fileArray.length > 1) {
                    Collections.sort(files, ScreenshotUtils.getScreenshotComparator());
                }
            }
        }
    }

    private void loadFavorites(Context context) {
        // A new FavoritesManager is created for each load and shared with the cleanup thread.
        FavoritesManager store = new FavoritesManager(context);
        final String[] filePaths = store.getFavoritePaths();
        if (filePaths != null && filePaths.length > 0) {
            // For example, 3 stored paths with 1 missing file give a files list of 2, and a thread
            // that removes the 1 missing path.
            files = new ArrayList();
            List missingPaths = new ArrayList();
            File file;
            for (String filePath : filePaths) {
                file = new File(filePath);
                // Favorites whose files no longer exist are collected and removed from the store
                // on a separate thread.
                if (file.exists()) {
                    files.add(file);
                } else {
                    missingPaths.add(filePath);
                }
            }
            if (!missingPaths.isEmpty()) {
                // The thread runs concurrently, and this load does not wait for it, because the
                // missing files are already left out of the list.
                new FavoritesCleanupThread(this, store, missingPaths).start();
            }
            Collections.sort(files, ScreenshotUtils.getScreenshotComparator());
        }
    }

    @Override
    public void onResult(Object data) {
        // The data must be the List of Booleans from ImageLoadTask, one per path sent in refresh.
        setFavoriteFlags((List) data);
    }

    public void setFavoriteFlags(List favoriteFlags) {
        // Results that arrive when there is no activity are ignored.
        if (getActivity() != null) {
            this.favoriteFlags = favoriteFlags;
            populateAdapter();
        }
    }

    public void populateAdapter() {
        try {
            // A new adapter is built for every load. A missing resource falls back to the empty
            // view.
            adapter = new FolderImageGridAdapter(this, files, favoriteFlags);
            // Once the old adapter is replaced, the selection controller's refreshView notifies
            // this new adapter.
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } catch (Resources.NotFoundException e) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        // A null adapter makes the share, select-all and delete paths do nothing, since each
        // checks it.
        adapter = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void selectAll() {
        if (adapter != null) {
            // Acts as a toggle: deselects all when everything is selected, otherwise selects all.
            adapter.setAllSelected(!adapter.isAllSelected());
        }
    }

    /**
     * Returns whether selection mode was active when called.
     */
    public boolean clearSelection() {
        // In selection mode, only the paths in the adapter's image list are deselected, each
        // through the controller.
        boolean result = true;

        if (selection.isSelectionMode()) {
            if (adapter != null) {
                adapter.setAllSelected(false);
            }
        } else {
            result = false;
        }

        return result;
    }

    public void confirmDelete() {
        // Delete is offered only with an adapter and in selection mode. The confirm listener
        // relies on this to use the adapter unchecked.
        if (adapter == null || !selection.isSelectionMode()) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // A null negative listener only dismisses the dialog, so Cancel leaves the selection
            // unchanged.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.delete_selected_files) + "?")
                    .setPositiveButton(getString(android.R.string.yes),
                            new FolderDeleteConfirmListener(this))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .create().show();
        }
    }

    TextView emptyView;

    private void setActionBarTitle(String title) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void onStop() {
        if (scanTask != null) {
            // Any scan still running is cancelled before the superclass call.
            scanTask.cancel(true);
        }

        super.onStop();
    }

    private void initAds() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // Ads load only for a non-pro activity. Otherwise adManager stays null, which is why
            // the lifecycle methods below check it.
            LOG.warning("initAds(): activity is null");
        } else if (ScreenshotUtils.isProVersion(activity)) {
            LOG.debug("initAds(): paid activity");
        } else {
            // Ads appear in the footer view that onCreateView looked up.
            adManager = new AdManager(activity);
            adManager.setContainer(footer);
            adManager.setAdUnitId("YOUR_AD_UNIT_ID");
            adManager.load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume, pause and destroy are forwarded so the ad follows the fragment's lifecycle.
        if (adManager != null) {
            adManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
    }
}
