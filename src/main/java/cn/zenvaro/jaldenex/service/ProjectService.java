/*
 * Performs project edits in the background from a JSON request string passed in the "obj" extra.
 * The two start overloads build that string with a code: a picture edit carries id and path, and a
 * position publish carries projectId plus a Gson-serialized array of Position objects.
 * onHandleIntent parses the string, and doTask dispatches on code; any other code does nothing. A
 * picture edit re-saves the image and uploads it to savePic. A publish sends one savePosition
 * request per position, including only non-empty fields. Exceptions while building or handling a
 * request are caught and printed.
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
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.SaveBitmap;

public class ProjectService extends IntentService {

	/**
	 * These codes travel inside the JSON request; a missing code reads as 0, which matches no
	 * branch.
	 */
	public static final int PROJECT_PIC_EDIT = 0x01;
	public static final int PROJECT_POSITION_EDIT = 0x02;
	public static final int PROJECT_POSITION_PUBLISH = 0x03;
	public static final int PROJECT_POSITION_DELETE = 0x04;
	private static final String TAG = ProjectService.class.getSimpleName();
	
	/**
	 * No action is set on this intent; onHandleIntent selects requests only by the presence of the
	 * "obj" extra.
	 */
	public static void start(Context context, String id, String path) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("path", path);
			obj.put("code", PROJECT_PIC_EDIT);
			Log.e(TAG, obj.toString().trim());
			Intent intent = new Intent(context, ProjectService.class);
			intent.putExtra("obj", obj.toString().trim());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each Position goes through Gson and back into a JSONObject, so the field names Gson emits
	 * become the keys doTask reads, such as positionName and salary. A null list throws inside the
	 * try and is only printed, so no service is started.
	 */
	public static void start(Context context, String id, List<Position> list) {
		try {
			JSONArray array = new JSONArray();
			Gson gson = new Gson();
			for (int i = 0; i < list.size(); i++) {
				Position position = list.get(i);
				String str = gson.toJson(position);
				JSONObject json = new JSONObject(str);
				array.put(i, json);
			}
			JSONObject obj = new JSONObject();
			obj.put("projectId", id);
			obj.put("code", PROJECT_POSITION_PUBLISH);
			obj.put("array", array);
			Log.e(TAG, obj.toString().trim());
			Intent intent = new Intent(context, ProjectService.class);
			intent.putExtra("obj", obj.toString().trim());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	public ProjectService() {
		super(TAG);
	}
 
	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents without the "obj" extra are ignored.
		if (intent != null && intent.getStringExtra("obj") != null)
		{
			try {
				String obj = intent.getStringExtra("obj");
				doTask(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void doTask(String obj) throws Exception {
		JSONObject jsonObject = new JSONObject(obj);
		// The code decides the branch; 0 is the fallback when the key is absent.
		int code = jsonObject.optInt("code", 0);
		if (code == PROJECT_PIC_EDIT) {
			String id = jsonObject.optString("id", "");
			String path = jsonObject.optString("path", "");
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(path)) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("id", id);
				param.put("type", "pic");
				// The source image is decoded and saved through SaveBitmap under the fixed name
				// pic.png. The path SaveBitmap reports for that name is uploaded, so every picture
				// request reuses the same file name.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				SaveBitmap.saveImage(bitmap, "pic.png");
				String imagePath = SaveBitmap.getImagePathFromSDCard("pic.png");
				File file = new File(imagePath);
				Map<String, File> files = new HashMap<String, File>();
				files.put("pic", file);
				HT.post(UrlUtil.savePic, param, files, new HT.Response() {
					
					@Override
					public void onSuccess(String result) {
						result.isEmpty();
					}
				});
			}
		} else if (code == PROJECT_POSITION_PUBLISH) {
			String projectId = jsonObject.optString("projectId", "");
			JSONArray array = jsonObject.optJSONArray("array");
			// Nothing is sent when projectId is empty or the array is missing or empty.
			if (!TextUtils.isEmpty(projectId) && array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.getJSONObject(i);
					String positionClassify = data.optString("positionClassify", "");
					String positionName = data.optString("positionName", "");
					String jobNature = data.optString("jobNature", "");
					String workExperience = data.optString("workExperience", "");
					String equityType = data.optString("equityType", "");
					String equityValue = data.optString("equityValue", "");
					String salary = data.optString("salary", "");
					String positionRequire = data.optString("positionRequire", "");
					// projectId is always sent. Each other field is added only when non-empty, so
					// blank fields are left out rather than sent empty.
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("projectId", projectId));
					if (!TextUtils.isEmpty(positionClassify)) {
						list.add(new BasicNameValuePair("positionClassify", positionClassify));
					}
					if (!TextUtils.isEmpty(positionName)) {
						list.add(new BasicNameValuePair("positionName", positionName));
					}
					if (!TextUtils.isEmpty(jobNature)) {
						list.add(new BasicNameValuePair("jobNature", jobNature));
					}
					if (!TextUtils.isEmpty(workExperience)) {
						list.add(new BasicNameValuePair("workExperience", workExperience));
					}
					if (!TextUtils.isEmpty(equityType)) {
						list.add(new BasicNameValuePair("equityType", equityType));
					}
					if (!TextUtils.isEmpty(equityValue)) {
						list.add(new BasicNameValuePair("equityValue", equityValue));
					}
					if (!TextUtils.isEmpty(salary)) {
						list.add(new BasicNameValuePair("salary", salary));
					}
					if (!TextUtils.isEmpty(positionRequire)) {
						list.add(new BasicNameValuePair("positionRequire", positionRequire));
					}
					// Copies the pairs into the map form HT.post takes. Each name is added at most
					// once, so no entry is overwritten.
					Map<String, String> param = new HashMap<String, String>();
					String key, value;
					for (NameValuePair nameValuePair : list) {
						key = nameValuePair.getName();
						value = nameValuePair.getValue();
						param.put(key, value);
					}
					// One request per position, with no files and no response callback. For
					// example, three positions give three posts to savePosition.
					HT.post(UrlUtil.savePosition, param, null);
				}
			}
		}
	}
	
}
