package com.arcsoft.common.widget;

/**
 * Stand-in for the wheel picker library that the app carries renamed into this package (see
 * WheelView): the numbers from min to max, each item formatted with the given format if any.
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

    int getItemsCount() {
        return maxValue - minValue + 1;
    }

    String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
