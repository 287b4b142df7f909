/*
 * Puts a DrawingView in a bare activity, feeds it a three-point swipe in stroke or text mode, and
 * checks the listener callbacks. It also checks what onDraw hands to a recording Canvas and the
 * order in which undo removes paths. drawn() overrides only drawPath and drawTextOnPath, so any
 * other drawing call goes unrecorded.
 */
package com.tools.screenshot.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finger drawing on a DrawingView in an activity: gestures become strokes or text along the path,
 * the listener hears of each, and undo takes them back.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {

    /**
     * Both lists keep callback order, so list indexes match gesture order.
     */
    private final List<Path> added = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    private DrawingView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DrawingView(activity);
        activity.setContentView(view);
        // The listener must be set before any swipe, or the added and undone lists miss callbacks.
        view.setCanvasListener(new CanvasListener() {
            @Override
            public void onStrokeAdded(Path path, Paint paint) {
                added.add(path);
            }

            @Override
            public void onPathUndone(Path path) {
                undone.add(path);
            }
        });
    }

    private void swipe(boolean textMode) {
        view.setInTextMode(textMode);
        long t = SystemClock.uptimeMillis();
        // Every swipe goes down at (10,50), moves through (60,70) and (120,50), and lifts there,
        // so strokes and text paths share one shape.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 70, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 120, 50, 0));
    }

    /** What onDraw paints: "stroke" for each path with points, the text and its size for each text path. */
    private List<String> drawn() {
        final List<String> drawn = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Empty paths are skipped, so only paths with points count as "stroke".
                if (!path.isEmpty()) {
                    drawn.add("stroke");
                }
            }

            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                // Records the text together with the paint's size, so both what was written and
                // how large are checked.
                drawn.add(text + "@" + paint.getTextSize());
            }
        });
        return drawn;
    }

    @Test
    public void gesturesAddStrokeThenTextAlongPath() {
        assertFalse(view.canUndo());
        swipe(false);
        assertEquals(1, added.size());
        assertTrue(view.canUndo());
        assertEquals(Arrays.asList("stroke"), drawn());

        Paint brush = new Paint();
        brush.setStrokeWidth(3);
        view.setBrush(brush);
        view.setText("hello");
        swipe(true);
        // The text is fixed when the gesture ends: setting "later" afterwards does not change what
        // is drawn, which stays "hello".
        view.setText("later");
        assertEquals(2, added.size());
        assertEquals(Arrays.asList("stroke", "hello@24.0"), drawn());
    }

    @Test
    public void undoTakesNewestOfCurrentModeFirst() {
        swipe(false);
        swipe(true);
        swipe(false);
        swipe(true);
        Path stroke1 = added.get(0), text1 = added.get(1), stroke2 = added.get(2), text2 = added.get(3);

        view.setInTextMode(false);
        shadowOf(view).clearWasInvalidated();
        // In stroke mode, undo removes the newest stroke (stroke2) even though text2 is newer, and
        // it invalidates the view.
        view.undo();
        assertTrue(shadowOf(view).wasInvalidated());
        view.setInTextMode(true);
        // In text mode, undo takes text2 and then text1, falls back to stroke1 once no text is
        // left, and the fourth undo finds nothing and reports no callback.
        for (int i = 0; i < 4; i++) {
            view.undo();
        }
        assertEquals(Arrays.asList(stroke2, text2, text1, stroke1), undone);
        assertFalse(view.canUndo());
        assertTrue(drawn().isEmpty());
    }
}
