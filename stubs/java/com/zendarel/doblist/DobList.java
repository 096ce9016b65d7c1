// Stand-in for com.zendarel.doblist.DobList: asks for more rows when a ListView is scrolled to its end, with a loading footer.
package com.zendarel.doblist;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zendarel.doblist.events.OnLoadMoreListener;
import com.zendarel.doblist.exceptions.NoListViewException;

public class DobList implements AbsListView.OnScrollListener {
	private ListView list;
	private View footer;
	private OnLoadMoreListener listener;
	private boolean loading;
	// row count of the last request; asked again for the same count only after a new drag
	private int asked = -1;

	public void register(ListView listView) throws NoListViewException {
		if (listView == null) throw new NoListViewException();
		list = listView;
		list.setOnScrollListener(this);
	}

	public void addDefaultLoadingFooterView() {
		footer = new ProgressBar(list.getContext());
	}

	public void setEmptyView(View view) {
		list.setEmptyView(view);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void finishLoading() {
		loading = false;
		if (footer != null) list.removeFooterView(footer);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_TOUCH_SCROLL) asked = -1;
		else if (state == SCROLL_STATE_IDLE) check();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		check();
	}

	private void check() {
		int n = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		if (listener != null && !loading && n > 0 && n != asked
				&& list.getLastVisiblePosition() >= list.getCount() - 1) {
			loading = true;
			asked = n;
			if (footer != null) list.addFooterView(footer, null, false);
			listener.onLoadMore(n);
		}
	}
}
