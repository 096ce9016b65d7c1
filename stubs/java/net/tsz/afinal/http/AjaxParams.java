// Stand-in for net.tsz.afinal.http.AjaxParams: request parameters (loopj's RequestParams).
package net.tsz.afinal.http;

import java.util.Map;

import com.loopj.android.http.RequestParams;

public class AjaxParams extends RequestParams {
	public AjaxParams() {
	}

	public AjaxParams(Map<String, String> source) {
		super(source);
	}
}
