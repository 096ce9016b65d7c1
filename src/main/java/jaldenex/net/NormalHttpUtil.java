/*
 * Runs HTTP requests on a cached thread pool with one shared Apache HttpClient and delivers each
 * result to HT.Response on the main thread. The doTask overloads wrap their arguments in a Target
 * whose type picks a POST with no body, a form POST, or a multipart upload through
 * SocketHttpRequester. A stored session id is read from SharedPreferences and sent as a Cookie
 * header. A JSESSIONID cookie found after a successful POST is saved back on the main thread.
 * setContext must have been called before any request runs, because HTCookie reads the static
 * context.
 */
package jaldenex.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.service.LoginService;

import com.synelix.example.lormerel.app.RongLian;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.FormFile;
import zovl.zhongguanhua.httphelper.SocketHttpRequester;

public class NormalHttpUtil {

	public static final String TAG = NormalHttpUtil.class.getSimpleName();
	/**
	 * Bound to the main looper, so callbacks and session-id saves run on the UI thread rather than
	 * on a pool thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created lazily by getExecutorService; a cached pool reuses idle threads and starts a new one
	 * when none is free.
	 */
	private static ExecutorService executorService;
	/**
	 * May be shut down and set to null by closeHttp; doPost and doGet rebuild it on their next
	 * call.
	 */
	private static DefaultHttpClient httpClient = newHttpClient();
	private static Context context;

	private static ExecutorService getExecutorService() {
		if (executorService == null) {
			executorService = Executors.newCachedThreadPool();
		}
		return executorService;
	}

	// The pool's threads share the client, so its connections come from a thread-safe manager.
	private static DefaultHttpClient newHttpClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new DefaultHttpClient(new ThreadSafeClientConnManager(new BasicHttpParams(), registry), null);
	}

	protected static void doTask(final String url , final HT.Response res) {
		// A type 1 Target sends a POST with no form body, even though no parameters were given.
		Target t = new Target(url, res);
		getExecutorService().execute(t);
	}

	protected static void doTask(final String url ,Map<String, String> params ,final HT.Response res) {
		// A null or empty map becomes a null list, which doPost treats as no form body.
		List<NameValuePair> list = mapToList(params);
		Target t = new Target(url, list, res);
		getExecutorService().execute(t);
	}

	protected static void doTask(final String url ,Map<String, String> params , Map<String, File> files ,final HT.Response res) {
		Target t = new Target(url,params, files , res);
		getExecutorService().execute(t);
	}

	private static List<NameValuePair> mapToList(Map<String, String> map) {
		List<NameValuePair> list = null;
		if (map != null && map.size() != 0) {
			list = new ArrayList<NameValuePair>();
			for (Map.Entry<String , String> entry : map.entrySet()) {
				String  key = entry.getKey();
				String  value = entry.getValue();
				list.add(new BasicNameValuePair(key, value));
				System.out.println(key+":"+value);
			}
		}
		return list;
	}

	public static void closeHttp() {
		if (httpClient != null) {
			// Shutting the manager closes its pooled connections; the field is cleared so the next
			// doPost or doGet builds a fresh client with an empty cookie store.
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	/**
	 * Returns the body of a 200 reply, and null for an empty url or any other status; network
	 * errors propagate to the caller, which Target catches.
	 */
	public static String doPost(List<NameValuePair> nameValuePairs, String url) throws Exception {
		String result = null;
		if (httpClient == null) {
			httpClient = newHttpClient();
		}
		if (!TextUtils.isEmpty(url)) {
			Log.d(TAG, "[url]" + url);
			HttpPost httpPost = new HttpPost(url);
			if (nameValuePairs != null && nameValuePairs.size() > 0) {
				Log.d(TAG, "[params]" + nameValuePairs);
				HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				httpPost.setEntity(httpEntity);
			}
			// An empty stored value means no session, so no Cookie header is set.
			String JSESSIONID = HTCookie.get();
			if (!TextUtils.isEmpty(JSESSIONID)) {
				Log.d(TAG, "[JSESSIONID]set");
				httpPost.setHeader("Range", "bytes=");
				httpPost.setHeader("Cookie", "JSESSIONID="+JSESSIONID);
			}
			HttpResponse ht = httpClient.execute(httpPost);
			int StatusCode = ht.getStatusLine().getStatusCode();
			Log.e(TAG, "[StatusCode]" + StatusCode);
			if (StatusCode == 200) {
				HttpEntity entity = ht.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
				Log.d(TAG, "[result]" + result);

				// The shared client keeps received cookies for its lifetime, so a JSESSIONID set
				// by an earlier reply is found and saved again after each later 200.
				CookieStore cookieStore =  httpClient.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (cookies.get(i).getName().equals(HTCookie.JSESSIONID)) {
							String jsessionid = cookies.get(i).getValue();
							if (!TextUtils.isEmpty(jsessionid)) {
								// The save and the hand-off to initJSESSIONID are posted to the
								// main thread; the method returns at the first JSESSIONID cookie
								// without waiting for them.
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										HTCookie.save(jsessionid);										
										RongLian.initJSESSIONID(jsessionid);
									}
								});
							}
							return result;
						}
					}
				}
			} else if (ht.getEntity() != null) {
				// The unread body is consumed so the connection goes back to the manager.
				ht.getEntity().consumeContent();
			}
		}
		return result;
	}

	/**
	 * Appends the pairs as a UTF-8 query string, using "&" when the url already has a "?", so
	 * "a.action?x=1" with id=5 becomes "a.action?x=1&id=5". Unlike doPost, it sends no stored
	 * session id and saves no cookies.
	 */
	public static String doGet(List<NameValuePair> list , String url , Activity context) throws Exception {
		String s = null;
		if (httpClient == null) {
			httpClient = newHttpClient();
		}
		if (TextUtils.isEmpty(url)) {
			return s;
		}
		if (list != null && list.size() > 0) {
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(list, "UTF-8");
		}
		Log.e(TAG, "[url]" + url);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse ht = httpClient.execute(httpGet);
		int StatusCode = ht.getStatusLine().getStatusCode();
		Log.e(TAG, "[StatusCode]" + StatusCode);
		if (StatusCode == 200) {
			HttpEntity entity = ht.getEntity();
			s = EntityUtils.toString(entity, "UTF-8");
			Log.e(TAG, "[result]" + s);
		} else if (ht.getEntity() != null) {
			ht.getEntity().consumeContent();
		}
		return s;
	}


	/**
	 * Keeps the session id under key JSESSIONID in a private preferences file named COOKIE; get
	 * returns "" when nothing is stored.
	 */
	private static final class HTCookie {
		private static final String COOKIE = "COOKIE";
		private static final String JSESSIONID = "JSESSIONID";

		public static String get() {
			SharedPreferences sp = context.getSharedPreferences(COOKIE, Context.MODE_PRIVATE);
			return sp.getString(JSESSIONID, "");
		}

		public static void save(String JSESSIONID) {
			SharedPreferences sp = context.getSharedPreferences(COOKIE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(HTCookie.JSESSIONID, JSESSIONID);
			// commit writes to storage before returning.
			edit.commit();
		}

		public static void clear() {
			SharedPreferences sp = context.getSharedPreferences(COOKIE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Clearing stores "" instead of removing the key, which get and doPost treat the same
			// as no session.
			edit.putString(JSESSIONID, "");
			edit.commit();
		}
	}

	public static void setContext(Context context) {
		NormalHttpUtil.context = context;
	}

	/**
	 * Carries one request. type is 1 for a bare POST, 2 for a form POST from list, and 3 for a
	 * multipart upload from map and files, and only the fields for that type are set.
	 */
	static class Target implements Runnable {
		private String url ;
		private List<NameValuePair> list;
		HT.Response response;
		private Map<String,String> map;
		private Map<String,File> files;
		private int type;

		public Target(final String url , HT.Response response) {
			this.response = response;
			this.url = url;
			type = 1;
		}

		public Target(final String url , List<NameValuePair> list , final HT.Response res) {
			this.response = res;
			this.list = list;
			this.url = url;
			type = 2;
		}

		public Target(String url , Map<String,String> params , Map<String, File> files , final HT.Response res) {
			this.response = res;
			this.map = params;
			this.url = url;
			this.files = files;
			type = 3;
		}

		public void run() {
			String json = null;
			switch (type) {
			case 1:
				try {
					json = NormalHttpUtil.doPost(null, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					json = NormalHttpUtil.doPost(list, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:

				try {
					List<FormFile> formFiles =new ArrayList<FormFile>();
					// A null files map throws here and is caught below, leaving json null.
					Set<Map.Entry<String, File>> entries = files.entrySet();
					for (Map.Entry<String, File> entry : entries) {
						String key = entry.getKey();
						File value = entry.getValue();
						// Each file becomes a part named by its map key, with the file's own name
						// and a generic binary content type.
						FormFile formFile=new FormFile(value.getName(), value, key, "application/octet-stream");
						formFiles.add(formFile);
					}

					String JSESSIONID = HTCookie.get();
					// One file uses the single-file overload and several use the array overload;
					// an empty map sends nothing and leaves json null.
					if (formFiles.size() == 1) {
						FormFile file = formFiles.get(0);
						json=SocketHttpRequester.post(url,map,file,JSESSIONID);
					}else if (formFiles.size() > 1) {
						FormFile [] ff = formFiles.toArray(new FormFile[formFiles.size()]);
						json=SocketHttpRequester.post(url,map,ff,JSESSIONID);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;	
			}
			// reLogin runs on the pool thread before the result is posted, and the callback fires
			// even when json is null after a failure.
			reLogin(json);
			final String result = json;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (response != null) {
						response.onSuccess(result);
					}
				}
			});
		}

		/**
		 * Starts LoginService on the current activity when the reply is a JSON object whose "info"
		 * is exactly "reLogin"; non-JSON bodies only print a parse trace and are otherwise
		 * ignored.
		 */
		private void reLogin(String json) {
			if (json != null) {
				String info = "";
				try {
					JSONObject object = new JSONObject(json);
					info = object.optString("info", "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (info != null && !TextUtils.isEmpty(info) && info.equals("reLogin")) {
					Activity activity = AppManager.getInstance().currentActivity();
					if (activity != null) {
						Log.e(TAG, "[reLogin]");
						LoginService.start(activity);
					}
				}
			}
		}
	}
}
