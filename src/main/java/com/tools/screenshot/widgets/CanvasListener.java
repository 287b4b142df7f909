/*
 * Callback for changes to a drawing's path list, given each path with the paint it is drawn with,
 * and the path alone when it is removed.
 */
package com.tools.screenshot.widgets;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Told of each stroke or text path a DrawingView adds and of each one undone.
 */
public interface CanvasListener {

    void onStrokeAdded(Path path, Paint paint);

    void onPathUndone(Path path);
}
