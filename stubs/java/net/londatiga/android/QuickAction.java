// Stand-in for net.londatiga.android.QuickAction: a popup row of action items under an anchor view.
package net.londatiga.android;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction extends PopupWindow {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private final LinearLayout row;
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		super(context);
		row = new LinearLayout(context);
		row.setOrientation(orientation);
		row.setBackgroundColor(Color.DKGRAY);
		setContentView(row);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item) {
		final int pos = items.size();
		items.add(item);
		TextView t = new TextView(row.getContext());
		t.setText(item.title);
		t.setTextColor(Color.WHITE);
		t.setPadding(30, 20, 30, 20);
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick(QuickAction.this, pos, item.actionId);
				if (!item.sticky) dismiss();
			}
		});
		row.addView(t);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public ActionItem getActionItem(int index) {
		return items.get(index);
	}

	/**
	 * This stub always opens below the anchor. QuickAction may open above it when there is more
	 * room above.
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	/**
	 * This stub ignores the style. QuickAction uses it to pick the popup's animation.
	 */
	public void setAnimStyle(int style) {
	}
}
