/*
 * Maps wheel indexes onto a consecutive integer range: index 0 is minValue and the last index is
 * maxValue.
 */
package com.drarebex.bt.shutter.View.age;

/**
 * The numbers from min to max as wheel items, each written with the format.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public String getItem(int index) {
        int value = minValue + index;
        // Without a format the plain decimal is used; with "%02d", for example, 5 becomes "05".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public int getItemsCount() {
        // Both ends are counted: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }
}
