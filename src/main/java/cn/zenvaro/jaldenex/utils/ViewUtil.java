/*
 * Loads a font from assets/fonts/ZHSRXTJ.ttf and applies it to a TextView.
 */
package cn.zenvaro.jaldenex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class ViewUtil {
	/**
	 * 设置水晶体Black	ZHSRXTJ
	 * @param mContext
	 * @param mTextView
	 */
	public static void  setTextTypeface(Context mContext,TextView mTextView){
		// Each call creates a new Typeface from the asset, and a missing asset causes an
		// exception.
		Typeface mTypeface=Typeface.createFromAsset(mContext.getAssets(), "fonts/ZHSRXTJ.ttf");
		mTextView.setTypeface(mTypeface);
	}
	

}
