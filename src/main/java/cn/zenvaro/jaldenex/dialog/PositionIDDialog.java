/*
 * Shows a bottom sheet with a grid of Position items and hands the tapped item to a Callback. The
 * constructor stores the list and callback, anchors the window to the bottom at full display
 * width, then builds the title, the cancel button and the grid. Tapping an item calls the callback
 * and then dismisses the dialog. The cancel text, an outside touch or the back key dismiss it
 * without a call.
 */
package cn.zenvaro.jaldenex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.adapter.PositionSIDAdapter;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.utils.ViewUtil;

import java.util.List;

public class PositionIDDialog extends Dialog {

	private static final String TAG = PositionIDDialog.class.getSimpleName();

	private Activity context;
	private GridView mGridView;
	private List<Position> data;
	private Callback callback;

	public PositionIDDialog(Activity context, List<Position> data,Callback callback) {
		super(context, R.style.AppDialogBottom);
		this.context = context;
		this.data = data;
		this.callback = callback;
		setOwnerActivity(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// A MATCH_PARENT width with a wrapped height keeps the sheet only as tall as its content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.dialog_positionsid);
		WindowManager m = context.getWindowManager();
	    Display d = m.getDefaultDisplay();
	    WindowManager.LayoutParams p = window.getAttributes();
	    // The width is then set explicitly to the default display's pixel width, after the content
	    // view is attached.
	    p.width = d.getWidth();
	    window.setAttributes(p);
		initContentView();
		initGridView();
	}

	private void initContentView() {
		TextView mTextView = (TextView) findViewById(R.id.dialog_positionsid_tittle);
		ViewUtil.setTextTypeface(getContext(), mTextView);
		
		TextView cancel = (TextView) findViewById(R.id.dialog_positionsid_cancel);
		cancel.setOnClickListener(onClickListener);
	}

	private void initGridView() {
		mGridView = (GridView) findViewById(R.id.dialog_positionsid_grid);
		PositionSIDAdapter adapter = new PositionSIDAdapter(context, data);
		mGridView.setAdapter(adapter);
		// Copied into a final local so the anonymous listener can capture it; a null callback is
		// skipped and the dialog still closes.
		final Callback listener = callback;
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast relies on PositionSIDAdapter returning Position objects from getItem.
				Position p = (Position) parent.getAdapter().getItem(position);
				Log.e(TAG, "[onItemClick]" + p.getPositionClassify());
				if (listener != null) {
					listener.call(p);
				}
				dismiss();
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	public static interface Callback {
		
		public abstract void call(Position position);
	}
	
	/**
	 * Declared final so subclasses cannot replace show or dismiss; both only delegate to Dialog.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
	}
	
	@Override
	public final void show() {
		super.show();
	}

}
