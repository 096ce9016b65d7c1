// Stand-in for net.tsz.afinal.FinalHttp: GET/POST through loopj, the body as a String to the callback on the main thread, a failure to its onFailure.
package net.tsz.afinal;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class FinalHttp {
	private final AsyncHttpClient client = new AsyncHttpClient();

	public void get(String url, AjaxCallBack callBack) {
		client.get(url, handler(callBack));
	}

	public void get(String url, AjaxParams params, AjaxCallBack callBack) {
		client.get(url, params, handler(callBack));
	}

	public void post(String url, AjaxCallBack callBack) {
		client.post(url, handler(callBack));
	}

	public void post(String url, AjaxParams params, AjaxCallBack callBack) {
		client.post(url, params, handler(callBack));
	}

	private static AsyncHttpResponseHandler handler(final AjaxCallBack callBack) {
		return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				callBack.onSuccess(body == null ? "" : new String(body, StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				callBack.onFailure(e, status, e.getMessage());
			}
		};
	}
}
