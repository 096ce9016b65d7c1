/*
 * Builds a menu with one item for each Pager in a list, and puts the chosen pager's fragment into
 * a shared container. setManager must be called before setList, because setList builds the menu
 * only when a manager is already set. init stores each item's text, image and button views back on
 * its Pager. setDefault and the click Listener both repaint every item: the chosen one gets its on
 * icon and the selected color, and the others get their off icon and the normal color. setDefault
 * shows fragments by hiding and showing them through switchContent, while a click replaces the
 * container's contents through changeFragment.
 */
package cn.zenvaro.jaldenex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;

import java.util.List;

/**
 * @ClassName PagerHelper
 * @Description 页面切换
 * 
 */
public class PagerHelper extends LinearLayout {

	private FragmentManager manager;
	private List<Pager> list;
	/**
	 * Holds the last clicked index; setDefault does not change it.
	 */
	private int currIndex = 0;
	/**
	 * Both colors are loaded in init and stay null until setList has run with a manager and a
	 * non-empty list.
	 */
	private ColorStateList normal;
	private ColorStateList selected;

	private Resources resources;

	/**
	 * The fragment that switchContent last showed; it is null until the first setDefault that
	 * switches.
	 */
	private Fragment mContent;

	private Context context;

	public PagerHelper(Context context) {
		super(context);
		this.context = context;
	}

	public PagerHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PagerHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setManager(FragmentManager manager) {
		this.manager = manager;
	}

	public List<Pager> getList() {
		return list;
	}

	public void setList(List<Pager> list) {
		this.list = list;
		// A list set without a manager is kept, but no menu is built for it.
		if (manager == null || list == null || list.size() == 0)
			return;
		init();
	}

	private void init() {
		if (resources == null)
			resources = context.getResources();

		View parent_layout = LayoutInflater.from(context).inflate(R.layout.z_pagerhelper, null);
		FrameLayout container = (FrameLayout) parent_layout.findViewById(R.id.pagerhelper_container);
		LinearLayout cmenu = (LinearLayout) parent_layout.findViewById(R.id.pagerhelper_menu);

		// Each item's listener captures its loop index, so item i always selects list entry i.
		for (int i = 0; i < list.size(); i++) {
			LinearLayout item_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.z_pagerhelper_menu, null);
			LinearLayout btn = (LinearLayout) item_layout.findViewById(R.id.pagerhelper_menu_btn);
			TextView text_view = (TextView) item_layout.findViewById(R.id.pagerhelper_menu_text);
			ImageView img_view = (ImageView) item_layout.findViewById(R.id.pagerhelper_menu_img);
			cmenu.addView(item_layout);
			Pager pager = list.get(i);
			pager.setTv(text_view);
			pager.setLl(btn);
			pager.setIv(img_view);

			btn.setOnClickListener(new Listener(i));
		}

		// The colors are read after the item loop and then applied to every item. All items
		// therefore start unselected, with their off icon, until setDefault or a click.
		normal = resources.getColorStateList(R.color.lt_menu_pressed);
		selected = resources.getColorStateList(R.color.z_light);
		for (int i = 0; i < list.size(); i++) {
			Pager pager = list.get(i);
			Fragment fragment = pager.getFragment();
			String title = pager.getTitle();
			int off = pager.getOffRes();

			TextView tv = pager.getTv();
			ImageView iv = pager.getIv();

			tv.setText(title);
			tv.setTextColor(normal);
			iv.setImageResource(off);
		}

		// The inflated layout is added as a child that fills this view.
		this.addView(parent_layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void setDefault(int index) {
		// An index past the end changes nothing. A negative index matches no entry, so every item
		// is painted unselected and no fragment is switched. Example: with three pagers,
		// setDefault(1) selects the middle item and shows its fragment, while setDefault(3)
		// returns at once.
		if (index >= list.size())
			return;
		for (int i = 0; i < list.size(); i++) {
			final Pager pager = list.get(i);
			Fragment fragment = pager.getFragment();
			String title = pager.getTitle();
			int on = pager.getOnRes();
			int off = pager.getOffRes();

			TextView tv = pager.getTv();
			ImageView iv = pager.getIv();

			if (index == i) {
				tv.setTextColor(selected);
				iv.setImageResource(on);

				switchContent(mContent, fragment);
			} else {
				tv.setTextColor(normal);
				iv.setImageResource(off);
			}
		}

	}

	private void changeFragment(Fragment fragment) {

		// replace removes the fragments in the container, including ones added by switchContent,
		// and tags the new fragment "fragment".
		manager.beginTransaction().replace(R.id.pagerhelper_container, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	private void fragmentChange(Fragment f) {
		// The context must be a FragmentActivity, or the cast throws ClassCastException. This uses
		// the activity's own manager, not the one passed to setManager.
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.pagerhelper_container, f);
		transaction.commit();
	}
	
	private void switchContent(Fragment from, Fragment to) {
		// Choosing the fragment already shown does nothing, so repeating setDefault with the same
		// index starts no transaction.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.zovl_slide_out);
			// Nothing is shown before the first switch, so there is nothing to hide.
			if (from != null) {
				transaction.hide(from);
			}
			// A fragment is added only once and is afterwards just hidden or shown, so it stays in
			// the manager between switches.
			if (!to.isAdded()) {
				transaction.add(R.id.pagerhelper_container, to).commit();
			} else {
				transaction.show(to).commit();
			}
		}
	}

	public class Listener implements OnClickListener {
		private int index;

		public Listener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			for (int i = 0; i < list.size(); i++) {
				final Pager pager = list.get(i);
				Fragment fragment = pager.getFragment();
				String title = pager.getTitle();
				int on = pager.getOnRes();
				int off = pager.getOffRes();

				TextView tv = pager.getTv();
				ImageView iv = pager.getIv();

				if (i == index) {
					tv.setTextColor(selected);
					iv.setImageResource(on);

					// Clicks do not go through switchContent, so mContent keeps whatever
					// setDefault last set.
					changeFragment(fragment);
				} else {
					tv.setTextColor(normal);
					iv.setImageResource(off);
				}
			}
			currIndex = index;
		}

	}

}
