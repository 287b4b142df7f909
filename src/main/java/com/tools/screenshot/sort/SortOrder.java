/*
 * Sort choices, each one ascending or descending by modified time, name or size.
 */
package com.tools.screenshot.sort;

/**
 * Order matters: R.array.sort_orders labels these by position.
 */
public enum SortOrder {
    LAST_MODIFIED_ASC,
    LAST_MODIFIED_DESC,
    NAME_ASC,
    NAME_DESC,
    SIZE_ASC,
    SIZE_DESC
}
