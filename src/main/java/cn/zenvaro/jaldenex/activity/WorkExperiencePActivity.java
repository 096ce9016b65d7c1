/*
 * Lets the user add a new work-experience entry or edit an existing one, then submits it to the
 * server. The static show overloads start the screen with code 1 for adding, or with code 2 plus a
 * JSON bundle of id, list position and entry for editing. onCreate picks the mode from that code
 * and, in edit mode, fills the fields from the bundle. Company name and post are changed on
 * EditActivity, and the new value arrives through onEventMainThread; dates come from DateDialog.
 * Submitting validates every field and posts them through HT; on a success status it broadcasts
 * the saved entry as a JSONEvent and closes.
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
import cn.zenvaro.jaldenex.entity.WorkExperience;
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

/**
 * 
 * 编辑/发布工作经历
 * 
 */
public class WorkExperiencePActivity extends BaseFragmentActivity {

	private static final String TAG = WorkExperiencePActivity.class
			.getSimpleName();

	private EditText workContent4;
	private TextView companyName4, post4, beginTime4, endTime4;

	/**
	 * 1 means add and 2 means edit; any other value closes the screen in onCreate.
	 */
	private int code = 0;
	private String id;
	/**
	 * JSON string used only in edit mode, holding the position, object and id keys built by the
	 * four-argument show.
	 */
	private String obj;
	/**
	 * Index of the entry in the caller's list, sent back with the edit broadcast; it stays -1 in
	 * add mode.
	 */
	private int position = -1;
	private boolean isAdd = true;

	/**
	 * Snapshot of the field texts taken in doRequest; the success callback reads these values, not
	 * the views, when building the broadcast item.
	 */
	private String companyName, post, workContent, beginTime, endTime;

	/**
	 * Opens the screen in add mode with blank fields.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, WorkExperiencePActivity.class);
		intent.putExtra("code", 1);
		context.startActivity(intent);
	}

	public static void show(Context context, String id, int position,
			JSONObject object) {
		// A null entry, an empty id or a negative position opens nothing, so edit mode only starts
		// with a complete bundle.
		if (object == null || TextUtils.isEmpty(id) || position < 0) {
			return;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("position", position);
			obj.put("object", object);
			obj.put("id", id);
			Intent intent = new Intent(context, WorkExperiencePActivity.class);
			intent.putExtra("code", 2);
			// The id travels inside this JSON rather than as its own extra, and initContentView
			// reads it from here.
			intent.putExtra("obj", obj.toString().trim());
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workexperiencep);

		try {
			code = getIntent().getIntExtra("code", 0);
			id = getIntent().getStringExtra("id");
			obj = getIntent().getStringExtra("obj");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (code == 1) {
			isAdd = true;
		} else if (code == 2) {
			isAdd = false;
		} else {
			// finish only schedules closing, so the init calls below still run for an unknown
			// code.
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
		TextView titleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
		titleAB.setText("工作经历");
		LinearLayout btnAB = (LinearLayout) findViewById(R.id.view_actionbar_btn);
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(onClickListener);
		((TextView) findViewById(R.id.view_actionbar_btn_text)).setText("提交");
		((ImageView) findViewById(R.id.view_actionbar_btn_icon))
				.setImageResource(R.drawable.view_actionbar_submit);
	}

	/**
	 * Disables the tapped view, then re-enables it after 1800 ms, which blocks repeat submit taps
	 * during that window.
	 */
	private void setClickable(final View view) {
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setEnabled(true);
				view.setClickable(true);
			}
		}, 1800);
	}

	private void initContentView() {
		workContent4 = (EditText) findViewById(R.id.activity_workexperiencep_workContent);
		companyName4 = (TextView) findViewById(R.id.activity_workexperiencep_companyName);
		post4 = (TextView) findViewById(R.id.activity_workexperiencep_post);
		beginTime4 = (TextView) findViewById(R.id.activity_workexperiencep_beginTime);
		endTime4 = (TextView) findViewById(R.id.activity_workexperiencep_endTime);

		// Edit mode only: unpacks the bundle from show and passes each stored value through
		// StringUtil.convert before displaying it.
		if (!isAdd) {
			try {
				JSONObject mJSONObject = new JSONObject(obj);
				// Replaces whatever the id extra held with the id from the bundle; this is the id
				// sent when saving.
				id = mJSONObject.optString("id", "");
				JSONObject object = mJSONObject.optJSONObject("object");
				position = mJSONObject.optInt("position", -1);
				companyName4.setText(StringUtil.convert(object
						.optString("companyName")));
				post4.setText(StringUtil.convert(object.optString("post")));
				workContent4.setText(StringUtil.convert(object
						.optString("workContent")));
				beginTime4.setText(StringUtil.convert(object
						.optString("beginTime")));
				endTime4
						.setText(StringUtil.convert(object.optString("endTime")));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initClickListener() {
		findViewById(R.id.activity_workexperiencep_beginTime_btn)
				.setOnClickListener(onClickListener);
		findViewById(R.id.activity_workexperiencep_endTime_btn)
				.setOnClickListener(onClickListener);
		findViewById(R.id.activity_workexperiencep_companyName_btn)
				.setOnClickListener(onClickListener);
		findViewById(R.id.activity_workexperiencep_post_btn)
				.setOnClickListener(onClickListener);

	}

	/**
	 * One listener serves the action-bar submit button and the four field buttons, dispatching on
	 * view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		private String tag;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/**
			 * 工作单位
			 */
			case R.id.activity_workexperiencep_companyName_btn:
				try {
					// Sends the current text as a one-key JSON; onEventMainThread expects the new
					// value back under this same key.
					JSONObject object = new JSONObject();
					object.put("companyName", companyName4
							.getText().toString().trim());
					EditActivity.show(WorkExperiencePActivity.this,
							object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			/**
			 * 岗位/职务
			 */
			case R.id.activity_workexperiencep_post_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("post", post4.getText()
							.toString().trim());
					EditActivity.show(WorkExperiencePActivity.this,
							object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			/**
			 * 发布工作经历
			 * */
			case R.id.view_actionbar_btn:
				// The progress dialog opens before doRequest because every early exit there
				// dismisses it.
				showDialog("提交中");
				doRequest(ACTION_UPDATE);
				setClickable(v);
				break;

			case R.id.activity_workexperiencep_beginTime_btn:
				String beginTime = beginTime4.getText().toString().trim();
				// Type 1 targets the begin field; the picker starts at the year and month TimeUtil
				// parses from the field's current text.
				getDateDialog(1, beginTime).show();
				break;

			case R.id.activity_workexperiencep_endTime_btn:
				String endTime = endTime4.getText().toString().trim();
				getDateDialog(2, endTime).show();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds but does not show a year-and-month picker; type 1 writes the formatted choice to the
	 * begin field, 2 to the end field, and any other type writes nothing.
	 */
	private DateDialog getDateDialog(final int type, String time) {
		Log.e(TAG, "[time]" + time);
		return new DateDialog(WorkExperiencePActivity.this,
				new DateDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DateDialog dialog, int year, int monthOfYear) {
						Log.e(TAG, "[year]" + year + "[month]" + monthOfYear);
						if (type == 1) {
							beginTime4.setText(TimeUtil.geYearAndMonth(year,
									monthOfYear));
						} else if (type == 2) {
							endTime4.setText(TimeUtil.geYearAndMonth(year,
									monthOfYear));
						}
					}

				}, TimeUtil.getYear(time), TimeUtil.getMonth(time));
	}

	/**
	 * companyName is checked before post, so a reply carrying both keys updates only the company
	 * name.
	 */
	public void onEventMainThread(JSONEvent event) {
		Log.e(TAG, "[EventBus]" + event.getJson());
		String string = event.getJson();
		JSONObject obj = null;
		try {
			obj = new JSONObject(string);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (obj.has("companyName")) {
			companyName4.setText(obj.optString("companyName"));
		} else if (obj.has("post")) {
			post4.setText(obj.optString("post"));
		}

	}

	/**
	 * The only action that doRequest and jsonData handle.
	 */
	private static final int ACTION_UPDATE = 1;

	private void doRequest(int action) {
		if (!NetUtil.isConnect()) {
			dimissDialog();
			To.s("网络连接错误");
		} else {

			// Reads each field fresh and keeps it in the shared fields for the success callback.
			companyName = companyName4.getText().toString().trim();
			post = post4.getText().toString().trim();
			workContent = workContent4.getText().toString().trim();
			beginTime = beginTime4.getText().toString().trim();
			endTime = endTime4.getText().toString().trim();

			// Checks run in this order and stop at the first empty field, closing the dialog so
			// the user can fix it and submit again.
			if (StringUtil.isNull(companyName)) {
				To.s("公司名称还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(workContent)) {
				To.s("工作内容还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(post)) {
				To.s("岗位还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(beginTime)) {
				To.s("入职时间还没填写！");
				dimissDialog();
				return;
			}
			if (StringUtil.isNull(endTime)) {
				To.s("离职时间还没填写！");
				dimissDialog();
				return;
			}

			// Keys match the ones initContentView reads from an existing entry.
			Map<String, String> params = new HashMap<String, String>();
			if (!TextUtils.isEmpty(companyName)) {
				params.put("companyName", companyName);
			}
			if (!TextUtils.isEmpty(post)) {
				params.put("post", post);
			}
			if (!TextUtils.isEmpty(workContent)) {
				params.put("workContent", workContent);
			}
			if (!TextUtils.isEmpty(beginTime)) {
				params.put("beginTime", beginTime);
			}
			if (!TextUtils.isEmpty(endTime)) {
				params.put("endTime", endTime);
			}

			// Only edit mode sends the id; add requests carry none.
			if (!isAdd) {
				params.put("id", id);
			}

			// The response handler is created with the action so jsonData knows how to read the
			// reply.
			HT.post("http://api.example/workExperience!saveWorkExperience.action",
					params, gerResponse(action));
		}
	}

	private HT.Response gerResponse(final int action) {
		return new HT.Response() {

			@Override
			public void onSuccess(String result) {
				// An empty reply closes the dialog without a message; a reply that is not valid
				// JSON does the same through the catch.
				if (TextUtils.isEmpty(result)) {
					dimissDialog();
				} else {
					try {
						jsonData(action, result);
					} catch (JSONException e) {
						e.printStackTrace();
						dimissDialog();
					}
				}

			}
		};
	}

	private void jsonData(int action, String result) throws JSONException {
		switch (action) {
		case ACTION_UPDATE:
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status", "");
			// The id is overwritten from the response before the status is checked. On success the
			// broadcast item therefore carries the id the server returned. A reply without an id
			// keeps the one being edited.
			id = obj.optString("id", isAdd ? "" : id);
			// Any status other than success, including a missing one that defaults to empty, takes
			// the failure branch.
			if (status.equals("success")) {
				dimissDialog();
				if (isAdd) {
					To.s("发布成功");
				} else {
					To.s("编辑成功");
				}

				// Waits 400 ms, then broadcasts the result and closes the screen.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject();
							// Add sends workExperienceAdd; edit sends workExperienceEdit together
							// with the list position from the bundle.
							if (isAdd)
								obj.put("workExperienceAdd",
										true);// 工作经历
							else {
								obj.put("workExperienceEdit",
										true);// 工作经历
								obj.put("position", position);
							}
							WorkExperience item = new WorkExperience(id,
									companyName, post, workContent, beginTime,
									endTime);
							// Gson output is parsed back into a JSONObject so the entry nests
							// under object as JSON rather than as an escaped string.
							Gson gson = new Gson();
							String string = gson.toJson(item);
							JSONObject object = new JSONObject(string);
							obj.put("object", object);
							EventBus.getDefault().post(new JSONEvent(obj.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the catch as well, so after a success the screen closes even
						// if building the message failed.
						finish();
					}
				}, 400);

			} else {

				// Failure keeps the screen open with the entered values intact.
				dimissDialog();
				if (isAdd) {
					To.s("发布失败");
				} else {
					To.s("编辑失败");
				}
			}

			break;
		}
	}

}
