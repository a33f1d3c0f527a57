// Stand-in for MPAndroidChart's Legend: where PieChart draws the colour keys of its slices and how far apart.
package com.github.mikephil.charting.components;

public class Legend {
    /** PieChart draws the keys in one row below the pie, starting at the left. */
    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private float xEntrySpace = 6f;
    private float yEntrySpace;

    /** BELOW_CHART_LEFT is the only place PieChart draws the keys. */
    public void setPosition(LegendPosition position) {
    }

    /** Space between two keys of a row, in dp. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Space above the row of keys, in dp. */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
