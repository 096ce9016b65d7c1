/*
 * Runs a search screen where a typed keyword is sent as two separate background POST requests, one
 * for partners and one for items. Each response is parsed on the main thread into a list that
 * directly backs its ArrayAdapter, and sets a found flag. Every parsed response then posts to a
 * shared main-looper handler, which redraws the screen from both flags. The container shows one of
 * a background, a loading and a results layout. Clearing the text returns to the background and
 * empties both lists, and tapping a row or a "more" bar opens another screen with the row's id or
 * the current keyword.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.LTActivity;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.net.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import jaldenex.net.NormalHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import com.synelix.example.lormerel.utils.NetUtil;
import android.util.Log;
import com.synelix.example.lormerel.utils.ThreadUtil;
import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.StringUtil;
import com.synelix.example.lormerel.utils.InputUtil;
import cn.zenvaro.jaldenex.views.ListViewY1;

/**
 * Each of the two search methods builds a handler on the calling thread, and the redraw handler is
 * bound to the main looper.
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends LTActivity {
	/**
	 * Tag for the request, parameter and response log lines written by the two search methods.
	 */
	private static final String TAG = SearchActivity.class.getSimpleName();
	/**
	 * Container that, after every change below, holds exactly one child: backgroundView,
	 * refreshingView or normalView; each swap calls removeAllViews first.
	 */
	private LinearLayout container;
	private View backgroundView;
	private View normalView;
	private View refreshingView;

	/**
	 * Keyword field; its current text is read both when submitting and inside the background
	 * runnables.
	 */
	private EditText keyWord4;
	private ImageView delete;

	// search_normal
	private LinearLayout partnerContainer;
	private ListViewY1 partnerListView;
	private PartnerAdapter partnerAdapter;
	/**
	 * Passed to PartnerAdapter's constructor, so clearing or filling this list and then calling
	 * notifyDataSetChanged is how the partner rows change.
	 */
	private List<Partner> partnerList = new ArrayList<Partner>();
	private LinearLayout partnerMore;
	private LinearLayout itemContainer;
	private ListViewY1 itemListView;
	private ItemAdapter itemAdapter;
	/**
	 * Backing list for ItemAdapter, changed the same way as partnerList.
	 */
	private List<Item> itemList = new ArrayList<Item>();
	private LinearLayout itemMore;
	private ScrollView myScrollView;

	/**
	 * Starts this screen from any activity with no extras.
	 */
	public static void show(Activity activity) {
		Intent intent = new Intent(activity, SearchActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initSearchBar's listeners touch container and both adapters, which initContentView
		// creates; that works because the listeners only fire on user input, after both calls have
		// returned.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_search);
		initSearchBar();
		initContentView();
	}

	private void initSearchBar() {
		keyWord4 = (EditText) findViewById(R.id.actionbar3_input);
		keyWord4.setHint("搜索");
		delete = (ImageView) findViewById(R.id.actionbar3_delete);

		// Makes the keyboard show a search action, which the listener below maps to mySearch.
		keyWord4.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keyWord4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A search action or a non-null Enter key event submits the search and is
				// consumed; any other action returns false so default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mySearch();
					return true;
				}
				return false;
			}
		});
		keyWord4.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// Once the text becomes empty, any shown results are dropped: the background
				// returns and both lists and adapters are emptied. Typing any character only
				// brings back the delete icon.
				if (TextUtils.isEmpty(charSequence)) {
					delete.setVisibility(View.GONE);
					container.removeAllViews();
					container.addView(backgroundView);
					partnerList.clear();
					partnerAdapter.notifyDataSetChanged();
					itemList.clear();
					itemAdapter.notifyDataSetChanged();
				} else {
					delete.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {
			}

			public void afterTextChanged(Editable editable) {
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clearing the text goes through the watcher above, which resets the screen.
				if (!TextUtils.isEmpty(keyWord4.getText())) {
					keyWord4.setText("");
				}
			}
		});

		findViewById(R.id.actionbar3_goback).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.actionbar3_confirm).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mySearch();
					}
				});
	}

	private void initContentView() {
		container = (LinearLayout) findViewById(R.id.search_container);
		// The three layouts are inflated with no parent and are attached to container only when
		// one of them is shown.
		backgroundView = LayoutInflater.from(SearchActivity.this).inflate(
				R.layout.z_search_background, null);
		normalView = LayoutInflater.from(SearchActivity.this).inflate(
				R.layout.z_search_normal, null);
		refreshingView = LayoutInflater.from(SearchActivity.this).inflate(
				R.layout.z_search_refreshing, null);

		// Scroll view inside the results layout; mySearch scrolls it to the top before each new
		// search.
		myScrollView = (ScrollView) normalView
				.findViewById(R.id.search_normal_scroll);

		partnerContainer = (LinearLayout) normalView
				.findViewById(R.id.search_normal_partner_container);
		partnerMore = (LinearLayout) normalView
				.findViewById(R.id.search_normal_partner_more);
		partnerListView = (ListViewY1) normalView
				.findViewById(R.id.search_normal_partner_listview);
		partnerAdapter = new PartnerAdapter(this);
		partnerListView.setAdapter(partnerAdapter);
		partnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {
				Intent intent = new Intent(SearchActivity.this,
						PartnersDActivity.class);
				// Opens the partner detail screen with a user info URL built from the tapped
				// partner's user id.
				intent.putExtra(PartnersDActivity.urlJSON, UrlUtil.getUserInfo(partnerAdapter.getItem(index).getUserId()));
				startActivity(intent);
			}
		});
		partnerMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the partner search screen with the keyword currently in the field, not
				// necessarily the one last submitted.
				new SearchPartnerActivity().show(SearchActivity.this, keyWord4
						.getText().toString());
			}
		});

		itemContainer = (LinearLayout) normalView
				.findViewById(R.id.search_normal_item_container);
		itemMore = (LinearLayout) normalView
				.findViewById(R.id.search_normal_item_more);
		itemListView = (ListViewY1) normalView
				.findViewById(R.id.search_normal_item_listview);
		itemAdapter = new ItemAdapter(this);
		itemListView.setAdapter(itemAdapter);
		itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {
				Intent intent = new Intent(SearchActivity.this,
						ItemDActivity.class);
				// The item detail screen receives the fixed pager value UrlUtil.ITEM_JINGXUAN and
				// the tapped item's id.
				intent.putExtra("pager", UrlUtil.ITEM_JINGXUAN);
				intent.putExtra("id", itemAdapter.getItem(index).getId());
				startActivity(intent);
			}
		});
		itemMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new SearchItemActivity().show(SearchActivity.this, keyWord4
						.getText().toString());
			}
		});
		// The screen starts on the background layout until a search is made.
		container.addView(backgroundView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only on a finger-down event, InputUtil decides from the focused view and the touch
		// whether to hide the keyboard. The event is always passed on to the normal dispatch
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (InputUtil.isSoftInputHiden(v, ev)) {
				InputUtil.hideSoftInput(v.getWindowToken(), SearchActivity.this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void mySearch() {
		// With no connection the method returns without any message; with empty text it shows a
		// toast and starts no request.
		if (NetUtil.isConnect()) {
			if (TextUtils.isEmpty(keyWord4.getText().toString())) {
				To.s("搜索内容不能为空");
			} else {
				// Shows the loading layout until the redraw handler replaces it.
				container.removeAllViews();
				container.addView(refreshingView);
				myScrollView.fullScroll(View.FOCUS_UP);
				// Both requests start at once and finish in any order; each completion triggers
				// its own redraw.
				myPartner();
				myItem();
			}
		}
	}

	/**
	 * Set by the partner response handler just before it posts to handler, and read there to
	 * decide whether the partner section is shown.
	 */
	boolean isPartner = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void myPartner() {
		// Created inside mySearch's call chain, which runs from UI listeners, so parsing and list
		// changes happen on the main thread.
		Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				partnerList.clear();
				// A null or empty result, from a failed request or an empty body, counts as no
				// partners, like an empty list or bad JSON.
				if (TextUtils.isEmpty(result)) {
					isPartner = false;
					handler.obtainMessage().sendToTarget();
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						JSONArray list = jsonObject.getJSONArray("list");
						jsonObject.optString("prePage");
						jsonObject.optString("nextPage");
						jsonObject.optString("preDisable");
						jsonObject.optString("nextDisabled");
						if (list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject item = (JSONObject) list.opt(i);
								// Each element of the "list" array is converted by Partner.conver
								// and appended; partnerList was cleared above, so results never
								// pile up across searches.
								partnerList.add(Partner.conver(item));
							}
							isPartner = true;
							handler.obtainMessage().sendToTarget();
						} else {
							isPartner = false;
							handler.obtainMessage().sendToTarget();

						}
					} catch (JSONException e) {
						isPartner = false;
						handler.obtainMessage().sendToTarget();

					}
				}
			}
		};
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// Stays null if doPost throws, so the handler then takes the no-partners path.
				String result = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Asks for page 1 with pageCount 3 and the typed keyword; the item search sends
				// pageCount 5 instead.
				params.add(new BasicNameValuePair("pageCount", "3"));
				params.add(new BasicNameValuePair("pageIndex", "1"));
				params.add(new BasicNameValuePair("keyWord", keyWord4.getText()
						.toString()));
				try {
					result = NormalHttpUtil
							.doPost(
									params,
									"http://portal.example/partner!getPartnersList.action");
					Log.e(TAG, "==Search==myPartner==http://portal.example/partner!getPartnersList.action");
					Log.e(TAG, "==Search==myPartner==" + params);
					Log.e(TAG, "==Search==myPartner==" + result);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Hands the raw response string to myHandler as the message object, for parsing on
				// the main thread.
				myHandler.obtainMessage(0, result).sendToTarget();
			}
		};
		ThreadUtil.submit(myRunnable);
	}

	/**
	 * Runs once per finished request, so twice per search. For example, partners found and items
	 * empty gives the results layout with the partner section visible and the item section gone.
	 * Both flags false gives the background layout.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			itemAdapter.notifyDataSetChanged();
			partnerAdapter.notifyDataSetChanged();
			if (!isPartner && !isItem) {
				container.removeAllViews();
				container.addView(backgroundView);
			} else {
				container.removeAllViews();
				container.addView(normalView);
			}
			if (isItem) {
				itemContainer.setVisibility(View.VISIBLE);
			} else {
				itemContainer.setVisibility(View.GONE);
			}
			if (isPartner) {
				partnerContainer.setVisibility(View.VISIBLE);
			} else {
				partnerContainer.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Set by the item response handler in the same way isPartner is set by the partner one.
	 */
	boolean isItem = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void myItem() {
		Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.obj;
				itemList.clear();
				// Same rules as the partner handler: an empty result, an empty "list" or a JSON
				// error all set isItem to false.
				if (TextUtils.isEmpty(result)) {
					isItem = false;
					handler.obtainMessage().sendToTarget();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray list = jsonObject.getJSONArray("list");
						jsonObject.optString("prePage");
						jsonObject.optString("nextPage");
						jsonObject.optString("preDisable");
						jsonObject.optString("nextDisabled");
						if (list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject item = (JSONObject) list.opt(i);
								itemList.add(Item.conver(item));
							}
							isItem = true;
							handler.obtainMessage().sendToTarget();
						} else {
							isItem = false;
							handler.obtainMessage().sendToTarget();
						}
					} catch (JSONException e) {
						isItem = false;
						handler.obtainMessage().sendToTarget();
					}
				}
			}
		};
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// Null unless the POST succeeds, which the handler reads as no items.
				String result = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pageCount", "5"));
				params.add(new BasicNameValuePair("pageIndex", "1"));
				params.add(new BasicNameValuePair("keyWord", keyWord4.getText()
						.toString()));
				try {
					// The approvalState=pass filter is part of the URL query, while the paging and
					// keyword go in the POST body.
					result = NormalHttpUtil
							.doPost(params,
									"http://portal.example/project!getProjectsList.action?approvalState=pass");
					Log.e(TAG, "==Search==myItem==http://portal.example/project!getProjectsList.action?approvalState=pass");
					Log.e(TAG, "==Search==myItem==" + params);
					Log.e(TAG, "==Search==myItem==" + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.obtainMessage(0, result).sendToTarget();
			}
		};
		ThreadUtil.submit(myRunnable);
	}

	private class PartnerAdapter extends ArrayAdapter<Partner> {

		public PartnerAdapter(Context context) {
			super(context, R.layout.lt_partner_row,
					R.id.partner_row_name, partnerList);
		}

		/**
		 * super.getView inflates or reuses lt_partner_row and fills partner_row_name with the
		 * record's toString. The name is then overwritten below along with the other fields.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			Partner record = getItem(position);
			TextView name4 = (TextView) view.findViewById(R.id.partner_row_name);
			TextView area4 = (TextView) view.findViewById(R.id.partner_row_field);
			TextView introduction4 = (TextView) view.findViewById(R.id.partner_row_situation);
			ImageView imageView = (ImageView) view.findViewById(R.id.partner_row_chatHead);
			name4.setText(StringUtil.convert(record.getName()));
			area4.setText(StringUtil.convert(record.getField()));
			introduction4.setText(StringUtil.convert(record.getSituation()));
			// A new image load is started for the avatar on every bind, including recycled rows.
			new RemoteImageHelper().loadImage(imageView, record.getChatHead(),
					true);
			return view;
		}
	}

	private class ItemAdapter extends ArrayAdapter<Item> {

		public ItemAdapter(Context context) {
			// The text view id given here is unused in practice, because getView inflates and
			// fills its own rows without calling super.
			super(context, R.layout.lt_item_row, R.id.item_row_projectName,
					itemList);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Item record = getItem(position);
			// The first bind of a row inflates it and caches its views in a ViewHolder stored as
			// the view tag. Recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.lt_item_row, null);
				holder.pic = (ImageView) convertView.findViewById(R.id.item_row_pic);
				holder.projectName = (TextView) convertView
						.findViewById(R.id.item_row_projectName);
				holder.projectIntroduce = (TextView) convertView
						.findViewById(R.id.item_row_projectIntroduce);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.projectName.setText(StringUtil
					.convert(record.getProjectName()));
			holder.projectIntroduce.setText(StringUtil
					.convert(StringUtil.convert(record
							.getProjectIntroduce())));
			// A row's pic tag is set only when the record has a pic. With no pic, a recycled row
			// keeps the tag of its earlier record, and the equality check below then starts no
			// load; the image is cleared first, so the earlier record's picture does not stay.
			holder.pic.setImageDrawable(null);
			if (record.getPic() != null)
				holder.pic.setTag(record.getPic());
			// When the record has a pic, the tag was just set to it, so the check passes and the
			// load starts for this record's picture.
			if (holder.pic.getTag() != null
					&& holder.pic.getTag().equals(record.getPic()))
				new RemoteImageHelper().loadImage(holder.pic, record.getPic(),
						true);
			return convertView;
		}

		/**
		 * Holds the row's looked-up views so each rebind only sets data.
		 */
		private class ViewHolder {
			ImageView pic;
			TextView schedule;
			TextView teamLeader;
			TextView projectIntroduce;
			TextView projectName;

		}
	}

}
