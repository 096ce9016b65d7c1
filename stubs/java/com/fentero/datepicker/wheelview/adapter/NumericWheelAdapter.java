// Stand-in for com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter: the numbers min..max, formatted, with a label.
package com.fentero.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter {
	private final int min, max;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getItems() {
		String[] items = new String[max - min + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = (format == null ? String.valueOf(min + i) : String.format(format, min + i)) + label;
		}
		return items;
	}
}
