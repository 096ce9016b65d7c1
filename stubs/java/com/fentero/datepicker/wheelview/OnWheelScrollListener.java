// Stand-in for com.fentero.datepicker.wheelview.OnWheelScrollListener.
package com.fentero.datepicker.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
