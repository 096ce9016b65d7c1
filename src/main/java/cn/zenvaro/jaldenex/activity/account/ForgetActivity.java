/*
 * Password recovery screen with two tabs, an email page and a phone page, hosted in a swipeable
 * pager. initViewPager builds both fragments in order, wires the tab buttons to page indices 0 and
 * 1 through ClickListener, and keeps the tab styling in step through PageChangeListener calling
 * switchTab. A broadcast on Action, sent with sendReceiver, carries an isChecked flag to
 * selectPage. After 2.8 seconds, selectPage opens the main screen and also closes the login
 * activity when the flag is true, or reopens login when it is false; this activity finishes in
 * both cases.
 */
package cn.zenvaro.jaldenex.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.MainActivity;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.fragment.account.ForgetEmailFragment;
import cn.zenvaro.jaldenex.fragment.account.RegisterPhoneFragment;
import cn.zenvaro.jaldenex.views.ViewPagerY4;

import java.util.ArrayList;
import java.util.List;

public class ForgetActivity extends BaseFragmentActivity {
    private final static String TAG = ForgetActivity.class.getSimpleName();
    public final static String Action = ForgetActivity.class.getName();

    private RelativeLayout aTabBtn, bTabBtn;
    private TextView aTabText, bTabText;
    private ImageView aTabImg, bTabImg;
    private ViewPagerY4 mViewPager;

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleReceiver(Intent intent) {
        super.handleReceiver(intent);
        if (intent.getAction().equals(Action)) {
            boolean isChecked = intent.getBooleanExtra("isChecked", false);
            selectPage(isChecked);
        }
    }

    /**
     * Lets the recovery pages report their outcome; handleReceiver treats a missing isChecked
     * extra as false.
     */
    public static void sendReceiver(Context context, boolean isChecked) {
        Intent intent = new Intent();
        intent.setAction(Action);
        intent.putExtra("isChecked", isChecked);
        context.sendBroadcast(intent);
    }

    /**
     * On true, LoginActivity is closed through AppManager as well, so back from the main screen
     * cannot land on login; on false, a fresh login screen is started instead.
     */
    private void selectPage(final boolean isChecked) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChecked) {
                    MainActivity.show(ForgetActivity.this);
                    AppManager.getInstance().finishActivity(LoginActivity.class);
                    ForgetActivity.this.finish();
                } else {
                    LoginActivity.show(ForgetActivity.this);
                    ForgetActivity.this.finish();
                }
            }
        }, 2800);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar and initViewPager both look views up by id, so they have to run after the
        // layout is set.
        setContentView(R.layout.activity_forget);
        registerReceiver(new String[]{Action});
        initActionBar();
        initViewPager();
    }

    private void initActionBar() {
        TextView textView = (TextView) findViewById(R.id.view_actionbar_tittle);
        textView.setText("找回密码");
    }

    public void initViewPager() {
        List<Fragment> list = new ArrayList<Fragment>();
        // List order fixes the page indices: 0 is the email fragment and 1 the phone fragment, and
        // the tab listeners and switchTab depend on that order. The phone fragment gets no
        // arguments Bundle here, whereas the register screen passes isRegister=true to it.
        Fragment fragment1 = new ForgetEmailFragment();
        Fragment fragment2 = new RegisterPhoneFragment();
        list.add(fragment1);
        list.add(fragment2);
        aTabText = (TextView) findViewById(R.id.activity_register_a_text);
        bTabText = (TextView) findViewById(R.id.activity_register_b_text);
        aTabImg = (ImageView) findViewById(R.id.activity_register_a_img);
        bTabImg = (ImageView) findViewById(R.id.activity_register_b_img);
        aTabBtn = (RelativeLayout) findViewById(R.id.activity_register_a_btn);
        bTabBtn = (RelativeLayout) findViewById(R.id.activity_register_b_btn);
        aTabBtn.setOnClickListener(new ClickListener(0));
        bTabBtn.setOnClickListener(new ClickListener(1));
        mViewPager = (ViewPagerY4) findViewById(R.id.activity_forget_viewpager);
        mViewPager.setScrollable(true);// 可以滚动;
        // With only two pages, a limit of 1 keeps the hidden page alive instead of destroying it
        // on each swipe.
        mViewPager.setOffscreenPageLimit(1);
        Adapter adapter = new Adapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        aTabText.setText("邮箱找回");
        bTabText.setText("手机找回");
        // Selecting the page that is already current does not fire onPageSelected, so switchTab(0)
        // is called directly to apply the first tab's styling.
        mViewPager.setCurrentItem(0, true);
        switchTab(0);
    }

    /**
     * The tab for index gets the normal text color and a filled indicator, while the other tab
     * gets the unselected color and a transparent indicator. For example, index 1 highlights the
     * phone tab and dims the email tab. Any index other than 0 or 1 changes nothing.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                aTabText.setTextColor(getResources().getColorStateList(R.color.activity_register_text_normal));
                aTabImg.setImageResource(R.color.activity_register_text_normal);
                bTabText.setTextColor(getResources().getColorStateList(R.color.activity_register_text_unselected));
                bTabImg.setImageResource(android.R.color.transparent);
                break;
            case 1:
                bTabText.setTextColor(getResources().getColorStateList(R.color.activity_register_text_normal));
                bTabImg.setImageResource(R.color.activity_register_text_normal);
                aTabText.setTextColor(getResources().getColorStateList(R.color.activity_register_text_unselected));
                aTabImg.setImageResource(android.R.color.transparent);
                break;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Fires for both swipes and setCurrentItem calls, so the tab styling follows the pager
         * whether the user swipes or taps a tab.
         */
        @Override
        public void onPageSelected(int arg0) {
            switchTab(arg0);
        }

    }

    /**
     * Serves fragments from the fixed list; getCount returns the list size, so the pager only asks
     * getItem for indices 0 to size-1.
     */
    public class Adapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public Adapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int index) {
            return list.get(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Each instance holds one page index. A tap animates the pager to that page, and the highlight
     * then updates through onPageSelected, not here.
     */
    public class ClickListener implements View.OnClickListener {
        private int index;

        public ClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index, true);
        }
    }
}
