/*
 * Shows a grid of fixed options for one form field and returns the tapped one. The caller passes a
 * JSON extra with a single key, such as "city" or "degree". The first of nine known keys found in
 * it sets the stored key, the action bar title and the option list. Tapping a cell posts a
 * JSONEvent of the form {key: option} through EventBus and closes the screen, so the caller
 * updates the field named by that key.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.entity.Education;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewHolder")
public class SelectActivity extends BaseFragmentActivity {

	private static final String TAG = SelectActivity.class.getSimpleName();

	private TextView tittleAB;
	private GridView mGridView;
	/**
	 * Screen width read at creation; nothing else in this class reads it.
	 */
	private int width;

	private String json;
	private String key;
	/**
	 * Current value sent by the caller; it is passed to the Adapter constructor but does not
	 * affect what the grid shows.
	 */
	private String content;
	private String[] data;

	public static void show(Context context, String json) {
		Intent intent = new Intent(context, SelectActivity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);

		width = getWindowManager().getDefaultDisplay().getWidth();

		// Must run before initData, which sets the title text on the TextView found here.
		initActionBar();
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
		// A malformed or unknown extra finishes the screen; there is then nothing to list.
		if (isFinishing()) return;
		initGridView();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化信息
	 * 
	 * @throws JSONException
	 */
	private void initData() throws JSONException {
		try {
			json = getIntent().getStringExtra("json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "[Intent]" + json);

		// A malformed extra throws JSONException here. onCreate catches it and finishes the screen.
		JSONObject obj = new JSONObject(json);
		// Keys are checked in this order, so an extra holding several known keys uses the first
		// one listed. "expectPosition" reuses the position-classify options but is returned under
		// its own key.
		if (obj.has("field")) {
			key = "field";
			content = obj.optString(key, "");
			tittleAB.setText("项目所在领域");
			data = Item.Field.getValues();
		} else if (obj.has("city")) {
			key = "city";
			content = obj.optString(key, "");
			tittleAB.setText("项目所在城市");
			data = Item.City.getValues();
		} else if (obj.has("schedule")) {
			key = "schedule";
			content = obj.optString(key, "");
			tittleAB.setText("项目所属阶段");
			data = Item.Schedule.getValues();
		} else if (obj.has("positionClassify")) {
			key = "positionClassify";
			content = obj.optString(key, "");
			tittleAB.setText("职位分类");
			data = Position.PositionClassify.getValues();
		} else if (obj.has("workExperience")) {
			key = "workExperience";
			content = obj.optString(key, "");
			tittleAB.setText("工作经验");
			data = Partner.WorkExperience.getValues();
		} else if (obj.has("expectPosition")) {
			key = "expectPosition";
			content = obj.optString(key, "");
			tittleAB.setText("期望职位");
			data = Position.PositionClassify.getValues();
		} else if (obj.has("expectCity")) {
			key = "expectCity";
			content = obj.optString(key, "");
			tittleAB.setText("期望工作城市");
			data = Partner.City.getValues();
		} else if (obj.has("personalSkill")) {
			key = "personalSkill";
			content = obj.optString(key, "");
			tittleAB.setText("个人技能");
			data = Partner.PersonalSkill.getValues();
		} else if (obj.has("degree")) {
			key = "degree";
			content = obj.optString(key, "");
			tittleAB.setText("学历");
			data = Education.Degree.getValues();
		} else {
			// finish() does not end onCreate; onCreate checks isFinishing before initGridView.
			finish();
		}

	}

	private void initActionBar() {
		tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
	}

	/**
	 * Shows each option string in adapter_select_content; getView inflates a new row for every
	 * call rather than reusing convertView.
	 */
	private class Adapter extends ArrayAdapter<String> {

		private LayoutInflater inflater;

		public Adapter(Context context, String[] data, String item) {
			super(context, R.layout.adapter_select_activity, R.id.adapter_select_content, data);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			convertView = inflater.inflate(R.layout.adapter_select_activity, null);
			TextView content = (TextView) convertView.findViewById(R.id.adapter_select_content);
			content.setText(item);
			return convertView;
		}

	}

	private void initGridView() {

		mGridView = (GridView) findViewById(R.id.activity_select_grid);

		// data is set by initData for every key that does not finish the screen, and onCreate
		// skips this method once the screen is finishing.
		Adapter adapter = new Adapter(SelectActivity.this, data, content);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e(TAG, "[onItemClick]" + position);
				// A tap is returned only when a key was set and the option text is not empty;
				// otherwise the screen stays open.
				if (!TextUtils.isEmpty(key)) {
					String data = (String) parent.getAdapter().getItem(position);
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject obj = new JSONObject();
							// The reply reuses the caller's key, for example {"degree":"..."},
							// which is what the caller's event handler checks to find the field.
							obj.put(key, data);
							EventBus.getDefault().post(new JSONEvent(obj.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish();
					}
				}
			}
		});

	}

}
