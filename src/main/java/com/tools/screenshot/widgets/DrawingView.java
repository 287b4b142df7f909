package com.tools.screenshot.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tools.screenshot.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Finger-drawing view; each finished gesture becomes a stroke or, in text mode, a text path, and
 * both can be undone.
 */
public class DrawingView extends View {
    // path for the canvas
    private Path path;
    // paint for the path
    private Paint paint;
    // x/y values for current touch position
    private float lastX, lastY;
    // width and height of this view
    private int width, height;
    // drawn strokes
    private Map<Path, Paint> strokes;
    // text paths
    private Map<Path, TextPath> textPaths;
    // in text mode?
    private boolean textMode;
    // text to display
    private String text;
    // the current context
    private Context context;

    // view listener
    private CanvasListener canvasListener;

    /**
     * constructor.
     *
     * @param context the context
     */
    public DrawingView(Context context) {
        super(context);
        init(context);
    }

    /**
     * constructor.
     *
     * @param context the context
     * @param attrs   the attributes
     */
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // is there any stroke or text path to undo?
    public boolean canUndo() {
        return !strokes.isEmpty() || !textPaths.isEmpty();
    }

    // start a new stroke
    private void startStroke(float x, float y) {
        // move the path drawing cursor
        path.moveTo(x, y);
        // save the values
        lastX = x;
        lastY = y;
    }

    // initialize
    private void init(Context context) {
        this.context = context;
        text = context.getString(R.string.sample);
        paint = new Paint();
        path = new Path();
        // Insertion order matters: the last key is the newest item for undo, and onDraw paints in
        // the order added.
        strokes = new LinkedHashMap<Path, Paint>();
        textPaths = new LinkedHashMap<Path, TextPath>();
    }

    // extend the path
    private void extendStroke(float x, float y) {
        // find the distance
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // if the distance is greater than a certain amount
        if (dx >= 4 || dy >= 4) {
            // extend the path
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            // save the values
            lastX = x;
            lastY = y;
        }
    }

    // finish a stroke
    private void endStroke() {
        // draw a line to where we ended
        path.lineTo(lastX, lastY);

        // add a copy of the path to the strokes
        Path p = new Path(path);
        Paint paint = new Paint(this.paint);

        // text or a stroke?
        if (getInTextMode()) {
            // Takes the current text; a later setText doesn't alter existing text paths.
            TextPath tp = new TextPath(this, text, paint);
            textPaths.put(p, tp);
        } else {
            strokes.put(p, paint);
        }

        // reset the original path
        path.reset();

        if (canvasListener != null)
            canvasListener.onStrokeAdded(p, paint);
    }

    // undo without redo!
    public void undo() {
        // any paths to remove?
        if (canUndo()) {
            Path undonePath = null;

            // Undo prefers the list for the current mode and falls back to the other, so it isn't
            // strictly newest-first across both.
            if (getInTextMode()) {
                // remove the last text item
                undonePath = removeLastTextPath();

                // try removing the last stroke
                if (undonePath == null) {
                    undonePath = removeLastStroke();
                }

            } else {
                // remove last stroke
                undonePath = removeLastStroke();

                // try the last text item
                if (undonePath == null) {
                    undonePath = removeLastTextPath();
                }
            }

            // notify the listener of the removed path
            if (undonePath != null) {
                invalidate();
                if (canvasListener != null)
                    canvasListener.onPathUndone(undonePath);
            }
        }
    }

    // remove last text path
    private Path removeLastTextPath() {
        Path removedPath = null;

        if (!textPaths.isEmpty()) {
            // Maps have no direct last-key access, so the keys are copied to an array; linear in
            // size.
            Path[] keys = new Path[textPaths.size()];
            textPaths.keySet().toArray(keys);
            textPaths.remove(removedPath = keys[keys.length - 1]);
        }

        return removedPath;
    }

    // remove last stroke
    private Path removeLastStroke() {
        Path removedPath = null;

        if (!strokes.isEmpty()) {
            Path[] keys = new Path[strokes.size()];
            strokes.keySet().toArray(keys);
            strokes.remove(removedPath = keys[keys.length - 1]);
        }

        return removedPath;
    }

    // in text mode?
    public boolean getInTextMode() {
        return textMode;
    }

    /**
     * get current text
     *
     * @return string of current text
     */
    public String getText() {
        return text;
    }

    // draw on canvas
    @Override
    protected void onDraw(Canvas canvas) {
        // draw the origin path
        canvas.drawPath(path, paint);

        // draw the saved strokes
        Set<Path> keys = strokes.keySet();

        // Drawn after the in-progress path, so saved strokes cover it; text goes on top of
        // strokes.
        if (!keys.isEmpty()) {
            for (Path p : keys) {
                canvas.drawPath(p, strokes.get(p));
            }
        }

        // text paths
        keys = textPaths.keySet();

        if (!keys.isEmpty()) {
            for (Path p : keys) {
                TextPath textPath = textPaths.get(p);
                canvas.drawTextOnPath(textPath.getText(), p, 0, 0, textPath.getPaint());
            }
        }
    }

    // on layout
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    // on touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // get the x/y values
        float x = event.getX();
        float y = event.getY();

        // Other actions, such as ACTION_CANCEL, are ignored.
        switch (event.getAction()) {
            // touch down. start a new stroke
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            // moving. continue the stroke
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                invalidate();
                break;
            // the end. end the stroke
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }

        // Consumes every event so move and up events keep arriving.
        return true;
    }

    // set a brush
    public void setBrush(Paint brush) {
        // Only the in-progress path uses this brush; finished items keep their own copies.
        paint = brush;
        invalidate();
    }

    public void setCanvasListener(CanvasListener canvasListener) {
        this.canvasListener = canvasListener;
    }

    /**
     * toggle to start/stop text mode.
     *
     * @param mode true for text mode, else false
     */
    public void setInTextMode(boolean mode) {
        textMode = mode;
    }

    /**
     * set text to display
     *
     * @param text text
     */
    public void setText(String text) {
        this.text = text;
    }
}
