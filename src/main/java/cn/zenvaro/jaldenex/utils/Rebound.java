/*
 * Adds a spring-driven press effect to a view. A touch down sets the spring's target to 1, and a
 * release or cancel sets it back to 0. While the type is TYPE_FIRST, each spring update scales the
 * view between full size and half size. The listener is attached only between onResume and
 * onPause, so callers must call onResume for the view to scale.
 */
package cn.zenvaro.jaldenex.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Rebound {
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;
	/**
	 * Only TYPE_FIRST is handled in onSpringUpdate, so TYPE_SECOND leaves the view unscaled.
	 */
	private int type = TYPE_FIRST;

	private SpringSystem mSpringSystem;
	private Spring mSpring;
	
	private View mView;

	public Rebound() {
		mSpringSystem = SpringSystem.create();
		mSpring = mSpringSystem.createSpring();
	}
	
	public void setOnTouchListener(View view, int type){
		mView = view;
		this.type = type;
		view.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mSpring.setEndValue(1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mSpring.setEndValue(0);
					break;
				}
				// Returning true consumes every touch event, so the view's own onTouchEvent does
				// not run and any click listener on it will not fire.
				return true;
			}
		});		
	}
	

	private SimpleSpringListener listener = new SimpleSpringListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onSpringUpdate(Spring spring) {
			if (type == TYPE_FIRST) {
				// For example, a spring value of 0.4 maps to a scale of 1 - 0.4 * 0.5 = 0.8.
				float mValue = (float) spring.getCurrentValue();
				// 按下时缩小到一半
				float value = (float) SpringUtil.mapValueFromRangeToRange(mValue,
						0, 1, 1, 0.5);
				if(mView!=null){
					mView.setScaleX(value);
					mView.setScaleY(value);
				}
			}
		}
	};

	/**
	 * Call onResume and onPause in pairs so the listener is not added twice.
	 */
	public void onResume() {
		mSpring.addListener(listener);
	}

	public void onPause() {
		mSpring.removeListener(listener);
	}


}
