/*
 * Receives the sort task's result and clears the adapter's loadTask, so setSortOrder can start
 * another sort.
 */
package com.tools.screenshot.fragments;

import com.tools.screenshot.task.TaskCallback;

class LoadTaskCallback implements TaskCallback {

    final ImageGridAdapter adapter;

    LoadTaskCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Object o) {
        onTaskDone((Void) o);
    }

    public void onTaskDone(Void v) {
        adapter.loadTask = null;
    }
}
