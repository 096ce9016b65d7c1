// Stand-in for net.londatiga.android.ActionItem: one entry of a QuickAction popup.
package net.londatiga.android;

public class ActionItem {
	final int actionId;
	final String title;
	boolean sticky;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
