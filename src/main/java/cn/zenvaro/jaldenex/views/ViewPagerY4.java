/*
 * ViewPager whose swipe paging can be switched off at runtime; calls to setCurrentItem still
 * change pages while it is off.
 */
package cn.zenvaro.jaldenex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关掉手势翻页的 ViewPager
 */
public class ViewPagerY4 extends ViewPager {
	private boolean scrollable = true;

	public ViewPagerY4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrollable is false, the pager neither intercepts nor consumes touches, so its
		// children still receive them.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
