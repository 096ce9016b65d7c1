/*
 * Search screen for project items: the keyword from the launching intent goes into the input and
 * is searched at once, and later searches come from the keyboard's search action or the confirm
 * button. myReflash and myLoading each post a ten-item page request on a ThreadUtil worker. Each
 * hands the raw response back to a Handler on the UI thread, which parses the JSON "list" into
 * Item objects. Both write into myList, the list MyAdapter displays, so the adapter only needs
 * notifyDataSetChanged. The container shows the refreshing panel while a new search is pending and
 * the result panel once items arrive, and pageIndex and nextDisabled carry paging state from one
 * request to the next.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.LTActivity;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * Each request builds an anonymous Handler, an inner class holding a reference to the activity;
 * the annotation silences lint's warning about that.
 */
@SuppressLint("HandlerLeak")
public class SearchItemActivity extends LTActivity {
	private static final String TAG = SearchItemActivity.class.getSimpleName();
	
	/**
	 * Starts this screen from the given activity with the keyword under the "keyWord" extra, which
	 * onCreate reads back.
	 */
	public void show(Activity activity ,String keyWord) {
		Intent intent = new Intent(activity,SearchItemActivity.class);
		intent.putExtra("keyWord", keyWord);
		activity.startActivity(intent);
	}
	
	EditText searchInput;
	ImageView deleteButton;

	LinearLayout container;

	/**
	 * State panels swapped into container; each is inflated once with no parent, so the same
	 * instance can be removed and added again on every search.
	 */
	View normalView;
	View refreshingView;
	View loadingView;
	View nomoreView;

	private MyAdapter myAdapter;
	private ListViewY1 myListView;
	private PullToRefreshScrollView myScrollView;
	/**
	 * Backing list of MyAdapter, passed to the ArrayAdapter constructor, so clearing or appending
	 * here changes the list view after notifyDataSetChanged.
	 */
	private List<Item> myList = new ArrayList<Item>();
	
	/**
	 * Raw strings copied from the last response; nextDisabled decides whether myLoading asks for
	 * another page, and it starts as null, which lets the first load go ahead.
	 */
	String preDisable;
	String nextDisabled;

	/**
	 * Page number the next myLoading call requests: a non-empty first search sets it to 2 and each
	 * non-empty extra page adds one.
	 */
	int pageIndex=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.z_search);

		keyWord = getIntent().getStringExtra("keyWord");
		
		initSearchBar();
		// initContentView must run before autoSearch, because setting the text fires
		// onTextChanged, whose empty-text branch uses container and myAdapter, both created there.
		initContentView();

		autoSearch();
	}
	
	String keyWord;

	private void initSearchBar() {

		searchInput = (EditText) findViewById(R.id.actionbar3_input);
		searchInput.setHint("搜索项目");
		deleteButton = (ImageView) findViewById(R.id.actionbar3_delete);

		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Catches both the soft keyboard's search action and a hardware Enter key;
				// returning true consumes the event so the default editor action does not also
				// run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 搜索操作
					myReflash();
					return true;
				}
				return false;
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Emptying the input, by typing or by the delete button, clears the results at
				// once instead of waiting for a new search.
				if (TextUtils.isEmpty(s)) {
					deleteButton.setVisibility(View.GONE);
					container.removeAllViews();
					myList.clear();
					myAdapter.notifyDataSetChanged();

				} else {
					deleteButton.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!TextUtils.isEmpty(searchInput.getText())) {
					// Setting empty text triggers the watcher above, which hides this button and
					// clears the results.
					searchInput.setText("");
				}

			}
		});

		findViewById(R.id.actionbar3_goback).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.actionbar3_confirm).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						myReflash();// 确认
					}
				});
	}

	private void initContentView() {

		container = (LinearLayout) findViewById(R.id.search_container);

		normalView = LayoutInflater.from(this).inflate(
				R.layout.z_search_normal_item, null);
		refreshingView = LayoutInflater.from(this).inflate(
				R.layout.z_search_refreshing, null);
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.z_search_loading, null);
		nomoreView = LayoutInflater.from(this).inflate(
				R.layout.z_search_nomore, null);

		myListView = (ListViewY1) normalView
				.findViewById(R.id.search_normal_item_list);
		myAdapter = new MyAdapter(this);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked row's Item id and the route value go to ItemDActivity as the "id"
				// and "pager" extras.
				Intent intent = new Intent(SearchItemActivity.this,ItemDActivity.class);
				intent.putExtra("pager", UrlUtil.ITEM_JINGXUAN);//表明该Intent跳转的路由路径
				intent.putExtra("id", myAdapter.getItem(position).getId());
				SearchItemActivity.this.startActivity(intent);
			}
		});

		myScrollView = (PullToRefreshScrollView) normalView
				.findViewById(R.id.search_normal_item_scroll);
		// In this mode the library offers only the pull-up gesture, which calls myLoading to
		// append the next page.
		myScrollView.setMode(Mode.PULL_UP_TO_REFRESH);
		myScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						myReflash();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						myLoading();
					}
				});

	}

	/**
	 * The keyboard is hidden on ACTION_DOWN only when InputUtil.isSoftInputHiden agrees. The
	 * event is always passed on to super, so the touched view still gets it.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (InputUtil.isSoftInputHiden(v, ev)) {
				InputUtil.hideSoftInput(v.getWindowToken(), this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// /////////////////////////////// 搜索 和 获取数据 //////////////////////////////

	private void autoSearch() {
		// A null or empty keyword leaves the input empty, so when connected myReflash shows its
		// empty-input toast instead of sending a request.
		searchInput.setText(this.keyWord);
		myReflash();
	}

	private void myReflash() {
		// Without a connection nothing happens: no toast, no request, and the current results stay
		// on screen.
		if (NetUtil.isConnect()) {
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				To.s("搜索内容不能为空");
				return;
			}

			container.removeAllViews();
			container.addView(refreshingView);

			// 1、异步请求任务
			Handler myHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String result = (String) msg.obj;

					myList.clear();

					// A null result (the request threw) or an empty body leaves an empty container
					// and an empty list.
					if (TextUtils.isEmpty(result)) {
						myAdapter.notifyDataSetChanged();
						container.removeAllViews();
					} else {
						try {

							JSONObject jsonObject = new JSONObject(result);
							// getJSONArray throws when "list" is missing or not an array, which
							// lands in the catch below and empties the screen like an empty
							// result.
							JSONArray list = jsonObject.getJSONArray("list");
							jsonObject.optString("prePage");
							jsonObject.optString("nextPage");
							preDisable = jsonObject.optString("preDisable");
							nextDisabled = jsonObject.optString("nextDisabled");
							if (list.length() > 0) {
								for (int i = 0; i < list.length(); i++) {
									JSONObject item = (JSONObject) list
											.opt(i);
									myList.add(Item.conver(item));
								}
								// Page 1 is now loaded, so the next pull-up asks for page 2.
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

			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					String result = null;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("pageCount","10"));
					// A new search always starts from page 1, whatever pageIndex holds.
					params.add(new BasicNameValuePair("pageIndex","1"));
					params.add(new BasicNameValuePair("keyWord",searchInput.getText().toString()));
					try {
						result = NormalHttpUtil.doPost(params,"http://projects.example/project!getProjectsList.action?approvalState=pass");
						
						Log.e(TAG, "==SearchItem==myReflash==http://projects.example/project!getProjectsList.action?approvalState=pass");
						Log.e(TAG, "==SearchItem==myReflash==" + params);
						Log.e(TAG, "==SearchItem==myReflash==" + result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even when the request failed and result is null, so the handler always
					// replaces the refreshing panel.
					myHandler.obtainMessage(0, result).sendToTarget();
				}
			};

			ThreadUtil.submit(myRunnable);
		}

	}
	
	private void myLoading(){
		if (NetUtil.isConnect()) {
			if (TextUtils.isEmpty(searchInput.getText().toString())) {
				return;
			}else {
				// When the last response's nextDisabled equals this literal, no further page is
				// requested and the pull-up indicator is just released.
				if ("class='disabled'".equals(nextDisabled)) {
					myScrollView.onRefreshComplete();
				} else {
					Handler myHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							String result = (String) msg.obj;

							// Unlike myReflash, failures here keep the items already shown and
							// only stop the pull-up indicator.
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
											JSONObject item = (JSONObject) list
													.opt(i);
											myList.add(Item.conver(item));
										}
										// Example: after a first search pageIndex is 2; this load
										// sent "2" and now moves it to 3. An empty page leaves it
										// unchanged, so the same page is asked for on the next
										// pull.
										pageIndex+=1;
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

					Runnable myRunnable = new Runnable() {
						@Override
						public void run() {
							String result = null;
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("pageCount","10"));
							// Read when the worker runs; pageIndex is only changed inside the
							// response handlers, which run on the UI thread.
							params.add(new BasicNameValuePair("pageIndex",pageIndex+""));
							params.add(new BasicNameValuePair("keyWord",searchInput.getText().toString()));
							try {
								result = NormalHttpUtil.doPost(params, "http://projects.example/project!getProjectsList.action?approvalState=pass");
								
								Log.e(TAG, "==SearchItem==myLoading==http://projects.example/project!getProjectsList.action?approvalState=pass");
								Log.e(TAG, "==SearchItem==myLoading==" + params);
								Log.e(TAG, "==SearchItem==myLoading==" + result);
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
	
	/**
	 * Appends view as container's last child; when it already has a parent, container.removeView
	 * runs first, so a view already in container moves to the end rather than being added twice.
	 */
	private void addView(View view) {
		if (view.getParent() == null) {
			container.addView(view);
		} else {
			container.removeView(view);
			container.addView(view);
		}
	}
	

	// /////////////////////////////// adapter ///////////////////////////////////

	private class MyAdapter extends ArrayAdapter<Item> {
		/**
		 * The row layout and its project-name text view are handed to ArrayAdapter, but getView
		 * below inflates and fills rows itself, and myList is the backing data.
		 */
		public MyAdapter(Context context) {
			super(context, R.layout.lt_item_row, R.id.item_row_projectName,
					myList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item record = getItem(position);

			ViewHolder holder;

			// A new row is inflated and its child views looked up once, then kept in a ViewHolder
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.lt_item_row, null);
				
				holder.pic = (ImageView) convertView
						.findViewById(R.id.item_row_pic);
				holder.projectName = (TextView) convertView
						.findViewById(R.id.item_row_projectName);
				holder.projectIntroduce = (TextView) convertView
						.findViewById(R.id.item_row_projectIntroduce);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			holder.projectName.setText(StringUtil.convert(record.getProjectName()));
			holder.projectIntroduce.setText(StringUtil.convert(StringUtil.convert(record.getProjectIntroduce())));
			// teamLeader and schedule are never bound to a view in this row layout
			if (holder.teamLeader != null) {
				holder.teamLeader.setText(StringUtil.convert(StringUtil.convert(record.getTeamLeader())));
			}
			if (holder.schedule != null) {
				holder.schedule.setText(StringUtil.convert(record.getSchedule()));
			}
            
			// Cleared first, so a recycled row shows no earlier record's picture.
			holder.pic.setImageDrawable(null);
			// A record with no picture keeps the tag left by the row's earlier record, so the
			// equals check below fails and nothing is loaded; with a picture the tag matches and
			// the image is requested.
			if (record.getPic() != null) {
				holder.pic.setTag(record.getPic());
			}
			if (holder.pic.getTag() != null && holder.pic.getTag().equals(record.getPic())) {
				// 加载图片并显示
				RemoteImageHelper remoteImageHelper = new RemoteImageHelper();
				remoteImageHelper.loadImage(holder.pic, record.getPic(), true);
			}

			return convertView;
		}
		
		/**
		 * Child views of one row, cached in the row's tag; schedule and teamLeader stay null
		 * because getView never assigns them.
		 */
		private class ViewHolder {
			ImageView pic;
			TextView projectName;
			TextView projectIntroduce;
			TextView schedule;
			TextView teamLeader;
		}

	}

}
