// Stand-in for net.tsz.afinal.http.AjaxCallBack: receives the reply body on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}
}
