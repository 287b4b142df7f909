/*
 * Checks that toggling favourites flips each given path in or out of the stored set, and that the
 * per-path lookups, the full path list and a second manager on the same application all agree
 * afterwards.
 */
package com.tools.screenshot.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    @Test
    public void toggleFlipsEachPathAndTheLookupsFollow() {
        FavoritesManager favorites = new FavoritesManager(RuntimeEnvironment.getApplication());
        assertTrue(favorites.toggleFavorites(Arrays.asList("/a", "/b")).isEmpty());
        // /b was added by the first call, so this call removes it and adds /c, leaving {/a, /c}.
        assertTrue(favorites.toggleFavorites(Arrays.asList("/b", "/c")).isEmpty());
        assertEquals(Arrays.asList(true, false, true, false), favorites.getFavoriteImages(new String[]{"/a", "/b", "/c", "/d"}));
        assertEquals(new HashSet<String>(Arrays.asList("/a", "/c")), new HashSet<String>(Arrays.asList(
                new FavoritesManager(RuntimeEnvironment.getApplication()).getFavoritePaths())));
        assertTrue(favorites.isFavorite("/c") && !favorites.isFavorite("/b"));
    }
}
