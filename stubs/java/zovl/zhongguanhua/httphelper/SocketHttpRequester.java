// Stand-in for zovl.zhongguanhua.httphelper.SocketHttpRequester: multipart/form-data POST with the session cookie; returns the body.
package zovl.zhongguanhua.httphelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class SocketHttpRequester {
	public static String post(String url, Map<String, String> params, FormFile file, String jsessionid) throws IOException {
		return post(url, params, new FormFile[] { file }, jsessionid);
	}

	public static String post(String url, Map<String, String> params, FormFile[] files, String jsessionid) throws IOException {
		String boundary = "----" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		for (FormFile f : files) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.paramName + "\"; filename=\""
					+ f.fileName + "\"\r\nContent-Type: " + f.contentType + "\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(f.file.toPath()));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return EntityUtils.toString(HTTPMethod.execute(new DefaultHttpClient(), post, jsessionid).getEntity(), "UTF-8");
	}
}
