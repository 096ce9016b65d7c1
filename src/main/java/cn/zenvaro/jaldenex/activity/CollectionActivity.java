/*
 * Shows a two-page collection screen, with a CollectionIFragment first and a CollectionPFragment
 * second, each reached by its tab button or by swiping the pager. onCreate sets the layout, then
 * initViewPager builds the fragment list and gives each tab button a ClickListener that moves the
 * pager. It also installs a PageChangeListener that repaints the tabs through switchTab. Tab
 * clicks change the colors only indirectly: the pager moves, fires onPageSelected, and switchTab
 * marks the chosen tab red and the other gray.
 */
package cn.zenvaro.jaldenex.activity;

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
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.fragment.CollectionIFragment;
import cn.zenvaro.jaldenex.fragment.CollectionPFragment;
import cn.zenvaro.jaldenex.views.ViewPagerY4;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity {

    private static final String TAG = CollectionActivity.class.getSimpleName();

    private ViewPagerY4 mViewPager;
    private RelativeLayout aTabBtn, bTabBtn;
    private TextView aTabText, bTabText;
    private ImageView aTabImg, bTabImg;

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // The layout must be set first, since both init methods look up their views in it with
        // findViewById.
        initActionBar();
        initViewPager();
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        TextView mTitle = (TextView) findViewById(R.id.view_actionbar_tittle);
        mTitle.setText("我的收藏");
    }

    /**
     * 初始化Pager
     */
    private void initViewPager() {
        // List order sets page order: index 0 is the first tab's page and index 1 the second's,
        // matching the indices given to ClickListener and handled by switchTab.
        List<Fragment> list = new ArrayList<>();
        Fragment projectFragment = new CollectionIFragment();
        Fragment resumeFragment = new CollectionPFragment();
        list.add(projectFragment);
        list.add(resumeFragment);
        // init widget
        aTabText = (TextView) findViewById(R.id.activity_collection_a_text);
        bTabText = (TextView) findViewById(R.id.activity_collection_b_text);
        aTabImg = (ImageView) findViewById(R.id.activity_collection_a_img);
        bTabImg = (ImageView) findViewById(R.id.activity_collection_b_img);
        aTabBtn = (RelativeLayout) findViewById(R.id.activity_collection_a_btn);
        bTabBtn = (RelativeLayout) findViewById(R.id.activity_collection_b_btn);
        aTabBtn.setOnClickListener(new ClickListener(0));
        bTabBtn.setOnClickListener(new ClickListener(1));
        // init viewpager
        mViewPager = (ViewPagerY4) findViewById(R.id.activity_collection_viewpager);
        mViewPager.setScrollable(true);
        // A limit of one neighbour page means that, with only two pages, both fragments stay
        // created while the user switches between them.
        mViewPager.setOffscreenPageLimit(1);
        // getItem returns entries of this list by position, so the list must hold exactly one
        // fragment per page.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        // init data
        aTabText.setText("项目");
        bTabText.setText("简历");
        // switchTab is also called directly, so the starting tab colors are set without relying on
        // a page-change event.
        mViewPager.setCurrentItem(0, true);
        switchTab(0);
    }

    /**
     * 设置选中时候的文字颜色和图标
     *
     * @param position
     */
    private void switchTab(int position) {
        // Only positions 0 and 1 are handled; any other value leaves both tabs unchanged. The same
        // color resource serves as both text color and tab image, so the image is drawn in that
        // color.
        switch (position) {
            case 0:
                aTabText.setTextColor(getResources().getColorStateList(R.color.activity_collection_red));
                aTabImg.setImageResource(R.color.activity_collection_red);
                bTabText.setTextColor(getResources().getColorStateList(R.color.activity_collection_gray));
                bTabImg.setImageResource(R.color.activity_collection_gray);
                break;
            case 1:
                bTabText.setTextColor(getResources().getColorStateList(R.color.activity_collection_red));
                bTabImg.setImageResource(R.color.activity_collection_red);
                aTabText.setTextColor(getResources().getColorStateList(R.color.activity_collection_gray));
                aTabImg.setImageResource(R.color.activity_collection_gray);
                break;
        }
    }

    /**
     * 项目，简历的切换按钮
     */
    public class ClickListener implements View.OnClickListener {

        private int index = 0;

        public ClickListener(int index) {
            super();
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // This only moves the pager; the tab colors follow through
            // PageChangeListener.onPageSelected.
            mViewPager.setCurrentItem(index, true);
        }

    }

    /**
     * Pager滑动的时候切换图片暨按钮
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int page) {
            // Receives the new page index after a swipe or a setCurrentItem to another page, and
            // switchTab repaints both tabs from it.
            switchTab(page);
        }

    }

    /**
     * FragmentPager
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public PagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1, here 0 or 1.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

}
