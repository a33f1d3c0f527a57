// Stand-in for MPAndroidChart's PieEntry: the value and label of one pie slice.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
