// Stand-in for com.fentero.datepicker.wheelview.WheelView: a vertical picker (NumberPicker) of an adapter's items.
package com.fentero.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter;

public class WheelView extends NumberPicker {
	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	// NumberPicker always shows three rows
	public void setVisibleItems(int count) {
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	/**
	 * NumberPicker holds only one scroll listener, so each call here replaces the one set before
	 * instead of adding another.
	 */
	public void addScrollingListener(final OnWheelScrollListener listener) {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int state) {
				if (state == SCROLL_STATE_TOUCH_SCROLL) listener.onScrollingStarted(WheelView.this);
				else if (state == SCROLL_STATE_IDLE) listener.onScrollingFinished(WheelView.this);
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		String[] items = adapter.getItems();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
