/*
 * Edits one text field of a résumé, project, position, education or work record. The caller passes
 * a JSON object holding one recognized key. That key picks the action bar title, the hint and a
 * character limit, and its value pre-fills the editor. On submit the trimmed text is posted over
 * EventBus as a JSONEvent of the form {key: text}, and the activity closes. onCreate's order
 * matters: initActionBar must bind the title view before initData writes to it, and initData must
 * set limit, hint and content before initContentView reads them.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.event.JSONEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseFragmentActivity {
	private static final String TAG = EditActivity.class.getSimpleName();
	private TextView tittleAB;
	private TextView count4;
	private EditText edit4;
	private String obj, content;
	/**
	 * Starts at 220 and is replaced by the matched branch in initData, so 220 remains only when no
	 * key matches.
	 */
	private int maxWords = 220;
	/**
	 * key is the JSON name sent back in the result event, so receivers dispatch on the same name
	 * the caller sent; hint starts empty.
	 */
	private String key, hint = "";

	/**
	 * obj must be a JSON object string; it travels as the "obj" extra and is parsed in initData.
	 */
	public static void show(Context mContext, String obj) {
		Intent i = new Intent(mContext, EditActivity.class);
		i.putExtra("obj", obj);
		mContext.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		initActionBar();
		// A JSONException from an unparsable extra is printed and onCreate still builds the
		// content view with the default limit and empty hint.
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initContentView();
	}

	private void initData() throws JSONException {
		try {
			obj = getIntent().getStringExtra("obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "[Intent]" + obj);
		JSONObject mJSONObject = new JSONObject(obj);
		// 简历创建
		if (mJSONObject.has("userName")) {
			key = "userName";
			content = mJSONObject.optString("userName", "");
			tittleAB.setText("昵称");
			hint = "请输入昵称";
			maxWords = 12;
		} else if (mJSONObject.has("realName")) {
			key = "realName";
			content = mJSONObject.optString("realName", "");
			tittleAB.setText("姓名");
			hint = "请输入姓名";
			maxWords = 12;
		} else if (mJSONObject.has("introduce")) {
			key = "introduce";
			content = mJSONObject.optString("introduce", "");
			tittleAB.setText("您想说的话");
			hint = "请输入您想说的话";
			maxWords = 220;
		} else if (mJSONObject.has("personalSkill")) {
			key = "personalSkill";
			content = mJSONObject.optString("personalSkill", "");
			tittleAB.setText("个人技能");
			hint = "请输入个人技能";
			maxWords = 120;
		} else if (mJSONObject.has("interest")) {
			key = "interest";
			content = mJSONObject.optString("interest", "");
			tittleAB.setText("兴趣爱好");
			hint = "请输入兴趣爱好";
			maxWords = 120;
		} else if (mJSONObject.has("profession")) {
			key = "profession";
			content = mJSONObject.optString("profession", "");
			tittleAB.setText("专业");
			hint = "请输入专业";
			maxWords = 120;
		} else if (mJSONObject.has("expectRole")) {
			key = "expectRole";
			content = mJSONObject.optString("expectRole", "");
			tittleAB.setText("期望角色");
			hint = "请输入期望角色";
			maxWords = 120;
		} else if (mJSONObject.has("email")) {
			key = "email";
			content = mJSONObject.optString("email", "");
			tittleAB.setText("电子邮箱");
			hint = "请输入电子邮箱";
			maxWords = 120;
		} else if (mJSONObject.has("mobileNumber")) {
			key = "mobileNumber";
			content = mJSONObject.optString("mobileNumber", "");
			tittleAB.setText("手机号码");
			hint = "请输入手机号码";
			maxWords = 120;
		}
		// 项目创建
		else if (mJSONObject.has("projectName")) {
			key = "projectName";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("项目名称");
			hint = "请输入项目名称";
			maxWords = 21;
		} else if (mJSONObject.has("projectIntroduce")) {
			key = "projectIntroduce";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("项目简介");
			hint = "请输入项目简介";
			maxWords = 420;
		}else if (mJSONObject.has("teamIntroduce")) {
			key = "teamIntroduce";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("团队介绍");
			hint = "请输入团队介绍";
			maxWords = 120;
		}else if (mJSONObject.has("summary")) {
			key = "summary";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("一句话介绍");
			hint = "请输入项目一句话介绍";
			maxWords = 42;
		}
		// 职位创建
		else if (mJSONObject.has("positionName")) {
			key = "positionName";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("职位名称");
			hint = "请输入职位名称";
			maxWords = 24;
		}
		else if (mJSONObject.has("jobNature")) {
			key = "jobNature";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("工作性质");
			hint = "请输入工作性质";
			maxWords = 240;
		}
		else if (mJSONObject.has("salary")) {
			key = "salary";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("工资");
			hint = "请输入工资";
			maxWords = 42;
		}
		else if (mJSONObject.has("positionRequire")) {
			key = "positionRequire";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("职位要求");
			hint = "请输入职位要求";
			maxWords = 240;
		}
		// 教育背景
		else if (mJSONObject.has("schoolName")) {
			key = "schoolName";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("学校");
			hint = "请输入学校名称";
			maxWords = 24;
		} else if (mJSONObject.has("specialty")) {
			key = "specialty";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("专业");
			hint = "请输入专业名称";
			maxWords = 24;
		}
		// 工作经历 公司
		else if (mJSONObject.has("companyName")) {
			key = "companyName";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("公司名称");
			hint = "请输入公司名称";
			maxWords = 24;
		} else if (mJSONObject.has("post")) {
			key = "post";
			content = mJSONObject.optString(key, "");
			tittleAB.setText("所在岗位");
			hint = "请输入所在岗位";
			maxWords = 24;
		} else {
			finish();
		}
	}

	private void initActionBar() {
		tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
		ImageView submitAB = (ImageView) findViewById(R.id.view_actionbar_submit);
		submitAB.setVisibility(View.VISIBLE);
		submitAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting does nothing when the trimmed text is empty, so the screen stays open
				// and no event is posted.
				String content = edit4.getText().toString().trim();
				if (edit4 != null && !TextUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(key, content);
						// The payload has exactly one field, named by key;
						// EducationPActivity.onEventMainThread, for example, routes on
						// "schoolName" or "specialty".
						EventBus.getDefault().post(
								new JSONEvent(jsonObject.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached whether or not building the JSON succeeded, so the screen closes
					// once non-empty text was submitted.
					finish();
				}
			}
		});
	}

	private void initContentView() {
		count4 = (TextView) findViewById(R.id.activity_edit_count);
		// The counter starts at 0/limit and is overwritten below when there is existing content.
		count4.setText("0/" + maxWords);
		edit4 = (EditText) findViewById(R.id.activity_edit_edit);
		edit4.setCursorVisible(true);
		edit4.setHint(hint);
		// setEms only sets the field's width in ems; the length limit itself is enforced in
		// afterTextChanged.
		edit4.setEms(maxWords);
		if (!TextUtils.isEmpty(content)) {
			edit4.setText(content);
			// Puts the cursor at the end of the pre-filled text.
			edit4.setSelection(content.length());
			count4.setText(content.length() + "/" + maxWords);
		}
		edit4.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e(TAG, "[onTextChanged]");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e(TAG, "[afterTextChanged]");
				// Length is measured on trimmed text, while the deletion indexes into the raw
				// Editable. E.g. with a limit of 12, typing a 13th character shows 13/12, then
				// delete(12, 13) cuts the text. That edit re-enters this watcher, which recounts
				// and shows 12/12.
				String text = s.toString().trim();
				int contentCount = text.length();
				count4.setText(contentCount + "/" + maxWords);
				if (contentCount > maxWords) {
					s.delete(maxWords, contentCount);
				}
			}
		});
	}
}
