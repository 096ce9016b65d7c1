/*
 * Runs project uploads in the background. Each request is packed into one JSON string extra named
 * "obj" with a numeric code, and doTask unpacks it and branches on that code. Code
 * PROJECT_PIC_EDIT decodes the image at a local path, saves it again as "pic.png" through
 * SaveBitmap and uploads it with the project id. Code PROJECT_POSITION_PUBLISH posts one
 * savePosition request per Position, sending only the fields that are not empty. Any other code
 * does nothing, and exceptions in start or onHandleIntent are caught and printed.
 */
package cn.zenvaro.jaldenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvaro.jaldenex.entity.Position;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zenvaro.jaldenex.net.HT;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.SaveBitmap;

public class LTProjectService extends IntentService {

	/**
	 * Values carried in the "code" field; doTask has branches only for PROJECT_PIC_EDIT and
	 * PROJECT_POSITION_PUBLISH.
	 */
	public static final int PROJECT_PIC_EDIT = 1;
	public static final int PROJECT_POSITION_EDIT = 2;
	public static final int PROJECT_POSITION_PUBLISH = 3;
	public static final int PROJECT_POSITION_DELETE = 4;

	private static final String TAG = LTProjectService.class.getName();

	/**
	 * No action is set on the intent; onHandleIntent relies only on the "obj" extra.
	 */
	public static void start(Context context, String id, String path) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("id", id);
			obj.put("path", path);
			obj.put("code", PROJECT_PIC_EDIT);
			Log.e(TAG, obj.toString().trim());
			Intent intent = new Intent(context, LTProjectService.class);
			intent.putExtra("obj", obj.toString().trim());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null positions list throws inside the try, so nothing is started; an empty list starts the
	 * service, but doTask then skips it because the array is empty.
	 */
	public static void start(Context context, String projectId, List<Position> positions) {
		try {
			JSONArray array = new JSONArray();
			Gson gson = new Gson();
			for(int i=0; i<positions.size(); i++) {
				Position position = positions.get(i);
				String item = gson.toJson(position);
				// Each Position is turned into JSON by Gson and parsed again, so it nests in the
				// array as an object rather than a quoted string.
				array.put(i, new JSONObject(item));
			}
			JSONObject obj = new JSONObject();
			obj.put("projectId", projectId);
			obj.put("code", PROJECT_POSITION_PUBLISH);
			obj.put("array", array);
			Log.e(TAG, obj.toString().trim());
			Intent intent = new Intent(context, LTProjectService.class);
			intent.putExtra("obj", obj.toString().trim());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LTProjectService() {
		// The class name doubles as the IntentService worker thread name.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without the "obj" extra is ignored; a parse or request failure in doTask is
		// caught here and ends only that one request.
		if (intent != null && intent.getStringExtra("obj") != null) {
			try {
				String obj = intent.getStringExtra("obj");
				doTask(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doTask(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		// A missing code reads as 0, which matches no branch, so nothing is sent.
		int code = obj.optInt("code", 0);
		if(code == PROJECT_PIC_EDIT) {
			String id = obj.optString("id", "");
			String path = obj.optString("path", "");
			// Both id and path must be present, otherwise the upload is skipped.
			if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(path)) {
				// 封装文字参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				params.put("type", "pic");
				// 封装图片参数
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				SaveBitmap.saveImage(bitmap, "pic.png");
				// The same fixed name "pic.png" is used to save and to look up the file, so the
				// upload always refers to that one name.
				String uri = SaveBitmap.getImagePathFromSDCard("pic.png");
				File file = new File(uri);
				Map<String, File> files = new HashMap<String, File>();
				files.put("pic", file);
				// POST请求
				HT.post("http://api.example/project!savePic.action", params, files, new HT.Response() {
					@Override
					public void onSuccess(String result) {
						if(!result.isEmpty()) {
						}
					}
				});
			}
		} else if (code == PROJECT_POSITION_PUBLISH) {
			String projectId = obj.optString("projectId", "");
			JSONArray array = obj.optJSONArray("array");
			// Skips the publish when projectId is missing or the array is absent or empty.
			if(!TextUtils.isEmpty(projectId) && array != null && array.length() != 0) {
				for(int i=0; i<array.length(); i++) {
					// getJSONObject throws if an element is not an object, which aborts this and
					// any later positions through the catch in onHandleIntent.
					JSONObject item = array.getJSONObject(i);
					String positionClassify = item.optString("positionClassify", "");
					String positionName = item.optString("positionName", "");
					String jobNature = item.optString("jobNature", "");
					String workExperience = item.optString("workExperience", "");
					String equityType = item.optString("equityType", "");
					String equityValue = item.optString("equityValue", "");
					String salary = item.optString("salary", "");
					String positionRequire = item.optString("positionRequire", "");
					// 参数拼接
					List<NameValuePair> ps = new ArrayList<NameValuePair>();
					ps.add(new BasicNameValuePair("projectId", projectId));
					// Empty fields are left out, so the server receives only the values the
					// Position actually carries.
					if (!TextUtils.isEmpty(positionClassify)) {
						ps.add(new BasicNameValuePair("positionClassify", positionClassify));
					}
					if (!TextUtils.isEmpty(positionName)) {
						ps.add(new BasicNameValuePair("positionName", positionName));
					}
					if (!TextUtils.isEmpty(jobNature)) {
						ps.add(new BasicNameValuePair("jobNature", jobNature));
					}
					if (!TextUtils.isEmpty(workExperience)) {
						ps.add(new BasicNameValuePair("workExperience", workExperience));
					}
					if (!TextUtils.isEmpty(equityType)) {
						ps.add(new BasicNameValuePair("equityType", equityType));
					}
					if (!TextUtils.isEmpty(equityValue)) {
						ps.add(new BasicNameValuePair("equityValue", equityValue));
					}
					if (!TextUtils.isEmpty(salary)) {
						ps.add(new BasicNameValuePair("salary", salary));
					}
					if (!TextUtils.isEmpty(positionRequire)) {
						ps.add(new BasicNameValuePair("positionRequire", positionRequire));
					}
					// The pairs are copied into a map because HT.post takes a Map; each name
					// occurs once in ps, so no value is lost.
					Map<String, String> paramsMap = new HashMap<String, String>();
					for (NameValuePair p : ps) {
						paramsMap.put(p.getName(), p.getValue());
					}
					// POST请求
					HT.post("http://api.example/position!savePosition.action", paramsMap, null);
				}
			}
		}
	}

}
