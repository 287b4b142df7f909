/*
 * Callback that SortDialog invokes once per tapped row, with the chosen order.
 */
package com.tools.screenshot.sort;

public interface SortListener {

    void onSortOrderSelected(SortOrder order);
}
