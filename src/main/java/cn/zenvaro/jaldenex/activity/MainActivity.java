/*
 * Runs the app's main screen: a three-tab bottom menu swaps a project fragment, a chat launcher
 * fragment and a profile fragment inside one container, and the action bar title and plus button
 * follow the selected tab. onCreate builds the views in a fixed order, then starts a chain of two
 * background HTTP posts. The profile response is parsed on the UI thread and stored through
 * SPUser, and only then does the chat-account request start, whose credentials are also stored
 * through SPUser. The static jsonData stores both sets of fields from one response and then signs
 * in through RongLian with an ECUser read back from SPUser. The activity also handles a double
 * back press to exit, hides the keyboard on touch, and opens a chat screen from a new intent.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.account.AppstartActivity;
import cn.zenvaro.jaldenex.activity.account.LoginActivity;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.alarm.HeartBeatAlarm;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.fragment.ItemFragment;
import cn.zenvaro.jaldenex.fragment.MineFragment;
import cn.zenvaro.jaldenex.net.NormalHttpMethod;
import cn.zenvaro.jaldenex.sp.SPUser;

import com.synelix.example.lormerel.app.RongLian;
import com.synelix.example.lormerel.entity.ECUser;
import com.synelix.example.lormerel.utils.InputUtil;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.ConversationListFragment;
import com.synelix.example.ui.ECLauncherUI;
import com.synelix.example.ui.chatting.ChattingActivity;
import com.synelix.example.ui.contact.ECContacts;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

/**
 * 主窗口
 */
@SuppressLint({ "ResourceAsColor", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseFragmentActivity implements ConversationListFragment.OnUpdateMsgUnreadCountsListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	// Static so other classes can reach the WeChat API handle; it stays null until initWeChat runs
	// in onCreate.
	public static IWXAPI wxApi;

	public static void show(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	private void test() {
	}

	private TextView tittleAB;
	// Titles for tabs 0..2, read from string resources in initMenuBar and applied by switchTab.
	private String taba, tabb, tabc;// 中间顶部的标题

	private LinearLayout aBtn, bBtn, cBtn;
	private TextView aText, bText, cText;
	private ImageView aImg, bImg, cImg;

	private ImageView plusAB;

	// Tab fragments indexed by tab position: 0 items, 1 chat, 2 mine. Because the list is static,
	// every instance shares it; onDestroy clears and nulls it, which is why initFragment recreates
	// it when null.
	private static List<Fragment> list = new ArrayList<Fragment>();
	// Fragment currently shown in the container; switchContent compares against it to skip a
	// switch to the tab already visible.
	private Fragment mContent;

	// Starts at 0 to match the first fragment shown by initFragment; switchTab reads it to know
	// which old tab icon to reset.
	private int currIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HeartBeatAlarm.start(this);
		AppManager.getInstance().finishActivity(LoginActivity.class);
		AppManager.getInstance().finishActivity(AppstartActivity.class);

		// 微信SDK
		initWeChat();

		// The layout must be set before the init methods below, since they all look up views with
		// findViewById.
		setContentView(R.layout.activity_main);

		// initActionBar has to run before initMenuBar, because initMenuBar writes the first title
		// into tittleAB, which is only assigned here.
		initActionBar();
		initMenuBar();
		initFragment();

		// Fetches the user's data off the UI thread; mRunnable then chains the chat-account
		// request.
		new Thread(mRunnable).start();

		test();
	}

	@Override
	protected void onDestroy() {
		// A later onCreate rebuilds the list through initFragment.
		list.clear();
		list = null;
		super.onDestroy();
	}

	/** 设置ActionBar **/
	private void initActionBar() {
		tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);

		ImageView gobackAB = (ImageView) findViewById(R.id.view_actionbar_goback);
		// On this screen the back slot is disabled and shows the logo instead, with 6 px padding.
		gobackAB.setEnabled(false);
		gobackAB.setImageResource(R.drawable.view_actionbar_logo);
		gobackAB.setPadding(6, 6, 6, 6);
		gobackAB.setVisibility(View.VISIBLE);

		ImageView moreAB = (ImageView) findViewById(R.id.view_actionbar_more);
		moreAB.setVisibility(View.GONE);
		moreAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ImageView searchAB = (ImageView) findViewById(R.id.view_actionbar_search);
		searchAB.setVisibility(View.GONE);
		searchAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Visible only while tab 0 is selected, since switchTab toggles it.
		plusAB = (ImageView) findViewById(R.id.view_actionbar_item);
		plusAB.setVisibility(View.VISIBLE);
		plusAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemPActivity.show(MainActivity.this);
			}
		});
	}

	// Moves the whole task to the background without finishing this activity.
	public void doTaskToBackEvent() {
		MainActivity.this.moveTaskToBack(true);
	}

	// Runs on the worker thread started in onCreate. A failed post leaves json null, so nothing is
	// stored and nRunnable never starts.
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			String json = null;
			try {
				NormalHttpMethod hm = new NormalHttpMethod();
				String url = "https://app.example/index!getMyData.action";
				json = hm.post(null, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String j = json;
			// Parsing and the SPUser write happen back on the UI thread. Starting nRunnable from
			// here means the chat-account request begins only after the profile data was stored.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!TextUtils.isEmpty(j)) {
							JSONObject json = new JSONObject(j);
							String pId = json.optString("id");
							String userId = json.optString("userId");
							String userName = json.optString("userName");
							String locale = json.optString("locale");
							String school = json.optString("school");
							String email = json.optString("email");
							String mobileNumber = json.optString("mobileNumber");
							String certificateNum = json.optString("certificateNum");
							String certificateFile = json.optString("certificateFile");
							String chatHead = json.optString("chatHead");
							String subAccountSid = json.optString("subAccountSid");
							String subToken = json.optString("subToken");
							String voipAccount = json.optString("voipAccount");
							String voipPwd = json.optString("voipPwd");
							SPUser.setData(pId, userId, userName, chatHead, certificateFile);
							new Thread(nRunnable).start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	// Time in ms of the last exit toast. It is 0 at start, so the first back press always shows
	// the toast instead of exiting.
	private long exitTime;// 记录退出程序时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at t=10000 gives 10000-0 > 2000, so after 300 ms the toast shows
			// and exitTime becomes 10300. A press at 11500 gives 1200 and finishes; one at 12500
			// gives 2200 and shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						To.s("再按一次退出程序");
						exitTime = System.currentTimeMillis();
					}
				}, 300);
			} else {
				finish();
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			// 屏蔽Menu键
			break;
		default:
			// Other keys return false, so they count as unhandled.
			handled = false;
			break;
		}
		return handled;
	}

	/** 消息框内软键盘隐藏 **/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获取当前获得Activity的控件View
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On each touch-down, InputUtil decides from the focused view and the event whether to
			// hide the keyboard. The event is always passed on to super afterwards.
			View v = getCurrentFocus();
			if (InputUtil.isSoftInputHiden(v, ev))
				InputUtil.hideSoftInput(v.getWindowToken(), MainActivity.this);
		}
		return super.dispatchTouchEvent(ev);
	}

	// ======================================

	private void initFragment() {
		// An earlier instance's onDestroy may have nulled the static list.
		if (list == null) {
			list = new ArrayList<Fragment>();
		}
		list.clear();// 清空
		// switchContent depends on manager, which is only filled here when it is still null.
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		Fragment item = new ItemFragment();// 项目
		Fragment chat = new ECLauncherUI();// 聊天
		Fragment mine = new MineFragment();// 我的

		list.add(item);
		list.add(chat);
		list.add(mine);

		// Fragment 0 goes in through replace with tag "fragment". The other two are only added to
		// the container the first time switchContent reaches them.
		mContent = list.get(0);
		changeFragment(list.get(0));
	}

	// 初始化菜单图标
	public void initMenuBar() {
		Resources mResources = getResources();
		taba = mResources.getString(R.string.view_menu_first);
		tabb = mResources.getString(R.string.view_menu_second);
		tabc = mResources.getString(R.string.view_menu_third);

		aText = (TextView) findViewById(R.id.view_menu_a_text);
		bText = (TextView) findViewById(R.id.view_menu_b_text);
		cText = (TextView) findViewById(R.id.view_menu_c_text);

		aImg = (ImageView) findViewById(R.id.view_menu_a_img);
		bImg = (ImageView) findViewById(R.id.view_menu_b_img);
		cImg = (ImageView) findViewById(R.id.view_menu_c_img);

		aBtn = (LinearLayout) findViewById(R.id.view_menu_a_btn);
		bBtn = (LinearLayout) findViewById(R.id.view_menu_b_btn);
		cBtn = (LinearLayout) findViewById(R.id.view_menu_c_btn);

		// These indexes match the fragment positions in list.
		aBtn.setOnClickListener(new OnClick(0));
		bBtn.setOnClickListener(new OnClick(1));
		cBtn.setOnClickListener(new OnClick(2));

		tittleAB.setText(taba);
		aText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
		aImg.setImageResource(R.drawable.view_menu_a_checked);
	}

	// 选定菜单项目的监听事件
	public class OnClick implements View.OnClickListener {
		/**
		 * Fixed at construction and passed to switchTab on every click.
		 */
		private int index = 0;

		public OnClick(int i) {
			index = i;
		}

		public void onClick(View v) {
			switchTab(index);
		}
	}

	// 改变选中的tab
	private void switchTab(int index) {
		// Each case sets the new tab's title, plus-button visibility and checked icon, and resets
		// only the previous tab's icon, found through currIndex. Selecting the current tab again
		// resets nothing, and switchContent then does nothing.
		switch (index) {
		case 0:
			tittleAB.setText(taba);
			plusAB.setVisibility(View.VISIBLE);
			aText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
			aImg.setImageResource(R.drawable.view_menu_a_checked);
			if (currIndex == 1) {
				bText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				bImg.setImageResource(R.drawable.view_menu_b_normal);
			} else if (currIndex == 2) {
				cText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				cImg.setImageResource(R.drawable.view_menu_c_normal);
			}
			switchContent(mContent, list.get(index));
			break;
		case 1:
			tittleAB.setText(tabb);
			plusAB.setVisibility(View.GONE);
			bText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
			bImg.setImageResource(R.drawable.view_menu_b_checked);
			if (currIndex == 2) {
				cText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				cImg.setImageResource(R.drawable.view_menu_c_normal);
			} else if (currIndex == 0) {
				aText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				aImg.setImageResource(R.drawable.view_menu_a_normal);
			}
			switchContent(mContent, list.get(index));
			break;
		case 2:
			tittleAB.setText(tabc);
			plusAB.setVisibility(View.GONE);
			cText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
			cImg.setImageResource(R.drawable.view_menu_c_checked);
			if (currIndex == 0) {
				aText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				aImg.setImageResource(R.drawable.view_menu_a_normal);
			} else if (currIndex == 1) {
				bText.setTextColor(getResources().getColorStateList(R.color.view_menu_normal));
				bImg.setImageResource(R.drawable.view_menu_b_normal);
			}
			switchContent(mContent, list.get(index));
			break;
		// An index outside 0..2 changes nothing on screen but is still stored in currIndex.
		default:
			break;
		}
		currIndex = index;
	}

	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_container, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	/**
	 * 选择fragment
	 * 
	 * @param fragment
	 *            选择fragment
	 */
	public void chooseFragment(Fragment fragment) {
		// Unlike switchContent, this replaces the container content and leaves mContent and
		// currIndex as they were.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_main_container, fragment);
		transaction.commit();
	}

	/**
	 * 切换界面
	 * 
	 * @param from
	 *            当前显示的界面
	 * @param to
	 *            切换内容界面
	 */
	public void switchContent(Fragment from, Fragment to) {
		// from is hidden rather than removed, so each tab fragment keeps its state. Example: the
		// first switch from 0 to 1 hides item and adds chat; going back to 0 finds item added, so
		// it hides chat and shows item.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.activity_hold);

			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.activity_main_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	// Started only from mRunnable's UI-thread step. A failed or empty response leaves the stored
	// chat credentials unchanged.
	private final Runnable nRunnable = new Runnable() {
		@Override
		public void run() {
			String json = null;
			try {
				NormalHttpMethod hm = new NormalHttpMethod();
				String url = "https://app.example/chatAccount!getMyChatAccount.action";
				json = hm.post(null, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final String j = json;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!TextUtils.isEmpty(j)) {
							JSONObject json = new JSONObject(j);
							String id = json.optString("id");
							String userId = json.optString("userId");
							String dateCreated = json.optString("dateCreated");
							String subAccountSid = json.optString("subAccountSid");
							String subToken = json.optString("subToken");
							String voipAccount = json.optString("voipAccount");
							String voipPwd = json.optString("voipPwd");
							
							// getECUser later reads these four credentials back from SPUser.
							SPUser.setAccount(subAccountSid, subToken, voipAccount, voipPwd);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	// Expects the user and account fields under a "chatAccount" object. If that object is missing,
	// getJSONObject throws JSONException, which is caught, so nothing is stored and no chat
	// sign-in happens.
	public static void jsonData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			
			JSONObject chatAccount = json.getJSONObject("chatAccount");
			
			String id = chatAccount.optString("id");
			String userId = chatAccount.optString("userId");
			String userName = chatAccount.optString("userName");
			String locale = chatAccount.optString("locale");
			String school = chatAccount.optString("school");
			String email = chatAccount.optString("email");
			String mobileNumber = chatAccount.optString("mobileNumber");
			String certificateNum = chatAccount.optString("certificateNum");
			String certificateFile = chatAccount.optString("certificateFile");
			String chatHead = chatAccount.optString("chatHead");
			String subAccountSid = chatAccount.optString("subAccountSid");
			String subToken = chatAccount.optString("subToken");
			String voipAccount = chatAccount.optString("voipAccount");
			String voipPwd = chatAccount.optString("voipPwd");
			
			// Both SPUser writes must come before getECUser, which builds the user only from
			// SPUser.
			SPUser.setData(id, userId, userName, chatHead, certificateFile);
			SPUser.setAccount(subAccountSid, subToken, voipAccount, voipPwd);

			// 登入容联
			RongLian.initAccount(getECUser());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Copies the stored profile and chat credentials from SPUser into a new ECUser; introduce and
	// p_type are always empty strings.
	private static ECUser getECUser() {
		ECUser user = new ECUser();
		user.setName(SPUser.getUserName());
		user.setPicture(SPUser.getChatHead());

		user.setIntroduce("");

		user.setP_id(SPUser.getId());
		user.setP_userId(SPUser.getUserId());
		user.setP_type("");

		user.setSubAccountSid(SPUser.getSubAccountSid());
		user.setSubToken(SPUser.getSubToken());
		user.setVoipAccount(SPUser.getVoipAccount());
		user.setVoipPwd(SPUser.getVoipPwd());

		return user;
	}

	/** 微信SDK **/
	private void initWeChat() {
		// The same id is used both to create the API and to register the app with it.
		String App_ID = "YOUR_WECHAT_APP_ID";
		wxApi = WXAPIFactory.createWXAPI(this, App_ID);
		wxApi.registerApp(App_ID);
	}

	@Override
	public void OnUpdateMsgUnreadCounts() {

	}

	@Override
	protected void onNewIntent(Intent queryIntent) {
		super.onNewIntent(queryIntent);
		// Either extra may be absent, which gives null.
		final String main_FromUserName = queryIntent.getStringExtra("Main_FromUserName");
		final String main_FromVoipAccount = queryIntent.getStringExtra("Main_FromVoipAccount");
		
		// When a contact matches the user name, the chat opens with its contact id and nickname.
		// Otherwise the voip account becomes the recipient and the user name is shown instead.
		final ECContacts contacts = ContactSqlManager.getContactLikeUsername(main_FromUserName);
		if(contacts != null) {
			Intent intent = new Intent(this, ChattingActivity.class);
			intent.putExtra("recipients", contacts.getContactid());
			intent.putExtra("contact_user", contacts.getNickname());
			startActivity(intent);
		} else {
			// 查不到好友信息时直接使用voip帐号
			Intent intent = new Intent(this, ChattingActivity.class);
			intent.putExtra("recipients", main_FromVoipAccount);
			intent.putExtra("contact_user", main_FromUserName);

			startActivity(intent);
		}
	}
}
