/*
 * Carries one effect's parameters as strings: name and label, a single value, and for gamma a
 * three-element red, green, blue array.
 */
package com.tools.screenshot.activities;

/**
 * One effect to apply: its name, the label shown with its value (for boost, the colour channel),
 * the value, and the red, green and blue values of gamma.
 */
public class EffectRequest {

    private String name;
    private String label;
    private String value;
    private String[] rgbValues;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null until setRgbValues is called; returns the array itself, so a caller's changes show
     * here.
     */
    public String[] getRgbValues() {
        return rgbValues;
    }

    /**
     * Builds a new array each time, red at index 0, green at 1, blue at 2.
     */
    public void setRgbValues(String red, String green, String blue) {
        rgbValues = new String[]{red, green, blue};
    }
}
