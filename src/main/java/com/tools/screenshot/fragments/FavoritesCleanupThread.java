/*
 * A worker thread that hands a list of favorite paths to FavoritesManager.remove in one call from
 * run. The constructor only stores its arguments, and loadFavorites builds and starts a new
 * instance for each cleanup, since a Java Thread can be started only once.
 */
package com.tools.screenshot.fragments;

import java.util.List;

import com.tools.screenshot.data.FavoritesManager;

/**
 * Removes favorite paths whose files no longer exist, running outside the thread that started it.
 */
class FavoritesCleanupThread extends Thread {

    final FolderImagesFragment fragment;
    final FavoritesManager store;
    final List paths;

    FavoritesCleanupThread(FolderImagesFragment fragment, FavoritesManager store, List paths) {
        this.fragment = fragment;
        this.store = store;
        this.paths = paths;
    }

    @Override
    public void run() {
        store.remove(paths);
    }
}
