/*
 * Callback receiving the absolute path of the folder a picker chose.
 */
package com.tools.screenshot.dialogs;

public interface LocationPickerListener {

    void onLocationSelected(String path);
}
