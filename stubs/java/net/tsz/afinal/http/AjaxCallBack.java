// Stand-in for net.tsz.afinal.http.AjaxCallBack: receives the reply body, or the failure, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
