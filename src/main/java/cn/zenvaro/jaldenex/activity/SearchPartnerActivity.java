/*
 * Searches partners by keyword against a paged remote list and shows them in a pull-up list.
 * onCreate reads the keyword extra, builds the search bar and the content views, then autoSearch
 * fills the input and calls myReflash. myReflash requests page 1, and its Handler replaces myList
 * and shows normalView. Pulling up calls myLoading, which requests page pageIndex and appends the
 * results. Both Handlers write the shared fields myList, pageIndex and nextDisabled, and MyAdapter
 * renders myList.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.LTActivity;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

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
 * 搜索伙伴
 */
@SuppressLint("HandlerLeak")
public class SearchPartnerActivity extends LTActivity {
	private static final String TAG = SearchPartnerActivity.class.getSimpleName();

	private PullToRefreshScrollView myScrollView;
	private ListViewY1 myListView;
	private MyAdapter myAdapter;
	/**
	 * Backing list handed to MyAdapter, so clearing or appending here and then calling
	 * notifyDataSetChanged is what updates the list view.
	 */
	private List<Partner> myList = new ArrayList<Partner>();
	/**
	 * Inflated once in initContentView and swapped into container to show the current search
	 * state.
	 */
	private View normalView, refreshingView, loadingView, nomoreView;
	EditText keyWord4;
	ImageView delete;
	LinearLayout container;
	String keyWord;
	/**
	 * Next page for myLoading to request: a non-empty refresh sets it to 2, and each non-empty
	 * loaded page adds one, so it is 3 after one refresh and one load.
	 */
	int pageIndex=1;

	/**
	 * Copied from every response; myLoading treats nextDisabled equal to "class='disabled'" as no
	 * further page, while the empty string that optString returns for a missing key lets loading
	 * go on.
	 */
	String preDisable, nextDisabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_search);
		// If the extra is absent this is null, setText(null) leaves the field empty, and the
		// automatic search stops at the empty-input toast.
		keyWord= getIntent().getStringExtra("keyWord");
		initSearchBar();
		// Must run before autoSearch, because setText fires the TextWatcher from initSearchBar,
		// whose empty-text branch uses container and myAdapter, both assigned here.
		initContentView();
		autoSearch();

	}

	/**
	 * Passes the keyword under the "keyWord" extra that onCreate reads back.
	 */
	public void show(Activity fromActivity, String keyWord){
		Intent intent  = new Intent(fromActivity, SearchPartnerActivity.class);
		intent.putExtra("keyWord",keyWord);
		fromActivity.startActivity(intent);
	}


	/**
	 * 初始化搜索栏
	 */
	private void initSearchBar(){
		keyWord4 = (EditText) findViewById(R.id.actionbar3_input);
		keyWord4.setHint("搜索人才");
		delete = (ImageView) findViewById(R.id.actionbar3_delete);

		keyWord4.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keyWord4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the soft keyboard's search action or a hardware Enter key;
				// returning true consumes the event so nothing else handles it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					myReflash();
					return true;
				}
				return false;
			}
		});
		keyWord4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the input hides the delete button and wipes the shown results and the
				// list, so stale matches never stay under an empty query.
				if(TextUtils.isEmpty(s)) {
					delete.setVisibility(View.GONE);
					container.removeAllViews();
					myList.clear();
					myAdapter.notifyDataSetChanged();
				}
				else
				{
					delete.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text fires onTextChanged above, which does the result cleanup.
				if (!TextUtils.isEmpty(keyWord4.getText())) {
					keyWord4.setText("");
				}
			}
		});
		findViewById(R.id.actionbar3_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.actionbar3_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myReflash();
			}
		});
	}

	/**
	 * 初始化内容视图
	 */
	private void initContentView(){
		container = (LinearLayout) findViewById(R.id.search_container);
		normalView = LayoutInflater.from(this).inflate(
				R.layout.z_search_normal_partner, null);
		refreshingView = LayoutInflater.from(this).inflate(R.layout.z_search_refreshing,null);
		loadingView = LayoutInflater.from(this).inflate(R.layout.z_search_loading,null);
		nomoreView = LayoutInflater.from(this).inflate(R.layout.z_search_nomore,null);

		// The list and the scroll view live inside normalView, not the activity layout, so they
		// appear only after normalView is added to container.
		myListView = (ListViewY1) normalView.findViewById(R.id.search_normal_partner_list);
		myAdapter = new MyAdapter(this);
		myListView.setAdapter(myAdapter);
		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(SearchPartnerActivity.this,
								PartnersDActivity.class);
						// Opens the detail screen with the user-info URL that UrlUtil builds from
						// the clicked partner's user id.
						intent.putExtra(PartnersDActivity.urlJSON, UrlUtil.getUserInfo(myAdapter.getItem(position).getUserId()));
						startActivity(intent);
					}
				});
		myScrollView = (PullToRefreshScrollView) normalView.findViewById(R.id.search_normal_partner_scroll);
		// Only pull-up is enabled, so in practice the listener reaches myLoading; the pull-down
		// branch would start a fresh page-1 search.
		myScrollView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		myScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				myReflash();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				myLoading();
			}
		});
	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked on each finger-down only; the event is always passed to super afterwards, so
		// normal touch handling still runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (InputUtil.isSoftInputHiden(v, ev)) {
				InputUtil.hideSoftInput(v.getWindowToken(), this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 自动搜索
	 */
	private void autoSearch(){
		keyWord4.setText(keyWord);
		myReflash();
	}


	private void myReflash(){
		// 判断网络是否已连接
		if (NetUtil.isConnect()){
			if(TextUtils.isEmpty(keyWord4.getText().toString())) {
				To.s("搜索内容不能为空");
			}
			else
			{
				container.removeAllViews();
				// refreshingView stays in container until the Handler replaces it with the result
				// or clears it.
				container.addView(refreshingView);
				// Created on the thread that calls myReflash, which is the UI thread here, so
				// handleMessage can touch the views.
				final Handler myHandler = new Handler() {
					public void handleMessage(Message msg) {
						String result = (String) msg.obj;
						// The list is cleared first so a refresh replaces the results; an empty,
						// malformed or zero-item response leaves container empty.
						myList.clear();
						if (TextUtils.isEmpty(result)) {
							myAdapter.notifyDataSetChanged();
							container.removeAllViews();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONArray list = jsonObject.getJSONArray("list");
								jsonObject.optString("prePage");
								jsonObject.optString("nextPage");
								preDisable = jsonObject.optString("preDisable");
								nextDisabled = jsonObject.optString("nextDisabled");
								if (list.length() > 0) {
									for (int i = 0; i < list.length(); i++) {
										JSONObject item = (JSONObject) list.opt(i);
										// Each array element is cast to JSONObject and mapped by
										// Partner.conver.
										myList.add(Partner.conver(item));
									}
									// Page 1 is shown, so the next load asks for page 2.
									pageIndex = 2;
									myAdapter.notifyDataSetChanged();
									container.removeAllViews();
									container.addView(normalView);
								} else {
									myAdapter.notifyDataSetChanged();
									container.removeAllViews();
								}
							} catch (JSONException e) {
								myAdapter.notifyDataSetChanged();
								container.removeAllViews();
							}
						}
					}
				};
				// Always asks for page 1 with 10 rows, using the keyword as it is in the input
				// when the request runs.
				Runnable myRunnable = new Runnable() {
					public void run() {
						String result = null;
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("pageCount","10"));
						params.add(new BasicNameValuePair("pageIndex","1"));
						params.add(new BasicNameValuePair("keyWord",keyWord4.getText().toString()));
						try {
							result = NormalHttpUtil
									.doPost(params,
											"http://api.example/partner!getPartnersList.action");
							Log.e(TAG, "==SearchPartner==myReflash==http://api.example/partner!getPartnersList.action");
							Log.e(TAG, "==SearchPartner==myReflash=="+params);
							Log.e(TAG, "==SearchPartner==myReflash=="+result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// result stays null when doPost throws, so the Handler takes its
						// empty-result branch.
						myHandler.obtainMessage(0, result).sendToTarget();
					}
				};
				// ThreadUtil.submit runs the request, and the Handler message brings the result
				// back to the thread that created the Handler.
				ThreadUtil.submit(myRunnable);
			}
		}
	}

	private void myLoading() {
		if (NetUtil.isConnect()) {
			if(!TextUtils.isEmpty(keyWord4.getText().toString())) {
				// When the last response marked the next page disabled, no request is made and the
				// indicator is released at once.
				if("class='disabled'".equals(nextDisabled))
				{
					myScrollView.onRefreshComplete();
				}
				else
				{
					// Unlike the refresh Handler this one never clears myList, so a loaded page is
					// added after the rows already shown.
					final Handler myHandler = new Handler() {
						public void handleMessage(Message msg) {
							String result = (String) msg.obj;
							// Every branch ends with onRefreshComplete so the pull-up indicator is
							// always released once a response arrives.
							if (TextUtils.isEmpty(result)) {
								myScrollView.onRefreshComplete();
							} else {
								try {
									JSONObject jsonObject = new JSONObject(result);
									JSONArray list = jsonObject.getJSONArray("list");
									jsonObject.optString("prePage");
									jsonObject.optString("nextPage");
									preDisable = jsonObject.optString("preDisable");
									nextDisabled = jsonObject.optString("nextDisabled");
									if (list.length() > 0) {
										for (int i = 0; i < list.length(); i++) {
											JSONObject item = (JSONObject) list.opt(i);
											myList.add(Partner.conver(item));
										}
										// Advanced only for a non-empty page, so an empty or
										// failed load asks for the same page again next time.
										pageIndex++;
										myAdapter.notifyDataSetChanged();
										myScrollView.onRefreshComplete();
									} else {
										myScrollView.onRefreshComplete();
									}
								} catch (JSONException e) {
									myScrollView.onRefreshComplete();
								}
							}
						}
					};
					// 异步请求下一页内容
					Runnable myRunnable = new Runnable() {
						public void run() {
							String result = null;
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("pageCount", "10"));
							// pageIndex is read when the runnable runs, so it reflects the last
							// successful refresh or load.
							params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
							params.add(new BasicNameValuePair("keyWord",keyWord4.getText().toString()));
							try {
								result = NormalHttpUtil
										.doPost(params,
												"http://api.example/partner!getPartnersList.action");
								Log.e(TAG, "==SearchPartner==myLoading==http://api.example/partner!getPartnersList.action");
								Log.e(TAG, "==SearchPartner==myLoading=="+params);
								Log.e(TAG, "==SearchPartner==myLoading=="+result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							myHandler.obtainMessage(0, result).sendToTarget();
						}
					};
					ThreadUtil.submit(myRunnable);
				}
			}
		} else {
			// With no connection nothing is sent, so the pull-up indicator is released here.
			myScrollView.onRefreshComplete();
		}
	}

	private void addView(View view){
		if(view.getParent() !=null){
			container.removeView(view);
			container.addView(view);
		}else {
			container.addView(view);
		}
	}

	/**
	 * Renders myList: ArrayAdapter inflates lt_partner_row and fills partner_row_name from the
	 * item, then getView sets every field itself.
	 */
	private class MyAdapter extends ArrayAdapter<Partner> {
		public MyAdapter(Context context) {
			super(context, R.layout.lt_partner_row,R.id.partner_row_name,myList);
		}
		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			// super.getView reuses convertView when given, or inflates the row layout, and writes
			// the item's toString into the name view, which is replaced below.
			View listviewItem = super.getView(position, convertView, parent);
			Partner record = getItem(position);
			TextView name4 = (TextView) listviewItem
					.findViewById(R.id.partner_row_name);
			TextView school4 = (TextView) listviewItem
					.findViewById(R.id.partner_row_school);
			TextView area4 = (TextView) listviewItem
					.findViewById(R.id.partner_row_field);
			TextView introduction4 = (TextView) listviewItem
					.findViewById(R.id.partner_row_situation);
			ImageView imageView = (ImageView) listviewItem
					.findViewById(R.id.partner_row_chatHead);
			// Each text field passes through StringUtil.convert before display.
			name4.setText(StringUtil.convert(record.getName()));
			school4.setText(StringUtil.convert(record.getSchool()));
			area4.setText(StringUtil.convert(record.getField()));
			introduction4.setText(StringUtil.convert(record.getSituation()));
			// A new RemoteImageHelper is created per row to load the partner's chat head into the
			// row's image view.
			new RemoteImageHelper().loadImage(imageView,record.getChatHead(),true);
			return listviewItem;
		}
	}
}
