/*
 * Registration screen with two tabs, email and phone, each backed by a fragment in a swipeable
 * pager. The phone fragment is given isRegister = true. initViewPager builds the fragments and
 * links each tab button and each page selection to switchTab, which restyles the tabs. A receiver
 * registered for Action listens for broadcasts from sendReceiver. selectPage then waits 2800 ms
 * and either opens MainActivity and closes LTLogin, or reopens LTLogin, finishing this screen in
 * both cases. Touches that no view consumes hide the soft keyboard.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.LTFragmentActivity;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.fragment.LTRegisterEmail;
import cn.zenvaro.jaldenex.fragment.account.RegisterPhoneFragment;

import java.util.ArrayList;
import java.util.List;

import cn.zenvaro.jaldenex.views.ViewPagerY4;

@SuppressLint("HandlerLeak")
public class LTRegister extends LTFragmentActivity {
	
	private static final String TAG = LTRegister.class.getName();	
	/**
	 * The broadcast action is this class's fully qualified name.
	 */
	public static final String Action = TAG;
	
	private ViewPagerY4 mViewPager;
	
	private TextView aTabText;
	private TextView bTabText;
	private ImageView aTabImg;
	private ImageView bTabImg;
	
	private RelativeLayout aTabBtn;
	private RelativeLayout bTabBtn;
	
	private InternalReceiver internalReceiver;
	
	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LTRegister.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initActionBar and initViewPager look up their views.
		this.setContentView(R.layout.lt_register);
		// The receiver is registered before the views are built. onDestroy unregisters the same
		// internalReceiver field.
		this.registerReceiver(new String[] { Action });
		initActionBar();
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is printed instead of being thrown out of
			// onDestroy.
			unregisterReceiver(internalReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	private void initActionBar() {
		TextView titleName = (TextView) findViewById(R.id.lt_actionbar_tittle);
		// If lt_actionbar_tittle is absent from lt_register, titleName is null and this line
		// throws.
		titleName.setText("注册");
	}

	
	private void initViewPager() {
		// Index 0 is the email fragment and index 1 is the phone fragment. The tab buttons, pager
		// positions and switchTab cases all share this order.
		List<Fragment> list = new ArrayList<Fragment>();
		Fragment emailFrg = new LTRegisterEmail();
		Fragment phoneFrg = new RegisterPhoneFragment();
		
		/**手机页面用于注册*/
		Bundle bundle=new Bundle();   
		// The same phone fragment class is used by LTForget without arguments, so this flag is the
		// only thing that marks it for registration.
		bundle.putBoolean("isRegister", true); 
		phoneFrg.setArguments(bundle);
		
		list.add(emailFrg);
		list.add(phoneFrg);
		
		aTabText = (TextView) findViewById(R.id.register_aa_text);
		bTabText = (TextView) findViewById(R.id.register_bb_text);
		
		aTabImg = (ImageView) findViewById(R.id.register_aa_img);
		bTabImg = (ImageView) findViewById(R.id.register_bb_img);
		
		aTabBtn = (RelativeLayout) findViewById(R.id.register_aa_btn);
		bTabBtn = (RelativeLayout) findViewById(R.id.register_bb_btn);
		
		aTabBtn.setOnClickListener(new ClickListener(0));
		bTabBtn.setOnClickListener(new ClickListener(1));
		
		mViewPager = (ViewPagerY4) findViewById(R.id.register_viewpager);
		mViewPager.setScrollable(true);
		// With two pages and a limit of one, both fragments stay attached while switching.
		mViewPager.setOffscreenPageLimit(1);
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(),list);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		
		aTabText.setText("邮箱注册");
		bTabText.setText("手机注册");
		
		mViewPager.setCurrentItem(0,true);
		// switchTab is called directly because onPageSelected does not fire when the pager stays
		// at item 0.
		switchTab(0);
	}

	/**
	 * Only onPageSelected acts, so the tabs change once a page is selected, not while it is being
	 * dragged.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		public void onPageSelected(int page) {
			switchTab(page);
		}
	}
	
	/**
	 * getItem returns the given fragment instances and never builds new ones. An out-of-range
	 * position throws.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;
		
		public PagerAdapter(FragmentManager fm,List<Fragment> list){
			super(fm);
			this.list = list;
		}
		
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	/**
	 * The selected tab gets lt_register_text and the divider image. The other tab gets
	 * lt_register_bg for both. Any other index changes nothing.
	 */
	private void switchTab(int index){
		switch (index) {
			case 0:
				aTabText.setTextColor(getResources().getColorStateList(R.color.lt_register_text));
				aTabImg.setImageResource(R.color.lt_register_divider);
				bTabText.setTextColor(getResources().getColorStateList(R.color.lt_register_bg));
				bTabImg.setImageResource(R.color.lt_register_bg);
				break;
			case 1:
				bTabText.setTextColor(getResources().getColorStateList(R.color.lt_register_text));
				bTabImg.setImageResource(R.color.lt_register_divider);
				aTabText.setTextColor(getResources().getColorStateList(R.color.lt_register_bg));
				aTabImg.setImageResource(R.color.lt_register_bg);
				break;	
			default:
				break;
		}
	}
	
	/**
	 * The index is fixed per button (0 email, 1 phone). The pager change then triggers
	 * onPageSelected, which restyles the tabs.
	 */
	public class ClickListener implements View.OnClickListener {
		private int index = 0;
		
		public ClickListener(int i){
			index = i;
		}
		
		public void onClick(View v) {
			mViewPager.setCurrentItem(index,true);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only touches that no view consumed arrive here. On ACTION_DOWN the keyboard of the
		// focused view is hidden when the view has a window token.
		if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null){
			if(getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
        return super.onTouchEvent(event);
    }
	
	/**
	 * A null array is ignored. One lazily created receiver is reused and registered for every
	 * action in a single filter.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray == null) {
			return;
		}
		final IntentFilter intentfilter = new IntentFilter();
		for (final String action : actionArray) {
			intentfilter.addAction(action);
		}
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
		registerReceiver(internalReceiver, intentfilter);
	}
	
	/**
	 * Static, so code holding only a Context can end registration: true leads to MainActivity,
	 * false to LTLogin.
	 */
	public static void sendReceiver(Context context,boolean isChecked){
		Intent intent = new Intent();
		intent.setAction(Action);
		intent.putExtra("isChecked", isChecked);
		context.sendBroadcast(intent);
	}
	
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an action are dropped. A missing isChecked extra reads as false.
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(Action)) {
				boolean isChecked = intent.getBooleanExtra("isChecked", false);
				selectPage(isChecked);
			}
		}
	}
	
	private void selectPage(final boolean isChecked) {
		handler.postDelayed(new Runnable() { // 页面延迟
					public void run() {
						if (isChecked) {
							/** 跳转到主页面 */
							MainActivity.show(LTRegister.this);
							// Closing LTLogin through AppManager keeps the login screen from
							// staying beneath MainActivity after registration succeeds.
							AppManager.getInstance().finishActivity(LTLogin.class);
							LTRegister.this.finish();
						} else {
							/** 跳转到登录注册 */
							LTLogin.show(LTRegister.this);
							LTRegister.this.finish();
						}
					}
				}, 2800);
	}
}
