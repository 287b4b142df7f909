/*
 * Shows image items loaded by a LoadDirectoriesTask in a vertical RecyclerView through an
 * ImageGridAdapter, with an empty message when nothing loads and an ad footer for non-pro
 * installs. The options menu switches between selection actions (select all, share, delete) and
 * browse actions (sort, refresh) according to the SelectionController. DeleteConfirmListener and
 * SortListenerAdapter call back into the adapter field and setSortOrder. directoryTask guards
 * loading: reloadDirectories starts a task only when none is pending, and showDirectories clears
 * it on every path.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.screenshot.CaptureScreenshotApplication;
import com.tools.screenshot.R;
import com.tools.screenshot.ads.AdManager;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.selection.RecyclerSelectionController;
import com.tools.screenshot.selection.SelectionController;
import com.tools.screenshot.sort.SortDialog;
import com.tools.screenshot.sort.SortOrder;
import com.tools.screenshot.task.LoadDirectoriesTask;
import com.tools.screenshot.task.TaskCallback;
import com.tools.screenshot.theme.ImageSaver;
import com.tools.screenshot.theme.ScreenshotUtils;

import java.util.LinkedList;

import app.resources.analytics.Analytics;

public class ImagesFragment extends Fragment implements TaskCallback {

    private static final Logger LOG = new Logger(ImagesFragment.class.getSimpleName());


    /**
     * Package-visible for DeleteConfirmListener; null while no items are loaded, so the methods
     * here check it before use.
     */
    ImageGridAdapter adapter;
    /**
     * Created in onViewCreated, so onCreateOptionsMenu and confirmDelete depend on the view having
     * been created first.
     */
    SelectionController selection;

    /** RecyclerView */
    private RecyclerView recyclerView;

    /** Empty view */
    private TextView emptyView;

    /** Ad */
    private AdManager adsManager;

    /** Footer */
    private View footer;

    /** Task */
    private LoadDirectoriesTask directoryTask;

    /** Sort dialog */
    private SortDialog sortDialog;


    private void initAds() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            LOG.warning("initAds(): activity is null");
            return;
        }
        // Pro installs get no ad manager, so adsManager stays null and the lifecycle hooks below
        // skip it.
        if (ScreenshotUtils.isProVersion(activity)) {
            LOG.info("initAds(): paid activity");
            return;
        }

        adsManager = new AdManager(activity);
        // Ads go into the footer view found in onViewCreated, which runs before onActivityCreated
        // calls this.
        adsManager.setContainer(footer);
        adsManager.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adsManager.load();
    }

    public static ImagesFragment newInstance() {
        return new ImagesFragment();
    }

    private void setActionBarTitle(String title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    public void confirmDelete() {
        // Does nothing unless a selection is active; the positive button hands deletion to
        // DeleteConfirmListener, and Cancel only closes the dialog.
        if (!selection.isSelectionActive()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.delete_selected_files) + "?")
                .setPositiveButton(getString(android.R.string.yes),
                        new DeleteConfirmListener(this))
                .setNegativeButton(getString(android.R.string.cancel), null).create()
                .show();
    }

    public void toggleSelectAll() {
        if (adapter != null) {
            // Passes the opposite of isAllSelected, so a second press reverses the first.
            adapter.selectAll(!adapter.isAllSelected());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // The menu shows either the three selection actions or the sort and refresh actions, never
        // both, and the title is reset only outside selection mode.
        menu.findItem(R.id.action_select_all).setVisible(
                selection.isSelectionActive());
        menu.findItem(R.id.action_delete).setVisible(
                selection.isSelectionActive());
        menu.findItem(R.id.action_share).setVisible(
                selection.isSelectionActive());
        menu.findItem(R.id.action_sort).setVisible(
                !selection.isSelectionActive());
        menu.findItem(R.id.action_refresh).setVisible(
                !selection.isSelectionActive());
        if (!selection.isSelectionActive()) {
            setActionBarTitle(getString(R.string.all_images));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The controller is bound to this RecyclerView here, before onActivityCreated uses it
        // through reloadDirectories.
        selection = new RecyclerSelectionController(recyclerView);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_msg);
        footer = view.findViewById(R.id.footer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set before loading starts, so the adapter set later in
        // showDirectories can lay out its items.
        recyclerView.setLayoutManager(layoutManager);
        reloadDirectories();
        initAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adsManager is null for pro installs or when initAds found no activity.
        if (adsManager != null) {
            adsManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsManager != null) {
            adsManager.destroy();
        }
    }

    public void setSortOrder(SortOrder order) {
        if (adapter != null) {
            adapter.setSortOrder(order);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item goes to the superclass.
        boolean eaten = true;

        int id = item.getItemId();
        if (id == R.id.action_select_all) {
            toggleSelectAll();

        } else if (id == R.id.action_share) {
            if (adapter != null) {
                ImageSaver.shareImages(getActivity(), adapter.getSelectedUris());
            }

        } else if (id == R.id.action_sort) {
            if (sortDialog == null) {
                // The dialog is built once and reused; its listener forwards the chosen order to
                // setSortOrder.
                sortDialog = new SortDialog(getActivity(), new SortListenerAdapter(this));
            }
            sortDialog.show();

        } else if (id == R.id.action_refresh) {
            reloadDirectories();

        } else if (id == R.id.action_delete) {
            confirmDelete();

        } else {
            eaten = super.onOptionsItemSelected(item);
        }

        return eaten;
    }


    @Override
    public void onResult(Object output) {
        // The task output is cast to LinkedList; a null output reaches showDirectories, which
        // shows the empty message.
        LinkedList result = (LinkedList) output;
        showDirectories(result);
    }

    public void reloadDirectories() {
        // The activity must be an android.support.v7.app.AppCompatActivity, otherwise the cast throws.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Selection is attached again on every call, even when a load is already running.
        selection.attachToActivity(activity);
        // Only one load runs at a time; a refresh during a load is ignored until showDirectories
        // clears directoryTask.
        if (directoryTask == null) {
            directoryTask = new LoadDirectoriesTask(getActivity());
            directoryTask.setListener(this);
            directoryTask.execute(new Void[0]);
        }
    }

    public void showDirectories(LinkedList result) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            // The guard is cleared even without an activity, so a later reload can start.
            directoryTask = null;
            return;
        }
        try {
            if (!CaptureScreenshotApplication.isReady()) {
                return;
            }
            // A null or empty result removes the adapter and shows the empty message.
            if (result == null || result.isEmpty()) {
                // The assignment inside the call also sets the adapter field to null, so the menu
                // actions and delete listener find no adapter.
                recyclerView.setAdapter(adapter = null);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Each load builds a new adapter, replacing the previous one.
                adapter = new ImageGridAdapter(this, result);
                recyclerView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logEvent(activity,
                    "failed to set directory list, error = " + e.toString(),
                    true);
        } finally {
            // Runs on every path, including the early return when the application is not ready.
            directoryTask = null;
        }
    }

}
