package com.tools.screenshot.widgets;

import android.graphics.Paint;

/**
 * Text drawn along a path of a DrawingView.
 */
public class TextPath {
    // owning view
    final DrawingView view;
    // text to display
    private String text;
    // paint object
    private Paint paint;

    /**
     * constructor.
     *
     * @param view  the DrawingView instance
     * @param text  the text
     * @param paint the paint instance
     */
    public TextPath(DrawingView view, String text, Paint paint) {
        this.view = view;
        this.text = text;
        // Own copy, so the style and size changes below don't touch the caller's paint.
        this.paint = new Paint(paint);

        // since we're drawing text, set the style to fill and stroke
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(paint.getColor());
        // scale the text size based on the stroke width
        this.paint.setTextSize(paint.getStrokeWidth() * 8);
    }

    /**
     * this text.
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * this paint.
     *
     * @return Paint instance
     */
    public Paint getPaint() {
        return paint;
    }
}
