// Stand-in for zovl.zhongguanhua.httphelper.HTTPMethod: form POST returning {status code, body, JSESSIONID of the reply}.
package zovl.zhongguanhua.httphelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.text.TextUtils;

@SuppressWarnings("deprecation")
public class HTTPMethod {
	public String[] post(List<NameValuePair> params, String url, String jsessionid) throws IOException {
		HttpPost post = new HttpPost(url);
		if (params != null) post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse response = execute(client, post, jsessionid);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		String id = null;
		for (Cookie c : client.getCookieStore().getCookies()) {
			if ("JSESSIONID".equals(c.getName())) id = c.getValue();
		}
		return new String[] { String.valueOf(response.getStatusLine().getStatusCode()), body, id };
	}

	static HttpResponse execute(DefaultHttpClient client, HttpPost post, String jsessionid) throws IOException {
		if (!TextUtils.isEmpty(jsessionid)) post.setHeader("Cookie", "JSESSIONID=" + jsessionid);
		return client.execute(post);
	}
}
