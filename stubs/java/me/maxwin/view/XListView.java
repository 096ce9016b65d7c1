// Stand-in for me.maxwin.view.XListView: a ListView where pulling down at the top refreshes and pulling up at the end loads more.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private boolean refreshEnable, loadEnable, refreshing, loading;
	private final TextView header;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout box = new LinearLayout(context);
		header = new TextView(context);
		header.setText("正在刷新...");
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
		box.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addHeaderView(box, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub replaces the whole header label. XListView sets only its separate last-update time
	 * line.
	 */
	public void setRefreshTime(String time) {
		header.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// Only the swipe distance on release counts here. XListView stretches a header or
			// footer with the finger and checks how far it was pulled.
			float dy = e.getY() - downY, min = 50 * getResources().getDisplayMetrics().density;
			if (dy > min && refreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				listener.onRefresh();
			} else if (dy < -min && loadEnable && !loading && getLastVisiblePosition() >= getCount() - 1) {
				loading = true;
				listener.onLoadMore();
			}
		}
		return super.dispatchTouchEvent(e);
	}
}
