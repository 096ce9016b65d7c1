// Stand-in for the IM SDK demo's ConversationListFragment: only its listener interface is used.
package com.synelix.example.ui;

public class ConversationListFragment {

	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}
}
