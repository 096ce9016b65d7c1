/*
 * Shows the user's delivery records as a paged pull-to-refresh list inside a MultiStateView that
 * switches between loading, content, empty and error views. doRequest posts the page size and the
 * current page index, and the callback from gerResponse hands the JSON to jsonData. jsonData then
 * appends to or replaces mList, advances pageIndex, and updates the list mode and the state view.
 * A refresh resets pageIndex and isNoMore, each non-empty page advances pageIndex, and an empty
 * page or a disabled-next marker sets isNoMore, so later load-more requests stop before reaching
 * the network.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.DeliveryAdapter;
import cn.zenvaro.jaldenex.entity.Delivery;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kennyc.view.MultiStateView;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

public class DeliveryActivity extends BaseFragmentActivity {

    private static final String TAG = DeliveryActivity.class.getSimpleName();

    private MultiStateView mMultiStateView; // 状态栏
    private PullToRefreshListView mListView; // 下拉刷新View
    private DeliveryAdapter adapter; // 列表Adapter
    private List<Delivery> mList = new ArrayList<Delivery>(); // 投递记录数据
    /**
     * Rows requested per page, sent as the pageCount parameter.
     */
    private int pageCount = 10; // 条数
    private int pageIndex = 1; // 页码
    private boolean isNoMore = false; // 标记位：是否没有更多

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DeliveryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initActionBar();
        initListView();
        doRequest(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate as well, so the list reloads from page 1 on first start and
        // each time the screen returns to the front.
        doRequest(1);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        TextView mTitle = (TextView) findViewById(R.id.view_actionbar_tittle);
        mTitle.setText("投递记录");
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.view_multi);
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                // The retry waits 2400 ms on handler after showing the loading view, while the
                // empty view below retries at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doRequest(1);
                    }
                }, 2400);
            }
        });
        mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                doRequest(1);

            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.view_pulltorefresh);
        // The list starts as pull-down only; jsonData switches it to BOTH after a non-empty page
        // so that pulling up can load more.
        mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                doRequest(1);
                // The delayed finish stops the refresh indicator even when no response arrives,
                // for example when doRequest sends nothing for lack of a connection.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code subtracts one from the position before reading mList, so position 1
                // opens the first record. A record with no project id opens nothing.
                String projectId = mList.get(position - 1).getProjectId();
                if (!StringUtil.isNull(projectId)) {
                    ItemDActivity.show(DeliveryActivity.this, UrlUtil.ITEM_JINGXUAN, projectId);
                }
            }
        });
        adapter = new DeliveryAdapter(this, mList);
        mListView.setAdapter(adapter);
    }

    /**
     * 获取投递记录内容以及状态
     * 帮助类：HT
     *
     * @param type 1 刷新，2 加载更多
     */
    private void doRequest(final int type) {
        // Without a connection nothing is sent and no state changes.
        if (NetUtil.isConnect()) {
            // A load-more after the last page skips the network, ends the load indicator and turns
            // pull-up off until a later non-empty page restores BOTH.
            if (type == 2 && isNoMore) {
                finishLoading(); // 结束加载
                mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                To.s("没有更多了");
            } else {
                if (type == 1) {
                    // A refresh clears isNoMore and restarts at page 1 before the params are
                    // built, so it still works after the end was reached.
                    isNoMore = false;
                    pageIndex = 1;
                }
                if (type == 1 || type == 2) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pageCount", String.valueOf(pageCount));
                    params.put("pageIndex", String.valueOf(pageIndex));
                    HT.post("http://api.example/resumeDelivery!getMyDelivery.action", params, gerResponse(type));
                }
            }
        }
    }

    /**
     * 根据网络请求获得数据并更新UI
     *
     * @param type 1 刷新，2 加载更多
     */
    private HT.Response gerResponse(final int type) {
        // An empty body and a parse failure are both handled by only stopping the indicators;
        // mList and the state view keep what they showed before.
        return new HT.Response() {
            @Override
            public void onSuccess(String result) {
                // 请求失败
                if (TextUtils.isEmpty(result)) {
                    finishRefreshing(); // 结束刷新
                    finishLoading(); // 结束加载
                } else {
                    try {
                        jsonData(type, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishRefreshing(); // 结束刷新
                        finishLoading(); // 结束加载
                    }
                }
            }
        };
    }

    /**
     * 解析网络请求
     *
     * @param type 1 刷新，2 加载更多
     * @param result
     */
    private void jsonData(int type, String result) throws JSONException {
        JSONObject obj = new JSONObject(result);
        JSONArray list = obj.getJSONArray("list");
        obj.optString("prePage");
        obj.optString("nextPage");
        obj.optString("preDisable");
        String nextDisabled = obj.optString("nextDisabled");
        // Only this exact string marks the last page; a missing key yields an empty string and
        // leaves isNoMore unchanged.
        if (nextDisabled.equals("class='disabled'")) {
            isNoMore = true;
        }
        if (list.length() != 0) {
            // On refresh the old rows are dropped only once new rows have arrived, so an empty
            // refresh keeps mList but shows the EMPTY view.
            if (type == 1) {
                mList.clear();
                pageIndex = 1;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = (JSONObject) list.opt(i);
                mList.add(Delivery.conver(item));
            }
            // Example: a refresh returning 10 rows leaves mList at 10 and pageIndex at 2, so the
            // next load-more asks for page 2 and, given 10 more rows, moves pageIndex to 3.
            pageIndex++;
            finishRefreshing(); // 结束刷新
            finishLoading(); // 结束加载
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            adapter.notifyDataSetChanged();
            switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page marks the end regardless of what nextDisabled said.
            isNoMore = true;
            if (type == 1) {
                finishRefreshing(); // 结束刷新
                switchState(mMultiStateView, MultiStateView.ViewState.EMPTY);
            } else if (type == 2) {
                finishLoading(); // 结束加载
                To.s("没有更多了");
            }
        }
    }

    /**
     * 结束下拉刷新
     */
    private void finishRefreshing() {
        // Completion runs 200 ms later on handler; finishLoading makes the same onRefreshComplete
        // call, so either method ends whichever pull is active.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 200);
    }

    /**
     * 结束上拉加载更多
     */
    private void finishLoading() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 200);
    }

}
