/*
 * Asks the user to confirm leaving the app. Pressing yes closes the dialog, shows a message
 * through To.l and calls AppManager's AppExit with the dialog's context. Pressing no only closes
 * the dialog, and touches outside it are ignored.
 */
package cn.zenvaro.jaldenex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.utils.ViewUtil;

import zovl.zhongguanhua.customtoast.To;

public class ExitDialog extends Dialog {
	
	private static final String TAG = ExitDialog.class.getSimpleName();

	/**
	 * Takes an Activity so the dialog window attaches to that activity's window.
	 */
	public ExitDialog(Activity context) {
		super(context, R.style.AppDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_exit);
		initContentView();
	}

	private void initContentView() {
		TextView mTextView = (TextView) findViewById(R.id.dialog_exit_title);
		ViewUtil.setTextTypeface(getContext(), mTextView);
		
		TextView confirm = (TextView) findViewById(R.id.dialog_exit_yes);
		TextView cancel = (TextView) findViewById(R.id.dialog_exit_no);
		
		confirm.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_exit_yes:
				// The dialog is dismissed before AppExit runs, so its window is closed first.
				ExitDialog.this.dismiss();
				To.l("正在退出");
				AppManager.getInstance().AppExit(getContext());
				break;
			case R.id.dialog_exit_no:
				ExitDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
		
	};

}
