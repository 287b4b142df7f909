/*
 * Reorders the adapter's folders in the background. doInBackground dispatches on the first
 * SortOrder to a name, size or date sort, and each of these reads adapter.items and appends
 * folders to sortedItems in the new order. onPostExecute then swaps sortedItems in as
 * adapter.items and notifies the grid, but only when the list is non-empty. Name order comes from
 * a TreeSet of paths, while size and date orders compute one key per folder and walk the distinct
 * keys of a TreeSet.
 */
package com.tools.screenshot.fragments;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import com.tools.screenshot.core.ImageFolder;
import com.tools.screenshot.sort.SortOrder;
import com.tools.screenshot.task.ProgressTask;

class SortTask extends ProgressTask {

    final ImageGridAdapter adapter;

    private LinkedList<ImageFolder> sortedItems = new LinkedList<ImageFolder>();

    public SortTask(ImageGridAdapter adapter) {
        super(adapter.fragment.getActivity());
        this.adapter = adapter;
    }
    protected Void sortInBackground(SortOrder... params) {

        // Only the first order is used, and an unlisted order leaves sortedItems empty, so
        // onSortFinished keeps the current list.
        switch (params[0]) {
            case LAST_MODIFIED_DESC:
                sortByDate(false);
                break;
            case LAST_MODIFIED_ASC:
                sortByDate(true);
                break;
            case NAME_DESC:
                sortByName(false);
                break;
            case NAME_ASC:
                sortByName(true);
                break;
            case SIZE_DESC:
                sortBySize(false);
                break;
            case SIZE_ASC:
                sortBySize(true);
                break;
            default:
                break;
        }

        return null;
    }

    protected void onSortFinished(Void result) {
        super.onPostExecute(result);
        if (!sortedItems.isEmpty()) {

            if (adapter.items != null) {
                // The old list instance is emptied before it is replaced, so any other holder of
                // that same list also sees it empty.
                adapter.items.clear();
            }

            adapter.items = sortedItems;

            adapter.notifyDataSetChanged();
        }
    }

    public TreeSet getSortedPaths() {
        // The TreeSet orders paths by String natural order, which is case-sensitive, and merges
        // identical paths into one entry.
        TreeSet<String> listToSort = new TreeSet<String>();
        for (ImageFolder item : adapter.items)
            listToSort.add(item.getPath());

        return listToSort;
    }

    public void sortByName(boolean ascending) {

        int pos;
        File[] files;

        TreeSet listToSort = getSortedPaths();
        Iterator<String> iterator =
                (ascending) ? listToSort.iterator() : listToSort
                        .descendingIterator();

        String item;
        while (iterator.hasNext()) {
            item = iterator.next();

            // The lookup ignores case and maps each sorted path back to its folder's position,
            // from which the files are read.
            pos = adapter.indexOfPath(item);

            files = adapter.items.get(pos).getFiles();

            // A new ImageFolder is built from the path and files instead of reusing the original
            // object.
            sortedItems.add(new ImageFolder(item, files));
        }
    }
    public List getFileArrays() {

        List<File[]> allFiles = new ArrayList<File[]>();

        for (ImageFolder item : adapter.items) {
            allFiles.add(item.getFiles());
        }
        return allFiles;
    }

    public void sortBySize(boolean ascending) {

        int pos;
        long size;
        List<File[]> allFiles;
        List<Long> allSizes;

        Iterator itr;

        allSizes = new ArrayList<Long>();
        allFiles = getFileArrays();

        for (File[] files : allFiles) {
            // A folder's size is the sum of its files' lengths; for example, files of 100 and 250
            // bytes give 350.
            size = 0;
            for (File file : files)
                size += file.length();
            allSizes.add(size);
        }

        // Equal totals share one TreeSet entry, which adds every folder with that total.
        itr = (ascending) ?
                new TreeSet<Long>(allSizes).iterator() :
                new TreeSet<Long>(allSizes).descendingIterator();

        Long sizee;
        while (itr.hasNext()) {
            sizee = (Long) itr.next();

            for (pos = 0; pos < allSizes.size(); pos++) {
                // Example: sizes [350, 100, 350] sorted ascending give the keys 100 and 350, which
                // emit folder 1 and then folders 0 and 2 in list order.
                if (allSizes.get(pos).equals(sizee)) sortedItems.add(adapter.items.get(pos));
            }
        }
    }


    public void sortByDate(boolean ascending) {

        int pos;
        long time;
        Iterator<Long> iterator;
        List<File[]> allFiles;
        List<Long> allTimes;

        allTimes = new ArrayList<Long>();
        allFiles = getFileArrays();

        for (File[] files : allFiles) {
            // A folder's time is the newest lastModified among its files. Starting at 0 means a
            // folder with no files, or whose files all report 0, sorts as oldest.
            time = 0;
            for (File file : files) {
                Long lastModified = file.lastModified();
                time = (lastModified > time) ? lastModified : time;
            }
            allTimes.add(time);
        }

        // The same equal-key rule as for sizes applies: one entry per distinct time, mapped to
        // every folder with that time.
        iterator = (ascending) ?
                new TreeSet<Long>(allTimes).iterator() :
                new TreeSet<Long>(allTimes).descendingIterator();

        while (iterator.hasNext()) {
            Long item = iterator.next();
            for (pos = 0; pos < allTimes.size(); pos++) {
                if (allTimes.get(pos).equals(item)) sortedItems.add(adapter.items.get(pos));
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return sortInBackground((SortOrder[]) objects);
    }
    @Override
    protected void onPostExecute(Object o) {
        onSortFinished((Void) o);
    }
}
