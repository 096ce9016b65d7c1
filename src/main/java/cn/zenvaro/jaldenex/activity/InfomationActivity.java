/*
 * Shows and edits the user's résumé profile. On creation it fetches the profile with request type
 * 3, fills the text views and the education and work-experience lists from the reply, and switches
 * the multi-state view to its content state. Edits come back by two routes: select dialogs opened
 * from this screen, and JSONEvent messages handled in onEventMainThread. Text changes from either
 * route call doRequest(4), which posts every field as read back from the views. Picking a gallery
 * image previews it and uploads it with type 5. doRequest, gerResponse and jsonData share an
 * integer type code that chooses how each reply is parsed.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.EducationIAdapter;
import cn.zenvaro.jaldenex.adapter.WorkExperienceIAdapter;
import cn.zenvaro.jaldenex.dialog.SelectDialog;
import cn.zenvaro.jaldenex.dialog.SelectDialog.CallBack;
import cn.zenvaro.jaldenex.entity.Data;
import cn.zenvaro.jaldenex.entity.Education;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.entity.WorkExperience;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.sp.SPUser;
import cn.zenvaro.jaldenex.utils.FileUtil;
import cn.zenvaro.jaldenex.views.ListViewY1;

import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.httphelper.SaveBitmap;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * 用户信息
 * 
 */
@SuppressLint("HandlerLeak")
public class InfomationActivity extends BaseFragmentActivity {

	private static final String TAG = InfomationActivity.class.getSimpleName();
	private MultiStateView mMultiStateView;
	private ListViewY1 mListView, nListView;
	private EducationIAdapter mAdapter;
	private WorkExperienceIAdapter nAdapter;
	/**
	 * Server-relative path of the avatar image, set from the type 1 and type 3 replies. A click on
	 * the avatar opens it full size only when this is non-empty, with the path appended to the
	 * service base address.
	 */
	private String chatHead;
	/**
	 * Profile id read from the type 1 reply and passed on to SPUser.setData.
	 */
	private String id;

	private CircleImageView chatHead2;
	/**
	 * The views hold the screen's working copy of the profile. doRequest(4) reads the current text
	 * of most of them as the values to save, so whatever a view shows is what gets sent.
	 */
	private TextView city2, sex2, jobContent2, situation2, experience2,
			workExperience2, personalSkill2, expectPosition2, expectCity2, expectEquity2, expectSalary2, workState2, profession2,
			interest2, introduce2, email2, mobileNumber2, name2;
	private ImageView certificateFile2;
	private TextView field2;

	/**
	 * Starts this screen with an explicit intent and no extras. Everything it displays is fetched
	 * from the server in onCreate.
	 */
	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InfomationActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. Views are looked up before listeners are attached, because
		// initClickListener uses chatHead2. The type 3 fetch comes last because its reply writes
		// straight into these views and adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// Keeps the soft keyboard hidden when the screen opens, since the fields are edited on
		// other screens or in dialogs rather than in place.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initActionBar();
		initContentView();
		initClickListener();
		initMultiState();
		initEducation();
		initWorkExperience();
		doRequest(3);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initActionBar() {
		TextView title = (TextView) findViewById(R.id.view_actionbar_tittle);
		title.setText("我的简历");
		TextView textAB = (TextView) findViewById(R.id.view_actionbar_text);
		textAB.setVisibility(View.VISIBLE);
		textAB.setText("查看简历");
		// Handled by the view_actionbar_text case of onClickListener, which opens the read-only
		// résumé for the stored user id.
		textAB.setOnClickListener(onClickListener);
	}

	private void initContentView() {
		// Binds the views that jsonData writes and doRequest(4) reads. Both methods assume every
		// one of these lookups has already run.
		chatHead2 = (CircleImageView) findViewById(R.id.activity_information_chatHead);
		name2 = (TextView) findViewById(R.id.activity_information_realName);
		sex2 = (TextView) findViewById(R.id.activity_information_sex);
		introduce2 = (TextView) findViewById(R.id.activity_information_introduce);
		mobileNumber2 = (TextView) findViewById(R.id.activity_information_mobileNumber);
		email2 = (TextView) findViewById(R.id.activity_information_email);
		 this.expectPosition2 = (TextView)this.findViewById(R.id.activity_information_expectPosition);
	        this.expectCity2 = (TextView)this.findViewById(R.id.activity_information_expectCity);
	        this.city2 = (TextView)this.findViewById(R.id.activity_information_city);
	        this.field2 = (TextView)this.findViewById(R.id.activity_information_field);
	        this.workExperience2 = (TextView)this.findViewById(R.id.activity_information_workExperience);
	        this.personalSkill2 = (TextView)this.findViewById(R.id.activity_information_personalSkill);
	        this.workState2 = (TextView)this.findViewById(R.id.activity_information_workState);
	        this.profession2 = (TextView)this.findViewById(R.id.activity_information_profession);
	        this.interest2 = (TextView)this.findViewById(R.id.activity_information_interest);
	}

	private void initClickListener() {
		// Every button shares the single onClickListener, which dispatches on the clicked view's
		// id.
		findViewById(R.id.activity_information_chatHead_btn).setOnClickListener(onClickListener);
		chatHead2.setOnClickListener(onClickListener);
		findViewById(R.id.activity_information_email_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_information_mobileNumber_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_information_userName_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_information_realName_btn).setOnClickListener(onClickListener); // realName
		findViewById(R.id.activity_information_introduce_btn).setOnClickListener(onClickListener); // introduce

		findViewById(R.id.activity_information_personalSkill_btn).setOnClickListener(onClickListener); // personalSkill
		findViewById(R.id.activity_information_interest_btn).setOnClickListener(onClickListener); // interest
		
		findViewById(R.id.activity_information_expectPosition_btn).setOnClickListener(onClickListener); // expectPosition
		findViewById(R.id.activity_information_expectCity_btn).setOnClickListener(onClickListener); // expectCity
		findViewById(R.id.activity_information_profession_btn).setOnClickListener(onClickListener); // profession
		
		findViewById(R.id.activity_information_sex_btn).setOnClickListener(onClickListener); // sex
		findViewById(R.id.activity_information_city_btn).setOnClickListener(onClickListener); // city
		findViewById(R.id.activity_information_field_btn).setOnClickListener(onClickListener); // field
		findViewById(R.id.activity_information_workExperience_btn).setOnClickListener(onClickListener); // workExperience
		findViewById(R.id.activity_information_workState_btn).setOnClickListener(onClickListener); // workState
		findViewById(R.id.activity_information_education_plus).setOnClickListener(onClickListener); // +
		findViewById(R.id.activity_information_workExperience_plus).setOnClickListener(onClickListener); // +
	}

	private void initMultiState() {
		mMultiStateView = (MultiStateView) findViewById(R.id.view_mutil);
		// Tapping either the error or the empty placeholder shows the loading state and repeats
		// the type 3 profile fetch.
		mMultiStateView.getView(ViewState.ERROR).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchState(mMultiStateView, ViewState.LOADING);
				doRequest(3);
			}
		});
		mMultiStateView.getView(ViewState.EMPTY).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchState(mMultiStateView, ViewState.LOADING);
				doRequest(3);
			}
		});
	}

	private void initEducation() {
		mListView = (ListViewY1) findViewById(R.id.activity_information_education_list);
		// mList is already non-null here because field initializers run when the activity is
		// constructed, before onCreate. Later in-place changes to mList are each followed by
		// notifyDataSetChanged on this adapter.
		mAdapter = new EducationIAdapter(InfomationActivity.this, mList);
		mListView.setAdapter(mAdapter);
	}

	private void initWorkExperience() {
		// Same pattern as initEducation, using nList and the work-experience adapter.
		nListView = (ListViewY1) findViewById(R.id.activity_information_workExperience_list);
		nAdapter = new WorkExperienceIAdapter(InfomationActivity.this, nList);
		nListView.setAdapter(nAdapter);
	}

	/**
	 * Request code for the gallery pick. onActivityResult acts only on results that carry this
	 * code.
	 */
	static final private int REQUEST_PIC = 1;

	/**
	 * =============================click & listener=====================================================
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_information_chatHead_btn: {
				// Opens the gallery picker over external images. The chosen item arrives in
				// onActivityResult under REQUEST_PIC.
				Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(mIntent, REQUEST_PIC);
				break;
			}
			case R.id.activity_information_chatHead: {
				if (!TextUtils.isEmpty(chatHead)) {
					// The stored avatar path is relative, so it is prefixed with the base address
					// before being shown full size.
					ShowImageActivity.show(InfomationActivity.this, "http://app.example" + chatHead);
				}
				break;
			}
			case R.id.activity_information_realName_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("realName", name2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_mobileNumber_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("mobileNumber", mobileNumber2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_email_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("email", email2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Unlike the free-text fields, expected position, expected city and personal skill
			// open SelectActivity instead of EditActivity.
			case R.id.activity_information_expectPosition_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("expectPosition", expectPosition2.getText().toString().trim());
					SelectActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_expectCity_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("expectCity", expectCity2.getText().toString().trim());
					SelectActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_personalSkill_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("personalSkill", personalSkill2.getText().toString().trim());
					SelectActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_profession_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("profession", profession2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_interest_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("interest", interest2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.activity_information_education_plus: {
				// Adding an entry passes no current data. The new entry is expected back as an
				// educationAdd or workExperienceAdd event.
				EducationPActivity.show(InfomationActivity.this);
				break;
			}
			case R.id.activity_information_workExperience_plus: {
				WorkExperiencePActivity.show(InfomationActivity.this);
				break;
			}
			case R.id.activity_information_introduce_btn:
				try {
					JSONObject object = new JSONObject();
					object.put("introduce", introduce2.getText().toString().trim());
					EditActivity.show(InfomationActivity.this, object.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.view_actionbar_text: {
				String userId = SPUser.getUserId();
				// Does nothing when SPUser holds no user id.
				if (!TextUtils.isEmpty(userId)) {
					InfomationIActivity.show2(InfomationActivity.this, userId);
				}
				break;
			}
			default:
				break;
			}

			// The second switch handles fields picked from fixed value lists. Its ids and those of
			// the first switch do not overlap, so a click runs at most one case in total.
			final String title;
			final String[] data;
			switch (v.getId()) {
			case R.id.activity_information_sex_btn: {
				// The current text, held in title, is passed to the dialog along with the allowed
				// values from Data.Sex and a heading. The callback ignores an empty choice;
				// otherwise it shows the choice and saves the whole profile with doRequest(4). The
				// four cases below follow the same pattern, each with its own value list.
				title = sex2.getText().toString().trim();
				data = Data.Sex.getValues();
				CallBack callBack = new SelectDialog.CallBack() {
					
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							sex2.setText(item);
							doRequest(4);
						}
					}
				};
				SelectDialog dialog = new SelectDialog(InfomationActivity.this,data, title, "选择性别", callBack);
				dialog.show();
				break;
			}
			case R.id.activity_information_city_btn: {
				title = city2.getText().toString().trim();
				data = Partner.City.getValues();
				CallBack callBack = new SelectDialog.CallBack() {
					
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							city2.setText(item);
							doRequest(4);
						}
					}
				};
				SelectDialog dialog = new SelectDialog(InfomationActivity.this,data, title, "选择城市", callBack);
				dialog.show();
				break;
			}
			case R.id.activity_information_field_btn: {
				title = field2.getText().toString().trim();
				data = Item.Field.getValues();
				CallBack callBack = new SelectDialog.CallBack() {
					
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							field2.setText(item);
							doRequest(4);
						}
					}
				};
				SelectDialog dialog = new SelectDialog(InfomationActivity.this,data, title, "选择领域", callBack);
				dialog.show();
				break;
			}
			case R.id.activity_information_workExperience_btn: {
				title = workExperience2.getText().toString().trim();
				data = Partner.WorkExperience.getValues();
				CallBack callBack = new SelectDialog.CallBack() {
					
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							workExperience2.setText(item);
							doRequest(4);
						}
					}
				};
				SelectDialog dialog = new SelectDialog(InfomationActivity.this,data, title,"工作经验", callBack);
				dialog.show();
				break;
			}
			case R.id.activity_information_workState_btn: {
				title = workState2.getText().toString().trim();
				data = Partner.WorkState.getValues();
				CallBack callBack = new SelectDialog.CallBack() {
					
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							workState2.setText(item);
							doRequest(4);
						}
					}
				};
				SelectDialog dialog = new SelectDialog(InfomationActivity.this,data, title, "是否全职", callBack);
				dialog.show();
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * =============================activityresult、eventbus、网络请求和返回处理=====================================================
	 */

	// activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with data is handled. The URI is resolved to a file path through
		// FileUtil.getPath and accepted only when it ends in one of five image extensions. For
		// example, ".../IMG_1.jpg" passes, while ".../clip.mp4" shows a toast instead.
		if (requestCode == REQUEST_PIC) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String url = FileUtil.getPath(this, uri);
					if (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("bmp") || url.endsWith("png")
							|| url.endsWith("gif")) {
						if (!TextUtils.isEmpty(url)) {
							// Kept in the field so doRequest(5) can read it. The bitmap set on the
							// avatar is only a local preview until the upload runs.
							path = url;
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							chatHead2.setImageBitmap(bitmap);
							doRequest(5);
						}
					} else {
						To.s("您选择的不是有效的文件");
					}
				}
			}
		}
		// The superclass is called for every request code, including the ones ignored above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The lists behind the two adapters. Both the type 3 reply and list events change them in
	 * place.
	 */
	private List<Education> mList = new ArrayList<Education>();
	private List<WorkExperience> nList = new ArrayList<WorkExperience>();
	/**
	 * File path of the last picked avatar image, read by doRequest(5).
	 */
	private String path;

	// eventbus
	public void onEventMainThread(JSONEvent event) {
		// Each event carries a JSON object, and the else-if chain applies only the first key it
		// finds, in this order. Single text fields update their view and then resave the whole
		// profile. List events instead change mList or nList and refresh the adapter, without
		// sending a save request.
		Log.e(TAG, "[EventBus]" + event.getJson());
		String string = event.getJson();
		JSONObject obj = null;
		try {
			obj = new JSONObject(string);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(obj.has("realName")){
			name2.setText(obj.optString("realName"));
			doRequest(4);
		}else if(obj.has("introduce")){
			introduce2.setText(obj.optString("introduce"));
			doRequest(4);
		}else if(obj.has("personalSkill")){
			personalSkill2.setText(obj.optString("personalSkill"));
			doRequest(4);
		}else if(obj.has("interest")){
			interest2.setText(obj.optString("interest"));
			doRequest(4);
		}else if(obj.has("profession")){
			profession2.setText(obj.optString("profession"));
			doRequest(4);
		}else if(obj.has("expectCity")){
			expectCity2.setText(obj.optString("expectCity"));
			doRequest(4);
		}else if(obj.has("expectPosition")){
			expectPosition2.setText(obj.optString("expectPosition"));
			doRequest(4);
		}else if(obj.has("educationAdd")){
			Gson gson = new Gson();
			JSONObject object = obj.optJSONObject("object");
			Education item = gson.fromJson(object.toString(), Education.class);
			
			// New entries go to the top. For example, with two existing entries, an add makes the
			// new one index 0 and shifts the others to 1 and 2.
			mList.add(0, item);
			mAdapter.notifyDataSetChanged();
		}else if(obj.has("educationEdit")){
			// optInt yields 0 when position is absent, so such an event replaces the first entry,
			// and a negative position is ignored. Removing and then adding at the same index keeps
			// the order; for example, position 1 of [A,B,C] becomes [A,X,C].
			int position = obj.optInt("position");
			if(position >= 0){
				Gson gson = new Gson();
				JSONObject object = obj.optJSONObject("object");
				Education item = gson.fromJson(object.toString(), Education.class);
				
				mList.remove(position);
				mList.add(position, item);
				mAdapter.notifyDataSetChanged();
			}
		}else if(obj.has("workExperienceAdd")){
			Gson gson = new Gson();
			JSONObject object = obj.optJSONObject("object");
			WorkExperience item = gson.fromJson(object.toString(), WorkExperience.class);
			
			// Same top insertion as for education entries, applied to nList.
			nList.add(0, item);
			nAdapter.notifyDataSetChanged();
		}else if(obj.has("workExperienceEdit")){
			// Same replace-in-place rule as educationEdit, applied to nList with a default
			// position of 0.
			int position = obj.optInt("position");
			if(position >= 0){
				Gson gson = new Gson();
				JSONObject object = obj.optJSONObject("object");
				WorkExperience item = gson.fromJson(object.toString(), WorkExperience.class);
				
				nList.remove(position);
				nList.add(position, item);
				nAdapter.notifyDataSetChanged();
			}
		}else if(obj.has("personalSkill")){
			personalSkill2.setText(obj.optString("personalSkill"));
			doRequest(4);
		} else if(obj.has("email")){
			email2.setText(obj.optString("email"));
			doRequest(4);
		}else if(obj.has("mobileNumber")){
			mobileNumber2.setText(obj.optString("mobileNumber"));
			doRequest(4);
		}

	}

	private void doRequest(final int type) {
		// Type codes: 3 fetches the profile, 4 saves it and 5 uploads the avatar; any other value
		// sends nothing. With no network connection nothing is sent, and only type 1 also switches
		// to the error view.
		if (!NetUtil.isConnect()) {
			if (type == 1) {
				switchState(mMultiStateView, ViewState.ERROR);
			}
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String url;
		if (type == 3) { // getMyData
			// The fetch sends no parameters, and jsonData parses its reply under type 3.
			url = "http://app.example/partner!getMyData.action";
			HT.post(url, null, gerResponse(type));
		}else if (type == 4) { // save data
			url = "http://app.example/partner!saveMyData.action";
			// Every field is sent together from the current view text, so a single change resaves
			// the whole profile. The name comes from name2, and sex is converted from its
			// displayed label through Data.Sex.set, while loading uses Data.Sex.get.
			params = new HashMap<String, String>();
			params.put("introduce", introduce2.getText().toString().trim());
			params.put("interest", interest2.getText().toString().trim());
			params.put("name", name2.getText().toString().trim());
			params.put("city", city2.getText().toString().trim());
			params.put("field", field2.getText().toString().trim());
			params.put("sex", Data.Sex.set(sex2.getText().toString().trim()));
			params.put("mobileNumber", mobileNumber2.getText().toString().trim());
			params.put("email", email2.getText().toString().trim());
			params.put("workExperience", workExperience2.getText().toString().trim());
			params.put("workState", workState2.getText().toString().trim());
			params.put("personalSkill", personalSkill2.getText().toString().trim());
			params.put("profession", profession2.getText().toString().trim());
			params.put("expectPosition", expectPosition2.getText().toString().trim());
			params.put("expectCity", expectCity2.getText().toString().trim());
			HT.post(url, params, gerResponse(type));
		}  else if (type == 5) { // saveChatHead
			// Skipped when no image has been picked yet.
			if (!TextUtils.isEmpty(path)) {
				try {
					url = "http://app.example/user!saveChatHead.action";
					params = new HashMap<String, String>();
					params.put("type", "chatHead");
					// The picked file is decoded and re-saved under the fixed name chatHead.png
					// through SaveBitmap. That copy is then uploaded as the multipart file "pic",
					// along with type=chatHead. The local path declared below hides the field of
					// the same name.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					SaveBitmap.saveImage(bitmap, "chatHead.png");
					String path = SaveBitmap.getImagePathFromSDCard("chatHead.png");
					File file = new File(path);
					Map<String, File> files = new HashMap<String, File>();
					files.put("pic", file);
					// The upload reply is handed to the type 1 handler, which stores the chatHead
					// path for the avatar.
					HT.post(url, params, files, gerResponse(1));
				} catch (Exception e) {
					// A failure in decoding, saving or posting is only logged, and the preview
					// stays as it is.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Captures the type code in the HT callback so jsonData knows how to parse the reply. An empty
	 * reply, or one that throws JSONException, is dropped; only type 1 then switches to the error
	 * view.
	 */
	private HT.Response gerResponse(final int type) {
		return new HT.Response() {

			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					if (type == 1) {
						switchState(mMultiStateView, ViewState.ERROR);
					}
					return;
				}
				try {
					jsonData(type, result);
				} catch (JSONException e) {
					e.printStackTrace();
					if (type == 1) {
						switchState(mMultiStateView, ViewState.ERROR);
					}
				}
			}
		};
	}

	private void jsonData(final int type, String result) throws JSONException {
		// Type 1 reads the user record from the reply and stores the id, user id, user name,
		// chatHead and certificate file in SPUser, which also refreshes the chatHead field.
		if (type == 1) {
			JSONObject obj = new JSONObject(result);
			 id = obj.optString("id");
			String userId = obj.optString("userId");
			String userName = obj.optString("userName");
			String realName = obj.optString("realName");
			String introduce = obj.optString("introduce");
			String locale = obj.optString("locale");
			String sex = obj.optString("sex");
			String school = obj.optString("school");
			String email = obj.optString("email");
			String mobileNumber = obj.optString("mobileNumber");
			String certificateNum = obj.optString("certificateNum");
			String certificateFile = obj.optString("certificateFile");
			chatHead = obj.optString("chatHead");
			SPUser.setData(id, userId, userName, chatHead, certificateFile);
		} else if (type == 2) {
			String status = null;
			try {
				JSONObject jsonObject = new JSONObject(result);
				status = jsonObject.optString("status", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (status.equals("success")) {

			}
		} else if (type == 3) { // getMyData
			// Type 3 copies the profile into the views. Free-text values pass through
			// StringUtil.convert and sex through Data.Sex.get. The four list-backed fields go
			// through the get helpers below, which replace values outside their list with a
			// default.
			JSONObject obj = new JSONObject(result);
			String field = obj.optString("field");
			String city = obj.optString("city");
			String expectCity = obj.optString("expectCity");
			String expectPosition = obj.optString("expectPosition");
			String workExperience = obj.optString("workExperience");
			String workState = obj.optString("workState");
			String experience = obj.optString("experience");
			String situation = obj.optString("situation");
			String personalSkill = obj.optString("personalSkill");
			String interest = obj.optString("interest");
			String profession = obj.optString("profession");
			String expectSalary = obj.optString("expectSalary");
			String expectEquity = obj.optString("expectEquity");
			String jobContent = obj.optString("jobContent");
			String sex = obj.optString("sex");
			String name = obj.optString("name");
			String email = obj.optString("email");
			String mobileNumber = obj.optString("mobileNumber");
			chatHead = obj.optString("chatHead");
			name2.setText(StringUtil.convert(name));
			introduce2.setText(StringUtil.convert(obj.optString("introduce")));
			sex2.setText(Data.Sex.get(sex));
			email2.setText(StringUtil.convert(email));
			mobileNumber2.setText(StringUtil.convert(mobileNumber));
			expectPosition2.setText(StringUtil.convert(expectPosition));
			expectCity2.setText(StringUtil.convert(expectCity));
			interest2.setText(StringUtil.convert(interest));
			profession2.setText(StringUtil.convert(profession));
			personalSkill2.setText(StringUtil.convert(personalSkill));
			
			workExperience2.setText(getWorkExperience(workExperience));
			workState2.setText(getWorkState(workState));
			field2.setText(getField(field));
			city2.setText(getCity(city));
			
			// The avatar is loaded with Picasso only when StringUtil.isNull rejects the path,
			// again prefixing the base address.
			if (!StringUtil.isNull(chatHead)) {
				Picasso.with(this).load("http://app.example"+chatHead).into(chatHead2);
			}
			// The content state is shown before the two lists are parsed.
			switchState(mMultiStateView, ViewState.CONTENT);
			
			JSONArray educations = obj.optJSONArray("educationList");
			int i;
			// A list is replaced only when the reply has a non-empty array. A missing or empty
			// array leaves the current entries untouched, including any added through events.
			if(educations != null && educations.length() > 0){
				mList.clear();
				for ( i = 0; i < educations.length(); i++) {
					Education temp = Education.conver((JSONObject) educations.get(i));
					mList.add(temp);
				}
				mAdapter.notifyDataSetChanged();
			}
			
			JSONArray workExperiences = obj.optJSONArray("workExperienceList");
			// Same rule as for education: the list is cleared and refilled only from a non-empty
			// workExperienceList array.
			if(workExperiences != null && workExperiences.length() > 0){
				nList.clear();
				for ( i = 0; i < workExperiences.length(); i++) {
					WorkExperience temp = WorkExperience.conver((JSONObject) workExperiences.get(i));
					nList.add(temp);
				}
				nAdapter.notifyDataSetChanged();
			}
		} else if (type == 4) { // saveMyData
			// Type 4 reads the save reply's status, defaulting to an empty string when the key is
			// missing.
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status", "");
			if (status.equals("success")) {
			}
		}
	}
	
	/**
	 * Returns the city unchanged when it is one of Partner.City's values, otherwise the Other
	 * value. For example, a value outside the list is shown as Other, and the next save sends
	 * Other.
	 */
	private String getCity(String city) {
		final String c;
		if (StringUtil.contains(Partner.City.getValues(), city)) {
			c = city; 
		} else {
			c = Partner.City.Other.getValue();
		}
		return c;
	}
	
	/**
	 * Same rule against Item.Field's values, falling back to Field.Other.
	 */
	private String getField(String field) {
		final String f;
		if (StringUtil.contains(Item.Field.getValues(), field)) {
			f = field; 
		} else {
			f = Item.Field.Other.getValue();
		}
		return f;
	}
	
	/**
	 * Same rule against Partner.WorkExperience's values, but it falls back to the Second value
	 * rather than an Other entry.
	 */
	private String getWorkExperience(String workExperience) {
		final String w;
		if (StringUtil.contains(Partner.WorkExperience.getValues(), workExperience)) {
			w = workExperience; 
		} else {
			w = Partner.WorkExperience.Second.getValue();
		}
		return w;
	}
	
	/**
	 * Same rule against Partner.WorkState's values, falling back to FullTime.
	 */
	private String getWorkState(String workState) {
		final String w;
		if (StringUtil.contains(Partner.WorkState.getValues(), workState)) {
			w = workState; 
		} else {
			w = Partner.WorkState.FullTime.getValue();
		}
		return w;
	}

	private void showSDialog(String content) {
		// Shows an alert whose title is the given text followed by a fixed suffix. Its single
		// positive button only cancels the dialog.
		Dialog dialog = new AlertDialog.Builder(this).setTitle(content + "不能修改！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}

				}).create();
		dialog.show();
	}

}
