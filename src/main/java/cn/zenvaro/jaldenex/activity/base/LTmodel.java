/*
 * Sends two requests, both tagged with type 1, when the activity is created. One goes through
 * HT.post with a callback; the other runs as a Target submitted to ThreadUtil, which makes a
 * blocking NormalHttpUtil.doPost call. Each path starts only when NetUtil.isConnect() reports a
 * connection and hands any non-empty response, with its type, to jsonData, so one parser can tell
 * the requests apart by type. The Target path returns to the main looper before parsing.
 */
package cn.zenvaro.jaldenex.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zenvaro.jaldenex.net.HT;
import jaldenex.net.NormalHttpUtil;

import net.tsz.afinal.FinalHttp;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.ThreadUtil;

public class LTmodel extends Activity {
	
	/**
	 * Main-looper handler that Target uses to bring results from worker threads back to the UI
	 * thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final FinalHttp fh = new FinalHttp();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		doRequest(1);
		doTask(1);
	}
	
	// 使用默认工具包
	private void doRequest(final int type) {
		if(NetUtil.isConnect()) {
			final String uri = null;
			final Map<String, String> params = new HashMap<String, String>();
			params.put("", "");
			HT.post(uri, params, gerResponse(type));
		}
	}
	
	/**
	 * The returned callback captures type, so each response is parsed with the tag its request was
	 * sent with; an empty or null result is skipped.
	 */
	private HT.Response gerResponse(final int type) {
		return new HT.Response() {
			@Override
			public void onSuccess(final String result) {
				if(!TextUtils.isEmpty(result)) {
					try {
						jsonData(type, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	
	private void jsonData(final int type, String result) throws JSONException {
	}
	
	// 自定义
	private void doTask(final int type) {
		if(NetUtil.isConnect()) {
			final String uri = null;
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("", ""));
			final Target target = new Target(type, params, uri);
			ThreadUtil.submit(target);
		}
	}
	
	private class Target implements Runnable {

		private int type;
		private List<NameValuePair> params;
		private String url;
		
		public Target(int type, List<NameValuePair> params, String url) {
			this.type = type;
			this.params = params;
			this.url = url;
		}
		
		@Override
		public void run() {
			// Stays null if doPost throws, and a null or empty result is then skipped below.
			String result = null;
			try {
				result = NormalHttpUtil.doPost(params, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Copied into a final local because the anonymous runnable can capture only final
			// locals.
			final String json = result;
			// Parsing is posted to the main looper, so jsonData runs on the UI thread for this
			// path while the network call stayed on the worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(json)) {
						try {
							jsonData(type, json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}
