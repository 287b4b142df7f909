/*
 * Passes a sort order chosen in the SortDialog on to ImagesFragment.setSortOrder, which forwards
 * it to the adapter only when one exists.
 */
package com.tools.screenshot.fragments;

import com.tools.screenshot.sort.SortListener;
import com.tools.screenshot.sort.SortOrder;

class SortListenerAdapter implements SortListener {

    final ImagesFragment imagesFragment;

    SortListenerAdapter(ImagesFragment imagesFragment) {
        this.imagesFragment = imagesFragment;
    }

    @Override
    public void onSortOrderSelected(SortOrder order) {
        imagesFragment.setSortOrder(order);
    }

}
