// Stand-in for com.zendarel.doblist.events.OnLoadMoreListener.
package com.zendarel.doblist.events;

public interface OnLoadMoreListener {
	void onLoadMore(int totalItemCount);
}
