/*
 * Stores favourite image paths as one string set under "paths" in the private "favorites"
 * preferences file. Every call loads a fresh copy of the set, changes the copy and writes it back
 * with commit. The two writing methods are synchronized, so two changes on one instance cannot
 * overwrite each other between load and save.
 */
package com.tools.screenshot.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The paths of the user's favourite images, kept in the app's own preferences file.
 */
public class FavoritesManager {

    private static final String KEY_PATHS = "paths";

    private final SharedPreferences store;

    public FavoritesManager(Context context) {
        store = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    private Set<String> load() {
        // Copied because the set SharedPreferences returns must not be modified; an absent key
        // gives an empty set.
        return new HashSet<String>(store.getStringSet(KEY_PATHS, Collections.<String>emptySet()));
    }

    private boolean save(Set<String> paths) {
        return store.edit().putStringSet(KEY_PATHS, paths).commit();
    }

    public String[] getFavoritePaths() {
        Set<String> paths = load();
        return paths.toArray(new String[paths.size()]);
    }

    public boolean isFavorite(String path) {
        return load().contains(path);
    }

    public synchronized void remove(List paths) {
        Set<String> favorites = load();
        // Paths that were not favourites are ignored.
        favorites.removeAll(paths);
        save(favorites);
    }

    /**
     * Makes each path a favourite, or no longer one if it was. Returns the paths that could not be
     * stored, none on success.
     */
    public synchronized List<String> toggleFavorites(List<String> paths) {
        Set<String> favorites = load();
        for (String path : paths) {
            // remove returns false when the path was absent, which is the cue to add it; with
            // favourites {a} and input [a, b] the result is {b}, and a path listed twice flips
            // twice and ends where it started.
            if (!favorites.remove(path)) {
                favorites.add(path);
            }
        }
        // All or nothing: if commit fails, every input path is returned, even ones whose state
        // would not have changed.
        return save(favorites) ? new ArrayList<String>() : new ArrayList<String>(paths);
    }

    /**
     * One Boolean per path, true for a favourite.
     */
    public List<Boolean> getFavoriteImages(String[] paths) {
        // One load for the whole array; the result has the input's order and length.
        Set<String> favorites = load();
        List<Boolean> result = new ArrayList<Boolean>();
        for (String path : paths) {
            result.add(favorites.contains(path));
        }
        return result;
    }
}
