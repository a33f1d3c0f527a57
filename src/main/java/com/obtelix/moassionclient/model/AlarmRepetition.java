/*
 * One repeat choice: an int value and whether it is ticked. Only the ticked state can change after
 * construction.
 */
package com.obtelix.moassionclient.model;

/**
 * @Description: 重复的bean
 */
public class AlarmRepetition {
    /**
     * No setter exists, so the value is fixed once built; the no-arg constructor leaves it 0 and
     * unchecked.
     */
    private int dataValue;
    private boolean checked;

    public AlarmRepetition(){}

    public AlarmRepetition(int data, boolean checked) {
        this.dataValue = data;
        this.checked = checked;
    }

    public int getDataValue() {
        return dataValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "AlarmRepetitionBean{" +
                "data='" + dataValue + '\'' +
                ", checked=" + checked +
                '}';
    }
}
