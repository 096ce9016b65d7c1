// Stand-in for com.kennyc.view.MultiStateView: shows one of loading, empty, error or its content children.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Ignores attrs and builds fixed loading, empty, error views, which the library inflates from its
 * attributes; getView(CONTENT) gives null, not the library's content view.
 */
public class MultiStateView extends FrameLayout {
	public enum ViewState { LOADING, EMPTY, ERROR, CONTENT }

	private final View[] views = new View[3];
	private ViewState state = ViewState.CONTENT;

	public MultiStateView(Context context) {
		this(context, null);
	}

	public MultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		views[0] = new ProgressBar(context);
		views[1] = text(context, "暂无内容，点击刷新");
		views[2] = text(context, "加载失败，点击重试");
		for (View v : views) {
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		}
		apply();
	}

	private static TextView text(Context context, String s) {
		TextView t = new TextView(context);
		t.setText(s);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	public View getView(ViewState s) {
		return s == ViewState.CONTENT ? null : views[s.ordinal()];
	}

	public void setViewState(ViewState s) {
		state = s;
		apply();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		apply();
	}

	private void apply() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			int k = 3;
			for (int j = 0; j < 3; j++) if (views[j] == v) k = j;
			v.setVisibility(k == state.ordinal() ? VISIBLE : GONE);
		}
	}
}
