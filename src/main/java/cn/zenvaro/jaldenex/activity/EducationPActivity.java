/*
 * Adds or edits one education record. show(Context) opens an empty form in add mode (code 1). The
 * other show packs id, list position and the existing record into the "obj" extra with code 2 for
 * edit mode. Text fields are changed in EditActivity or SelectActivity, whose JSONEvent replies
 * come back to onEventMainThread and are routed by key; dates come from a year/month DateDialog.
 * Submit checks that all five fields are filled, posts them (plus id when editing) and, on a
 * "success" status, broadcasts the saved record as a JSONEvent before finishing.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.dialog.DateDialog;
import cn.zenvaro.jaldenex.entity.Education;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.utils.TimeUtil;

import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class EducationPActivity extends BaseFragmentActivity {
	private static final String TAG = EducationPActivity.class.getSimpleName();
	/**
	 * 1 means add and 2 means edit; any other value makes onCreate call finish().
	 */
	private int code = 0;
	private String id, obj;
	private TextView schoolName4, specialty4, degree4, beginTime4, endTime4;
	/**
	 * Stays -1 in add mode; in edit mode it is read from obj and echoed in the success event so
	 * the receiver knows which list entry changed.
	 */
	private int position = -1;
	private boolean isAdd = true;
	/**
	 * Snapshot of the five field texts taken in doRequest; the delayed success runnable reuses it
	 * to build the Education item.
	 */
	private String schoolName, specialty, degree, endTime, beginTime;

	public static void show(Context mContext) {
		Intent i = new Intent(mContext, EducationPActivity.class);
		i.putExtra("code", 1);
		mContext.startActivity(i);
	}

	/**
	 * Returns without starting anything when object is null, id is empty or position is negative.
	 * The id travels inside obj rather than as its own extra, so onCreate's "id" extra is null and
	 * initContentView recovers the id from obj.
	 */
	public static void show(Context mContext, String id, int position,
			JSONObject object) {
		if (object != null && !TextUtils.isEmpty(id) && position >= 0) {
			try {
				JSONObject mJSONObject = new JSONObject();
				mJSONObject.put("position", position);
				mJSONObject.put("object", object);
				mJSONObject.put("id", id);
				Intent i = new Intent(mContext, EducationPActivity.class);
				i.putExtra("code", 2);
				i.putExtra("obj", mJSONObject.toString().trim());
				mContext.startActivity(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educationp);
		try {
			code = getIntent().getIntExtra("code", 0);
			id = getIntent().getStringExtra("id");
			obj = getIntent().getStringExtra("obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// finish() does not end onCreate; the views and listeners below are still set up.
		if (code == 1) {
			isAdd = true;
		} else if (code == 2) {
			isAdd = false;
		} else {
			finish();
		}
		initActionBar();
		initContentView();
		initClickListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initActionBar() {
		((TextView) findViewById(R.id.view_actionbar_tittle)).setText("教育背景");
		LinearLayout btnAB = (LinearLayout) findViewById(R.id.view_actionbar_btn);
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(onClickListener);
		((TextView) findViewById(R.id.view_actionbar_btn_text)).setText("提交");
		((ImageView) findViewById(R.id.view_actionbar_btn_icon))
				.setImageResource(R.drawable.view_actionbar_submit);
	}

	/**
	 * Disables the tapped view and re-enables it after 1800 ms via handler, so repeated taps
	 * cannot start overlapping submits in that window.
	 */
	private void setClickable(View view) {
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				view.setEnabled(true);
				view.setClickable(true);
			}
		}, 1800);
	}

	private void initContentView() {
		schoolName4 = (TextView) findViewById(R.id.activity_educationp_schoolName);
		specialty4 = (TextView) findViewById(R.id.activity_education_specialty);
		degree4 = (TextView) findViewById(R.id.activity_educationp_degree);
		beginTime4 = (TextView) findViewById(R.id.activity_educationp_beginTime);
		endTime4 = (TextView) findViewById(R.id.activity_educationp_endTime);
		// Edit mode only: fills the five fields from the "object" inside obj, passing each value
		// through StringUtil.convert.
		if (!isAdd) {
			try {
				JSONObject mJSONObject = new JSONObject(obj);
				id = mJSONObject.optString("id", "");
				JSONObject object = mJSONObject.optJSONObject("object");
				position = mJSONObject.optInt("position", -1);
				schoolName4.setText(StringUtil.convert(object
						.optString("schoolName")));
				specialty4.setText(StringUtil.convert(object
						.optString("specialty")));
				degree4.setText(StringUtil.convert(object.optString("degree")));
				beginTime4.setText(StringUtil.convert(object
						.optString("beginTime")));
				endTime4.setText(StringUtil.convert(object
						.optString("endTime")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void requestFocus(EditText mEditText) {
		mEditText.requestFocus();
	}

	private void initClickListener() {
		findViewById(R.id.activity_educationp_beginTime_btn).setOnClickListener(
				onClickListener);
		findViewById(R.id.activity_educationp_endTime_btn).setOnClickListener(
				onClickListener);
		findViewById(R.id.activity_educationp_degree_btn).setOnClickListener(
				onClickListener);
		findViewById(R.id.activity_educationp_schoolName_btn)
				.setOnClickListener(onClickListener);
		findViewById(R.id.activity_educationp_specialty_btn).setOnClickListener(
				onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submit shows the progress dialog before doRequest; every early return in doRequest
			// dismisses it again.
			switch (v.getId()) {
			case R.id.view_actionbar_btn:
				showDialog("提交中");
				doRequest(1);
				setClickable(v);
				break;
			// Sends a one-key JSON so EditActivity chooses its settings from the key; "schoolName"
			// and "specialty" each get a limit of 24.
			case R.id.activity_educationp_schoolName_btn:
				try {
					JSONObject mJSONObject = new JSONObject();
					mJSONObject.put("schoolName", schoolName4.getText()
							.toString().trim());
					EditActivity.show(EducationPActivity.this, mJSONObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_educationp_specialty_btn:
				try {
					JSONObject mJSONObject = new JSONObject();
					mJSONObject.put("specialty", specialty4.getText()
							.toString().trim());
					EditActivity.show(EducationPActivity.this, mJSONObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Degree is picked in SelectActivity rather than typed; its reply must carry a
			// top-level "degree" key to be applied here.
			case R.id.activity_educationp_degree_btn:
				try {
					JSONObject mJSONObject = new JSONObject();
					mJSONObject.put("degree", degree4.getText()
							.toString().trim());
					SelectActivity.show(EducationPActivity.this, mJSONObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_educationp_beginTime_btn:
				String time = beginTime4.getText().toString().trim();
				getDateDialog(1, time).show();
				break;
			case R.id.activity_educationp_endTime_btn:
				String time2 = endTime4.getText().toString().trim();
				getDateDialog(2, time2).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * type 1 writes the begin time and type 2 the end time. The dialog opens at the year and month
	 * TimeUtil parses from the field's current text.
	 */
	private DateDialog getDateDialog(final int type, String time) {
		Log.e(TAG, "[time]" + time);
		return new DateDialog(this, new DateDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DateDialog dialog, int year, int month) {
				Log.e(TAG, "[year]" + year + "[month]" + month);
				if (type == 1) {
					beginTime4.setText(TimeUtil.geYearAndMonth(year, month));
				} else if (type == 2) {
					endTime4.setText(TimeUtil.geYearAndMonth(year, month));
				}
			}
		}, TimeUtil.getYear(time), TimeUtil.getMonth(time));
	}

	/**
	 * Delivered on the main thread by EventBus's onEventMainThread naming. Keys are tested in the
	 * order degree, schoolName, specialty, and only the first match is applied. Events without any
	 * of these top-level keys change nothing; e.g. an educationAdd payload nests schoolName inside
	 * "object", so it does not match.
	 */
	public void onEventMainThread(JSONEvent event) {
		Log.e(TAG, "[EventBus]" + event.getJson());
		String string = event.getJson();
		JSONObject mJSONObject = null;
		try {
			mJSONObject = new JSONObject(string);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mJSONObject.has("degree")) {
			degree4.setText(mJSONObject.optString("degree"));
		} else if (mJSONObject.has("schoolName")) {
			schoolName4.setText(mJSONObject.optString("schoolName"));
		} else if (mJSONObject.has("specialty")) {
			specialty4.setText(mJSONObject.optString("specialty"));
		}
	}

	private void doRequest(int type) {
		// When offline, no request is made; the dialog is dismissed and an error toast is shown.
		if (!NetUtil.isConnect()) {
			dimissDialog();
			To.s("网络连接错误");
		} else {
			schoolName = schoolName4.getText().toString().trim();
			specialty = specialty4.getText().toString().trim();
			degree = degree4.getText().toString().trim();
			beginTime = beginTime4.getText().toString().trim();
			endTime = endTime4.getText().toString().trim();
			// Checked in the order school, degree, specialty, begin time, end time; only the first
			// field StringUtil.isNull flags is reported before returning.
			if (StringUtil.isNull(schoolName)) {
				To.s("学校名称还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(degree)) {
				To.s("学历还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(specialty)) {
				To.s("专业还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(beginTime)) {
				To.s("入学时间还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(endTime)) {
				To.s("毕业时间还没填写！");
				dimissDialog();
				return;
			}
			// Each value is added only when non-empty, so a field that passes the checks above but
			// is empty per TextUtils is left out of the request.
			Map<String, String> params = new HashMap<String, String>();
			if (!TextUtils.isEmpty(schoolName)) {
				params.put("schoolName", schoolName);
			}
			if (!TextUtils.isEmpty(specialty)) {
				params.put("specialty", specialty);
			}
			if (!TextUtils.isEmpty(degree)) {
				params.put("degree", degree);
			}
			if (!TextUtils.isEmpty(beginTime)) {
				params.put("beginTime", beginTime);
			}
			if (!TextUtils.isEmpty(endTime)) {
				params.put("endTime", endTime);
			}
			// Only edit mode sends id, so adding and editing share one endpoint and differ by this
			// parameter.
			if (!isAdd) {
				params.put("id", id);
			}
			HT.post("http://app.example/education!saveEducation.action",
					params, gerResponse(type));
		}
	}

	/**
	 * type is carried through to jsonData. An empty body or a JSON parse error only dismisses the
	 * dialog, leaving the form open.
	 */
	private HT.Response gerResponse(final int type) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					dimissDialog();
				} else {
					try {
						jsonData(type, result);
					} catch (JSONException e) {
						e.printStackTrace();
						dimissDialog();
					}
				}
			}
		};
	}

	/**
	 * Only type 1 is handled; any other type leaves the dialog showing.
	 */
	private void jsonData(int type, String result) throws JSONException {
		if (type == 1) {
			JSONObject mJSONObject = new JSONObject(result);
			String status = mJSONObject.optString("status", "");
			// After a successful add, the id from the response becomes the id of the Education
			// item that is posted. A reply without an id keeps the one being edited.
			id = mJSONObject.optString("id", isAdd ? "" : id);
			if (status.equals("success")) {
				dimissDialog();
				if (isAdd) {
					To.s("发布成功");
				} else {
					To.s("编辑成功");
				}
				// After 400 ms it builds the result, e.g. editing the item at position 3 posts
				// {"educationEdit":true,"position":3,"object":{…}}, with the Education snapshot
				// serialized by Gson as the object.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject mJSONObject = new JSONObject();
							if (isAdd) {
								mJSONObject.put("educationAdd", true);
							} else {
								mJSONObject.put("educationEdit", true);
								mJSONObject.put("position", position);
							}
							Education item = new Education(id, schoolName,
									specialty, degree, beginTime, endTime);
							Gson gson = new Gson();
							String string = gson.toJson(item);
							JSONObject object = new JSONObject(string);
							mJSONObject.put("object", object);
							EventBus.getDefault().post(
									new JSONEvent(mJSONObject.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even if building the payload threw, so a successful save always
						// closes the screen.
						finish();
					}
				}, 400);
			} else {
				// On any non-success status the form stays open with its values, so the user can
				// submit again.
				dimissDialog();
				if (isAdd) {
					To.s("发布失败");
				} else {
					To.s("编辑失败");
				}
			}
		}
	}
}
