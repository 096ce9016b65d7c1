/*
 * Shows a year-and-month picker built from two non-cyclic wheels and reports the chosen pair
 * through OnDateSetListener. The constructor sets up the window, wires the buttons and then fills
 * the wheels from the requested year and month. A wheel's index plus its range start gives the
 * value. The listener is called once at the end of that setup, before the dialog is shown, and
 * again each time the positive button is pressed. The negative button closes the dialog without
 * calling it.
 */
package cn.zenvaro.jaldenex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.utils.ViewUtil;

import com.fentero.datepicker.wheelview.OnWheelScrollListener;
import com.fentero.datepicker.wheelview.WheelView;
import com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateDialog extends Dialog {
	
	private static final String TAG = DateDialog.class.getSimpleName();
	private OnDateSetListener callBack;
	private Context context;
	/**
	 * The year wheel spans 1966 to 2066 inclusive and the month wheel 1 to 12, with index 0 of
	 * each wheel mapping to the start value. curYear and curMonth hold the initial selection
	 * passed to the constructor.
	 */
	private int startYear = 1966, endYear = 2066,startMonth = 1,endMonth = 12,curYear,curMonth;
	private WheelView yearView,monthView;

	public interface OnDateSetListener {

        void onDateSet(DateDialog dialog,int year, int monthOfYear);
    }
	
	public DateDialog(Context context, OnDateSetListener callBack,int year,int month) {
		super(context, R.style.AppDialog);
		this.context = context;
        this.callBack = callBack;
        curYear = year;
        curMonth = month;
		// The no-title feature must be requested before setContentView, and the content view must
		// be set before the init methods look up their views by id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_date);
		initContentView();
		initWheelView();
	}
	
	private void initContentView(){
		TextView mTextView = (TextView) findViewById(R.id.dialog_date_tittle);
		ViewUtil.setTextTypeface(getContext(), mTextView);
		
		findViewById(R.id.dialog_date_negative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
		
		findViewById(R.id.dialog_date_positive).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setWheelData();
                dismiss();
            }
        });
		
	}
	
	private void initWheelView(){
		yearView = (WheelView) findViewById(R.id.dialog_date_year);
		monthView = (WheelView) findViewById(R.id.dialog_date_month);
		configWheelView(yearView);
		configWheelView(monthView);
		
		Calendar.getInstance();
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, startYear, endYear);
		// The "%02d" format pads months to two digits, so 3 is shown as 03.
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, startMonth, endMonth, "%02d");
		yearAdapter.setLabel("年");
		monthAdapter.setLabel("月");
		configNumericWheelAdapter(yearAdapter);
		configNumericWheelAdapter(monthAdapter);
		
		yearView.setViewAdapter(yearAdapter);
		monthView.setViewAdapter(monthAdapter);
		
		// Only years strictly inside the range are selected directly, for example 2024 gives index
		// 2024 - 1966 = 58. The bounds 1966 and 2066 themselves fall to the else branch.
		if(curYear > startYear && curYear < endYear){
			yearView.setCurrentItem(curYear - startYear);
		}else {
			yearView.setCurrentItem(yearView.getCurrentItem()/2);
		}
		
		if (curMonth >= startMonth && endMonth <= 12) {
			monthView.setCurrentItem(curMonth - startMonth);
		} else {
			monthView.setCurrentItem(monthView.getCurrentItem()/2);
		}
		
		// Reports the initial selection to the listener while the dialog is still being
		// constructed.
		setWheelData();
	}
	
	private void configNumericWheelAdapter(NumericWheelAdapter adapter){
		
		
	}
	
	private void configWheelView(WheelView wv){
		wv.setVisibleItems(5);
		wv.setCyclic(false);
		wv.addScrollingListener(scrollListener);		
	}
	
	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			Log.e(TAG, "[onScrollingFinished]");
		}
	};
	
	 private void setWheelData() {
		 	// Turns wheel indexes back into values, so indexes 58 and 2 give year 2024 and month
		 	// 3.
		 	int year = yearView.getCurrentItem() + startYear;
		 	int month = monthView.getCurrentItem() + startMonth;
		 	Log.e(TAG, "[year]" + year);
		 	Log.e(TAG, "[month]" + month);
	    	if (callBack != null) {
	            callBack.onDateSet(this, year, month);
	        }
	}

}
