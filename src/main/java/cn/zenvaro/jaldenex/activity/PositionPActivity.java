/*
 * Lets the user fill in a partner-recruitment position and either hand it back to the calling
 * screen or save it to the server. The int extra "code" (1 to 4) chosen by a show overload decides
 * two flags. isAdd says whether fields start empty or are filled from the "obj" extra, and
 * isPublish says whether submit posts a local JSONEvent or sends an HTTP request. Each field
 * button opens SelectActivity, EditActivity or EquityActivity with the current text. The chosen
 * value comes back as a one-key JSONEvent that onEventMainThread writes into the matching
 * TextView. doRequest then reads every TextView, checks the required ones and submits.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;

import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.InputUtil;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class PositionPActivity extends BaseFragmentActivity {

	private static final String TAG = PositionPActivity.class.getSimpleName();

	private TextView positionClassify4;
	private TextView positionName4;

	private TextView jobNature4;
	private TextView workExperience4;

	private TextView equityType4;
	private TextView equityValue4;
	private TextView salary4;
	private TextView positionRequire4;

	/**
	 * Launch mode from the intent: 1 = local add, 2 = local edit, 3 = server edit, 4 = server add;
	 * any other value finishes the screen.
	 */
	private int code = 0;
	/**
	 * Index of the edited entry, read from the "position" key of the mode 2 extra and returned
	 * unchanged in the edit event; -1 means the key was absent.
	 */
	private int position = -1;
	private String id;
	private String obj;
	private String projectId;
	private boolean isAdd = true;// 是添加还是编辑
	/**
	 * True for modes 1 and 2, where submit only posts the data as an event; false for modes 3 and
	 * 4, where submit sends it to the server.
	 */
	private boolean isPublish = true;

	/**
	 * Each case wraps the field's current trimmed text in a JSON object whose single key is the
	 * same key onEventMainThread checks for. The picker screen can then preselect the value, and
	 * its reply lands in the right field.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_positionp_positionClassify_btn:
				String jsonPositionClassify = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("positionClassify", positionClassify4.getText().toString().trim());
					jsonPositionClassify = obj.toString();
					SelectActivity.show(PositionPActivity.this, jsonPositionClassify);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_positionp_positionName_btn:
				String jsonPositionName = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("positionName", positionName4.getText().toString().trim());
					jsonPositionName = obj.toString();
					EditActivity.show(PositionPActivity.this, jsonPositionName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_positionp_jobNature_btn:
				String jsonJobNature = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("jobNature", jobNature4.getText().toString().trim());
					jsonJobNature = obj.toString();
					EditActivity.show(PositionPActivity.this, jsonJobNature);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_positionp_positionRequire_btn:
				String jsonPositionRequire = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("positionRequire", positionRequire4.getText().toString().trim());
					jsonPositionRequire = obj.toString();
					EditActivity.show(PositionPActivity.this, jsonPositionRequire);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_positionp_workExperience_btn:
				String jsonWorkExperience = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("workExperience", workExperience4.getText().toString().trim());
					jsonWorkExperience = obj.toString();
					SelectActivity.show(PositionPActivity.this, jsonWorkExperience);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Equity needs two values, so it passes both strings directly rather than a one-key
			// JSON object; the reply must carry both equityType and equityValue.
			case R.id.activity_positionp_equity_btn:
				String type = equityType4.getText().toString().trim();
				String value = equityValue4.getText().toString().trim();
				EquityActivity.show(PositionPActivity.this, type, value);
				break;
			case R.id.activity_positionp_salary_btn:
				String jsonSalary = null;
				try {
					JSONObject obj = new JSONObject();
					obj.put("salary", salary4.getText().toString().trim());
					jsonSalary = obj.toString();
					EditActivity.show(PositionPActivity.this, jsonSalary);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	/**
	 * Mode 1: no extras, so the form starts empty and submit posts an "add" event.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, PositionPActivity.class);
		intent.putExtra("code", 1);
		context.startActivity(intent);
	}

	/**
	 * Mode 2: obj is expected to hold "position" (index) and "object" (the Position JSON). A null
	 * or empty obj silently starts nothing.
	 */
	public static void show(Context context, JSONObject obj) {
		if (obj != null && !TextUtils.isEmpty(obj.toString())) {
			Intent intent = new Intent(context, PositionPActivity.class);
			intent.putExtra("code", 2);
			intent.putExtra("obj", obj.toString());
			context.startActivity(intent);
		}
	}

	/**
	 * Mode 3: obj is the Position JSON itself. The id is required here and is sent with projectId
	 * so the server updates that record.
	 */
	public static void show(Context context, String id, String projectId, JSONObject obj) {
		if (!TextUtils.isEmpty(id) && obj != null && !TextUtils.isEmpty(obj.toString())) {
			Intent intent = new Intent(context, PositionPActivity.class);
			intent.putExtra("code", 3);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.putExtra("obj", obj.toString());
			context.startActivity(intent);
		}
	}

	/**
	 * Mode 4: only projectId is passed, and it is sent as the owner of the new position.
	 */
	public static void show(Context context, String projectId) {
		if (!TextUtils.isEmpty(projectId)) {
			Intent intent = new Intent(context, PositionPActivity.class);
			intent.putExtra("code", 4);
			intent.putExtra("projectId", projectId);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_positionp);

		try {
			code = getIntent().getIntExtra("code", 0);
			id = getIntent().getStringExtra("id");
			projectId = getIntent().getStringExtra("projectId");
			obj = getIntent().getStringExtra("obj");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flags must be set before initContentView, which uses them to decide whether and how
		// to parse obj.
		if (code == 1) {
			isPublish = true;
			isAdd = true;
		} else if (code == 2) {
			isPublish = true;
			isAdd = false;
		} else if (code == 3) {
			isPublish = false;
			isAdd = false;
		} else if (code == 4) {
			isPublish = false;
			isAdd = true;
		} else {
			finish();
		}

		initActionBar();
		initContentView();
		initClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the soft keyboard each time the screen returns, including after coming back from a
		// picker screen.
		InputUtil.closeKeyboard(this);
	}

	private void initActionBar() {

		TextView tittle = (TextView) findViewById(R.id.view_actionbar_tittle);
		tittle.setText("合伙人招募");

		LinearLayout btnAB = (LinearLayout) findViewById(R.id.view_actionbar_btn);
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Local modes submit immediately. Server modes also disable the button for a short
				// time so a quick second tap does not send a duplicate request.
				if (isPublish) {
					doRequest(2);
				} else {
					doRequest(1);
					setClickable(view);
				}
			}

		});

		TextView textAB = (TextView) findViewById(R.id.view_actionbar_btn_text);
		textAB.setText("提交");

		ImageView iconAB = (ImageView) findViewById(R.id.view_actionbar_btn_icon);
		iconAB.setImageResource(R.drawable.view_actionbar_submit);
	}

	/**
	 * 防止快速双击
	 * 
	 * @param view
	 */
	private void setClickable(final View view) {
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
		}
		// The button is re-enabled after 1800 ms regardless of whether the request has finished.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setEnabled(true);
				view.setClickable(true);
			}
		}, 1800);
	}

	private void initContentView() {

		positionName4 = (TextView) findViewById(R.id.activity_positionp_positionName);
		positionClassify4 = (TextView) findViewById(R.id.activity_positionp_positionClassify);
		workExperience4 = (TextView) findViewById(R.id.activity_positionp_workExperience);
		equityType4 = (TextView) findViewById(R.id.activity_positionp_equityType);
		equityValue4 = (TextView) findViewById(R.id.activity_positionp_equityValue);
		salary4 = (TextView) findViewById(R.id.activity_positionp_salary);
		positionRequire4 = (TextView) findViewById(R.id.activity_positionp_positionRequire);
		jobNature4 = (TextView) findViewById(R.id.activity_positionp_jobNature);

		// Only edit modes (2 and 3) prefill the form; add modes leave every field empty.
		if (!isAdd) {

			Position position = null;
			if (isPublish) {
				try {
					// Mode 2 wraps the entity: for example {"position":3,"object":{...}} gives
					// position 3 and parses the inner object with Gson.
					this.position = new JSONObject(obj).optInt("position", -1);
					if (this.position == -1) {
						finish();
					}
					JSONObject jsonObject = new JSONObject(obj).optJSONObject("object");
					Gson gson = new Gson();
					position = gson.fromJson(jsonObject.toString(), Position.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Mode 3 passes the Position JSON directly, so it is parsed without unwrapping.
				try {
					Gson gson = new Gson();
					position = gson.fromJson(obj, Position.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Stored values for classify, work experience and equity are passed through each
			// lookup's get before display, while name, requirement, nature and salary are shown as
			// stored.
			this.positionName4.setText(StringUtil.convert(position.getPositionName()));
			this.positionClassify4
					.setText(StringUtil.convert(Position.PositionClassify.get(position.getPositionClassify())));
			this.workExperience4.setText(StringUtil.convert(Partner.WorkExperience.get(position.getWorkExperience())));
			this.positionRequire4.setText(StringUtil.convert(position.getPositionRequire()));
			this.jobNature4.setText(StringUtil.convert(position.getJobNature()));

			this.equityType4.setText(StringUtil.convert(Position.EquityType.get(position.getEquityType())));
			this.equityValue4.setText(StringUtil.convert(Position.EquityValue.get(position.getEquityValue())));

			this.salary4.setText(StringUtil.convert(position.getSalary()));
		}

	}

	private void initClickListener() {

		findViewById(R.id.activity_positionp_positionClassify_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_positionp_positionName_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_positionp_positionRequire_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_positionp_equity_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_positionp_salary_btn).setOnClickListener(onClickListener);

		findViewById(R.id.activity_positionp_jobNature_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_positionp_workExperience_btn).setOnClickListener(onClickListener);

	}

	// 事件在UI线程被执行
	public void onEventMainThread(JSONEvent event) {

		Log.e(TAG, "[EventBus]" + event.getJson());
		String json = event.getJson();

		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Picker replies carry one key, so the first matching branch decides which field is
		// updated; an event with none of these keys changes nothing.
		if (obj.has("positionName")) {
			this.positionName4.setText(obj.optString("positionName"));
		} else if (obj.has("jobNature")) {
			this.jobNature4.setText(obj.optString("jobNature"));
		} else if (obj.has("salary")) {
			this.salary4.setText(obj.optString("salary"));
		} else if (obj.has("positionRequire")) {
			this.positionRequire4.setText(obj.optString("positionRequire"));
		} else if (obj.has("positionClassify")) {
			this.positionClassify4.setText(obj.optString("positionClassify"));
		} else if (obj.has("workExperience")) {
			this.workExperience4.setText(obj.optString("workExperience"));
		} else if (obj.has("equityType") && obj.has("equityValue")) {
			this.equityType4.setText(obj.optString("equityType"));
			this.equityValue4.setText(obj.optString("equityValue"));
		}

	}

	private void doRequest(int action) {

		// Without a connection nothing is validated or sent; only a network-error toast is shown.
		if (!NetUtil.isConnect()) {
			dimissDialog();
			To.s("网络连接错误");
			return;
		}

		String positionClassify = this.positionClassify4.getText().toString().trim();
		String positionName = this.positionName4.getText().toString().trim();

		String jobNature = this.jobNature4.getText().toString().trim();
		String workExperience = this.workExperience4.getText().toString().trim();

		String equityType = this.equityType4.getText().toString().trim();
		String equityValue = this.equityValue4.getText().toString().trim();

		String salary = this.salary4.getText().toString().trim();
		String positionRequire = this.positionRequire4.getText().toString().trim();

		// Four fields are required and checked in this order; only the first missing one is
		// reported, and nothing is submitted.
		if (StringUtil.isNull(positionClassify)) {
			To.s("合伙人类型还没填写！");
		} else if (StringUtil.isNull(positionName)) {
			To.s("职位名称还没填写！");
		} else if (StringUtil.isNull(positionRequire)) {
			To.s("职位要求还没填写！");
		} else if (StringUtil.isNull(salary)) {
			To.s("工作报酬还没填写！");
		} else {
			if (action == 1) {

				// Server path: the request is built from non-empty fields only, so optional blank
				// fields are left out of the form data.
				showDialog("提交中");
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(positionClassify)) {
					params.put("positionClassify", positionClassify);
				}
				if (!TextUtils.isEmpty(positionName)) {
					params.put("positionName", positionName);
				}
				if (!TextUtils.isEmpty(jobNature)) {
					params.put("jobNature", jobNature);
				}
				if (!TextUtils.isEmpty(workExperience)) {
					params.put("workExperience", workExperience);
				}
				if (!TextUtils.isEmpty(equityType)) {
					params.put("equityType", equityType);
				}
				// equityValue is always sent, as an empty string when blank, unlike the other
				// optional fields.
				if (!TextUtils.isEmpty(equityValue)) {
					params.put("equityValue", equityValue);
				} else {
					params.put("equityValue", "");
				}
				if (!TextUtils.isEmpty(salary)) {
					params.put("salary", salary);
				}
				if (!TextUtils.isEmpty(positionClassify)) {
					params.put("positionRequire", positionRequire);
				}

				// Both modes send projectId; only edit adds id, so the server can tell an update
				// from a new record.
				if (isAdd) {
					params.put("projectId", projectId);
				} else {
					params.put("projectId", projectId);
					params.put("id", id);
				}

				// The response is handled by gerResponse with the same action number, which
				// jsonData uses to pick its parsing branch.
				HT.post("http://jaldenex.example/position!savePosition.action", params, gerResponse(action));

			} else if (action == 2) {

				try {

					// Local path: the field texts are copied into a Position, serialised with Gson
					// and wrapped as {"object":...} plus "add":true or "edit":true with the stored
					// index. The calling screen receives this through EventBus, and this screen
					// closes at once.
					Position element = new Position();
					element.setPositionClassify(positionClassify);
					element.setPositionName(positionName);
					element.setJobNature(jobNature);
					element.setWorkExperience(workExperience);
					element.setEquityType(equityType);
					element.setEquityValue(equityValue);
					element.setSalary(salary);
					element.setPositionRequire(positionRequire);

					Gson gson = new Gson();
					String result = gson.toJson(element);

					JSONObject obj = new JSONObject();
					obj.put("object", new JSONObject(result));
					if (isAdd) {
						obj.put("add", true);
					} else {
						obj.put("edit", true);
						obj.put("position", this.position);
					}

					EventBus.getDefault().post(new JSONEvent(obj.toString().trim()));
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Only onSuccess is overridden. An empty body or unparseable JSON both end in the failure
	 * toast with the dialog dismissed.
	 */
	private HT.Response gerResponse(final int action) {
		return new HT.Response() {
			@Override
			public void onSuccess(final String result) {
				if (TextUtils.isEmpty(result)) {
					dimissDialog();
					To.s("发布失败");
					return;
				}
				try {
					jsonData(action, result);
				} catch (JSONException e) {
					e.printStackTrace();

					dimissDialog();
					To.s("发布失败");
				}
			}
		};
	}

	/**
	 * Only action 1 (server save) has a branch; any other action value leaves the dialog as it is.
	 */
	private void jsonData(int action, String result) throws JSONException {
		if (action == 1) {
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status", "");
			// Any status other than exactly "success", including a missing one (defaulting to ""),
			// is treated as failure.
			if (status.equals("success")) {
				dimissDialog();
				To.s("发布成功");
				// After 400 ms it posts {"refresh":true} so listening screens can reload, then
				// closes this one.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject obj = new JSONObject();
							obj.put("refresh", true);
							EventBus.getDefault().post(new JSONEvent(obj.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish();
					}
				}, 400);
			} else {
				dimissDialog();
				To.s("发布失败");
			}
		}

	}

}
