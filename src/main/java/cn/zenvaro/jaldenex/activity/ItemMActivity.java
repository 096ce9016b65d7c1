/*
 * Shows the user's own projects in a pull-to-refresh list fed by a paged POST request. Create and
 * resume both send a refresh (load type 1), which resets to page 1, while a pull-up sends load
 * type 2 for the page held in pageIndex. The response callback parses the JSON into Item entries
 * in mList, which the adapter shares, then moves pageIndex on, ends the pull indicator and
 * switches the multi-state view between content and empty. The nextDisabled marker kept from each
 * response decides whether a further page may be asked for.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.ItemMAdapter;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.HT.Response;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.synelix.example.lormerel.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

@SuppressLint({"UseValueOf", "HandlerLeak"})
@TargetApi(11)
public class ItemMActivity extends BaseFragmentActivity {

	private final static String TAG = ItemMActivity.class.getSimpleName();

	private PullToRefreshListView mListView;
	private ItemMAdapter adapter;
	// The adapter is given this same list object, so it is cleared and appended in place;
	// assigning a new list would leave the adapter showing the old rows.
	private List<Item> mList = new ArrayList<Item>();
	// pageCount is the page size sent with every request; pageIndex is the next page to ask for,
	// reset to 1 by a refresh.
	private int pageCount = 10, pageIndex = 1;
	// Overwritten from every parsed response; nextDisabled is compared with a fixed marker before
	// any load-more is sent.
	private String preDisable, nextDisabled;
	private MultiStateView mMultiStateView;

	/** 启动本Activity */
	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ItemMActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itemm);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initActionBar();
		initListView();
		doRequest(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		doRequest(1);
	}

	private void initActionBar() {
		((TextView) findViewById(R.id.view_actionbar_tittle)).setText("我的项目");
		LinearLayout btnAB = ((LinearLayout) findViewById(R.id.view_actionbar_btn));
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemPActivity.show(ItemMActivity.this);
			}
		});
		TextView textAB = (TextView) findViewById(R.id.view_actionbar_btn_text);
		textAB.setVisibility(View.GONE);
		textAB.setText("发布项目");
		((ImageView) findViewById(R.id.view_actionbar_btn_icon)).setImageResource(R.drawable.view_actionbar_itemplus);
	}

	private void initListView() {
		mMultiStateView = (MultiStateView) findViewById(R.id.view_multi);
		// Retries page 1 after 2.4 seconds rather than at once; the state passed stays ERROR, so
		// the view only changes when jsonData handles a response.
		mMultiStateView.getView(ViewState.ERROR).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchState(mMultiStateView, ViewState.ERROR);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						doRequest(1);
					}
				}, 2400);
			}
		});
		// Tapping the empty state opens the same publish screen as the action-bar button.
		mMultiStateView.getView(ViewState.EMPTY).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemPActivity.show(ItemMActivity.this);
			}
		});
		mListView = (PullToRefreshListView) findViewById(R.id.view_pulltorefresh);
		// Only pull-down works until a refresh returns rows, when jsonData switches the mode to
		// BOTH so pull-up paging becomes possible.
		mListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				doRequest(1);
				// Ends the indicator after 3 seconds even if no response comes back, for example
				// when offline, where doRequest sends nothing.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishRefreshing();
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				doRequest(2);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				}, 3000);
			}
		});
		ListView list = mListView.getRefreshableView();
		adapter = new ItemMAdapter(ItemMActivity.this, mList);
		list.setAdapter(adapter);
	}

	// loadType: 1 = 刷新, 2 = 加载更多
	private void doRequest(final int loadType) {
		// Without a connection nothing is sent and no indicator is ended here; the 3-second
		// fallbacks in the pull listeners cover that.
		if (NetUtil.isConnect()) {
			// A load-more is refused when the last response marked the next page disabled, and
			// pull-up is switched off so only refresh remains.
			if (loadType == 2 && nextDisabled.equals("class=\'disabled\'")) {
				finishLoading();
				mListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
				To.s("没有更多了");
			} else {
				if (loadType == 1) {
					pageIndex = 1;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("pageCount", String.valueOf(pageCount));
				params.put("pageIndex", String.valueOf(pageIndex));
				// The callback captures loadType, so the response knows whether to replace the
				// rows or append to them.
				HT.post("http://api.example/project!getMyProject.action", params, gerResponse(loadType));
			}
		}
	}

	private Response gerResponse(final int loadType) {
		return new Response() {
			@Override
			public void onSuccess(String result) {
				// An empty body or a JSONException only ends both indicators; pageIndex keeps its
				// value, since it is set only after the rows are read.
				if (TextUtils.isEmpty(result)) {
					finishRefreshing();
					finishLoading();
				} else {
					try {
						jsonData(loadType, result);
					} catch (JSONException e) {
						e.printStackTrace();
						finishRefreshing();
						finishLoading();
					}
				}
			}
		};
	}

	private void jsonData(final int loadType, String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		// 初步解析数据
		JSONArray list = jsonObject.getJSONArray("list");
		String prePage = jsonObject.optString("prePage");
		String nextPage = jsonObject.optString("nextPage");
		// optString gives an empty string for a missing key, so after any response parsed this far
		// nextDisabled is not null.
		preDisable = jsonObject.optString("preDisable");
		nextDisabled = jsonObject.optString("nextDisabled");

		if (loadType == 1) {
			if (list.length() > 0) {
				// 清除数据
				mList.clear();
				// 获取数据
				JSONObject item;
				for (int i = 0; i < list.length(); i++) {
					item = (JSONObject) list.opt(i);
					mList.add(Item.conver(item));
				}
				// 处理数据
				// A refresh always fetches page 1, so the next load asks for page 2, however many
				// refreshes answer (onCreate and onResume each send one).
				pageIndex = 2;
				finishRefreshing();
				mListView.setMode(Mode.BOTH);
				adapter.notifyDataSetChanged();
				switchState(mMultiStateView, ViewState.CONTENT);
			} else {
				// An empty first page shows the empty view but leaves mList and the adapter
				// untouched.
				finishRefreshing();
				switchState(mMultiStateView, ViewState.EMPTY);
			}
		} else if (loadType == 2) {
			if (list.length() > 0) {
				JSONObject item;
				for (int i = 0; i < list.length(); i++) {
					item = (JSONObject) list.opt(i);
					mList.add(Item.conver(item));
				}
				// 处理数据
				pageIndex += 1; // pageIndex + 1，为了下一次加载
				finishLoading();
				adapter.notifyDataSetChanged();
			} else {
				// The mode stays BOTH here, so the user can pull up again.
				finishLoading();
				To.s("没有更多了");
			}
		}
	}

	// Calls onRefreshComplete 200 ms later through the handler rather than at once.
	private void finishRefreshing() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		}, 200);
	}

	// Same delayed onRefreshComplete as finishRefreshing, because one indicator serves both pull
	// directions.
	private void finishLoading() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		}, 200);
	}

	// Asks whether to publish a project; confirming opens the publish screen and cancelling closes
	// the dialog.
	private void gotoDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("发布项目?").setMessage("还没有项目哦~马上添加~").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ItemPActivity.show(ItemMActivity.this);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		dialog.show();
	}
}
