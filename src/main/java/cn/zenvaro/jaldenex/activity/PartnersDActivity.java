/*
 * Shows one partner's profile loaded from a URL passed in the launching intent, and can post a
 * friend request to that partner. onCreate binds the views and then posts to the detail URL. The
 * response's partner object fills the text views and the avatar, and stores chatHead, name and
 * userId in fields. The avatar click reads chatHead to open the full image, and request type 2
 * reads userId as receiverId. doRequest, gerResponse and jsonData share an int requestType, where
 * 1 is the detail load and 2 is the friend request, and each of them branches on it.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.LTActivity;

import java.util.HashMap;
import java.util.Map;

import cn.zenvaro.jaldenex.net.HT;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.showimage.activity.ShowImageActivity;
import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import com.synelix.example.lormerel.utils.NetUtil;
import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.StringUtil;

/**
 * 合作伙伴详情页面
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class PartnersDActivity extends LTActivity {

	private ImageView chatHead4;
	private TextView area4, situation4, ability4, hobby4, experience4,
			certificate4, school4, place4, name4;
	private String detailUrl;
	// Intent extra key under which callers pass the detail URL that onCreate reads.
	public static final String urlJSON = "urlJSON";
	// Relative image path from the detail response; it is prefixed with the site host both when
	// the avatar is loaded and when it is opened full size.
	private String chatHead;
	private String name;
	// Set only by a successful detail response, and defaults to an empty string when the response
	// has no userId.
	private String userId;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_partnersd);
		detailUrl = getIntent().getStringExtra(urlJSON);
		initActionBar();
		initContentView();
		// The content view is wired before the request, so the avatar and text views exist when the
		// detail response fills them.
		doRequest(1);
	}

	private void initActionBar() {
		TextView title = (TextView) findViewById(R.id.lt_actionbar_tittle);
		title.setText("");
	}

	private void initContentView() {
		chatHead4 = (ImageView) findViewById(R.id.accessory_checked);
		name4 = (TextView) findViewById(R.id.activity_partnersd_name);
		place4 = (TextView) findViewById(R.id.activity_partnersd_place);
		school4 = (TextView) findViewById(R.id.activity_partnersd_school);
		certificate4 = (TextView) findViewById(R.id.activity_partnersd_certificate);
		experience4 = (TextView) findViewById(R.id.activity_partnersd_experience);
		area4 = (TextView) findViewById(R.id.activity_partnersd_area);
		situation4 = (TextView) findViewById(R.id.activity_partnersd_situation);
		ability4 = (TextView) findViewById(R.id.activity_partnersd_ability);
		hobby4 = (TextView) findViewById(R.id.activity_partnersd_hobby);
		chatHead4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// chatHead is filled only by the detail response, so a tap before that response
				// arrives opens nothing.
				if (!StringUtil.isNull(chatHead)) {
					ShowImageActivity.show(PartnersDActivity.this,
							"http://partner-app.example" + chatHead);
				}

			}
		});
	}

	private void doRequest(int requestType) {
		// With no connection the request is dropped silently for both types; the screen is neither
		// finished nor shown an error.
		if (!NetUtil.isConnect())
			return;
		if (1 == requestType) {
			// Without a detail URL there is nothing to show, so the screen closes instead of
			// staying empty.
			if (TextUtils.isEmpty(detailUrl)) {
				finish();
				return;
			}
			HT.post(detailUrl, null, gerResponse(requestType));
		} else if (2 == requestType) {
			// userId comes only from the detail response, so a friend request does nothing until
			// that load has succeeded.
			if (TextUtils.isEmpty(userId)) {
				return;
			}
			To.s("正在发送请求");
			Map<String, String> params = new HashMap<String, String>();
			params.put("receiverId", userId);
			HT.post("http://partner-app.example/message!toMakeFriend.action", params,
					gerResponse(requestType));
			return;
		}
	}

	// The callback captures requestType so one response class routes both requests; empty bodies
	// are ignored, and a parse error is only printed, leaving the views as they were.
	private HT.Response gerResponse(final int requestType) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						jsonData(requestType, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	private void jsonData(int requestType, String result)
			throws JSONException {
		if (1 == requestType) {
			// getJSONObject and getString throw when the key is missing. The optString calls
			// instead give an empty string. If name is missing, chatHead is already stored but no
			// view is updated.
			JSONObject partner = new JSONObject(result).getJSONObject("partner");
			String locale = partner.optString("locale");
			String school = partner.optString("school");
			String education = partner.optString("education");
			String experience = partner.optString("experience");
			String field = partner.optString("field");
			String situation = partner.optString("situation");
			String personalSkill = partner.optString("personalSkill");
			String interest = partner.optString("interest");
			chatHead = partner.getString("chatHead");
			name = partner.getString("name");
			userId = partner.optString("userId", "");

			name4.setText(StringUtil.convert(name));
			place4.setText(StringUtil.convert(locale));
			school4.setText(StringUtil.convert(school));
			certificate4.setText(StringUtil.convert(education));
			experience4.setText(StringUtil.convert(experience));
			area4.setText(StringUtil.convert(field));
			situation4.setText(StringUtil.convert(situation));
			ability4.setText(StringUtil.convert(personalSkill));
			hobby4.setText(StringUtil.convert(interest));
			// The avatar URL is the site host followed by chatHead, the same form the click
			// handler uses.
			new RemoteImageHelper().loadImage(chatHead4, "http://partner-app.example"
					+ chatHead);
		} else if (2 == requestType) {
			// Only a status of exactly success counts; a missing status reads as an empty string
			// and shows the failure toast.
			if (new JSONObject(result).optString("status").equals("success")) {
				To.s("请求成功，请耐心等待对方答复");
			} else {
				To.s("请求失败");
			}
		}
	}
}
