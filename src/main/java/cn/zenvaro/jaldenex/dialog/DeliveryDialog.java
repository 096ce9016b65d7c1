/*
 * Shows a fixed two-button dialog. The confirm button opens InfomationActivity through its show
 * method while the dialog stays open, and the cancel button closes it. The static show method
 * creates and displays a new instance in one call.
 */
package cn.zenvaro.jaldenex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.InfomationActivity;
import cn.zenvaro.jaldenex.utils.ViewUtil;

public class DeliveryDialog extends Dialog{
	
	private static final String TAG = DeliveryDialog.class.getSimpleName();
	
	public DeliveryDialog(Context context) {
		super(context, R.style.AppDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Touches outside the window do not close it, so only the cancel button or the back key
		// do.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_delivery);
		initContentView();
	}
	
	private void initContentView() {
		TextView mTextView = (TextView) findViewById(R.id.dialog_delivery_title);
		ViewUtil.setTextTypeface(getContext(), mTextView);
		
		TextView confirm = (TextView) findViewById(R.id.dialog_delivery_yes);
		TextView cancel = (TextView) findViewById(R.id.dialog_delivery_no);
		
		confirm.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
	}
	
	/**
	 * One listener serves both buttons and tells them apart by view id; any other id is ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_delivery_yes:
				InfomationActivity.show(getContext());
				break;
			case R.id.dialog_delivery_no:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	public static void show(Context activity) {
		Dialog dialog = new DeliveryDialog(activity);
		dialog.show();
	}

}
