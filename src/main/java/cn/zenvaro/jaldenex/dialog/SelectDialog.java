/*
 * Shows a titled list of strings and passes the tapped string to a CallBack, then dismisses. All
 * setup happens in the constructor: the title view gets the shared typeface, the list gets a
 * SelectAdapter built from the data and the item string, and item taps are wired. The back key or
 * an outside touch dismisses the dialog without any callback.
 */
package cn.zenvaro.jaldenex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.adapter.SelectAdapter;
import cn.zenvaro.jaldenex.utils.ViewUtil;

public class SelectDialog extends Dialog{
	
	private static final String TAG = SelectDialog.class.getSimpleName();
	
	private ListView mListView;
	private TextView mTextView;
	private CallBack callBack;
	private String[] data;
	private String item,title;
	private Context context;

	public SelectDialog(Context context,String[] data,String item,String title,CallBack callBack) {
		super(context, R.style.AppDialog);
		this.context = context;
		this.data = data;
		this.item = item;
		this.title = title;
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_select);
		mTextView = (TextView) findViewById(R.id.dialog_select_title);
		ViewUtil.setTextTypeface(getContext(), mTextView);
		// A null or empty title keeps whatever text the layout already has.
		if(!TextUtils.isEmpty(title)){
			mTextView.setText(title);
		}
		mListView = (ListView) findViewById(R.id.dialog_select_list);
		mListView.setVisibility(View.VISIBLE);
		SelectAdapter adapter = new SelectAdapter(context,data,item);
		mListView.setAdapter(adapter);
		final CallBack listener = callBack;
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast relies on SelectAdapter returning String from getItem. When the
				// callback is not null it runs before dismiss.
				String p = (String) parent.getAdapter().getItem(position);
				Log.e(TAG, "[onItemClick]" + p);
				if (listener != null) {
					listener.call(p);
				}
				dismiss();
			}
		});
	}
	
	/**
	 * Declared final and only delegating, so subclasses cannot change show or dismiss.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
	}
	
	@Override
	public final void show() {
		super.show();
	}
	
	public interface CallBack {

		public void call(String s);
	}


}
