/*
 * Shows a paged list of Partner entries loaded from the server, with a MultiStateView switching
 * between loading, error, empty and content, and a DobList footer that loads more on scroll. Every
 * request goes through doRequest with a mode: 1 restarts from page 1, 2 fetches the next page. The
 * reply flows through gerResponse into jsonData, which fills mList (the same list the adapter
 * shows) and advances pageIndex. pageIndex and isNoMore are the paging state these methods share.
 */
package cn.zenvaro.jaldenex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.adapter.ReceivedAdapter;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.HT;

import com.zendarel.doblist.DobList;
import com.zendarel.doblist.events.OnLoadMoreListener;
import com.zendarel.doblist.exceptions.NoListViewException;
import com.kennyc.view.MultiStateView;
import com.synelix.example.lormerel.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的简历界面
 *
 */
public class ReceivedFragment extends BaseFragment {

    private final static String TAG = ReceivedFragment.class.getName();

    private ListView mListView;

    private ReceivedAdapter adapter;
    
    private DobList mDobList;
    
    private int pageCount = 10;
    
    /**
     * One-based number of the next page to fetch; mode 1 resets it to 1, and jsonData adds one
     * only after a non-empty page.
     */
    private int pageIndex = 1;

    /**
     * Set when a response carries no rows; while it is true, mode 2 requests stop before reaching
     * the network, until a mode 1 request clears it.
     */
    private boolean isNoMore = false;
    
    /**
     * Handed to the adapter by reference, so rows are cleared and added in place and then
     * announced with notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<Partner> mList = new ArrayList<Partner>();

    private MultiStateView mMultiStateView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMultiState();
        initListView();
        doRequest(1, null);
    }
    
    private void initMultiState() {
        mMultiStateView = (MultiStateView) getView().findViewById(R.id.view_mutil);
        // The error and empty views both act as retry buttons: they show loading and reload page
        // 1.
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                doRequest(1, null);
            }
        });
        mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                doRequest(1, null);
            }
        });
    }

    private void initListView() {
        mListView = (ListView) getView().findViewById(R.id.view_list);

        initDobList(mListView);
        
        adapter = new ReceivedAdapter(getActivity(), mList);
        mListView.setAdapter(adapter);
    }

    /**
     * 滚动加载更多
     */
    private void initDobList(ListView mListView) {

        // 初始化底部加载框
        mDobList = new DobList();
        try {
            // If registering throws, the rest of this block is skipped, so the list gets no footer
            // and no load-more listener.
            mDobList.register(mListView);

            // 加载更多的View
            mDobList.addDefaultLoadingFooterView();
            // 底部没有item时展示的内容
            View view = getView().findViewById(R.id.view_nomore);
            mDobList.setEmptyView(view);

            // 加载更多触发事件
            mDobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int totalItemCount) {
                    Log.d(TAG, "[onLoadMore]" + totalItemCount);
                    // Whatever the response, this timer closes the footer after 3000 ms plus the
                    // 200 ms inside finishLoading, which also covers an empty mode 2 page, where
                    // jsonData closes nothing itself.
                    doRequest(2, null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 关掉加载框
                            finishLoading();
                        }
                    }, 3000);
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
    }

    private void finishLoading() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mDobList != null) {
                    mDobList.finishLoading();
                }
            }
        }, 200);
    }
    
    private void finishLoadingDelayed() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mDobList != null) {
                    mDobList.finishLoading();
                }
            }
        }, 1800);
    }

    /**
     * Modes other than 1 and 2 send nothing. Example: after a first load of 10 rows pageIndex is
     * 2, so the next scroll asks for page 2; a later page with no rows sets isNoMore and stops
     * further scroll requests.
     */
    private void doRequest(final int type, final Item item) {
        if (!NetUtil.isConnect()) {
            // Offline, only the first load shows the error view; a failed load-more keeps the
            // current rows and just closes its footer.
            if (type == 1) {
                switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
            }
            finishLoadingDelayed();
            return;
        }
        if (type == 2) {
            if (isNoMore) {
                finishLoadingDelayed();
                return;
            }
        }
        if (type == 1) {
            isNoMore = false;
            pageIndex = 1;
        }
        if (type == 1 || type == 2) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageCount", String.valueOf(pageCount));
            params.put("pageIndex", String.valueOf(pageIndex));
            HT.post("http://app.example/resumeDelivery!getReceivedResume.action", params,
                    gerResponse(type));
        }
    }
    
    private HT.Response gerResponse(final int type) {
        return new HT.Response() {
            @Override
            public void onSuccess(String result) {
                // An empty body and, below, a JSONException are handled the same way: mode 1 shows
                // the error view, mode 2 closes the footer.
                if (TextUtils.isEmpty(result)) {
                    if (type == 1) {
                        switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
                    }
                    if (type == 2) {
                        finishLoadingDelayed();
                    }
                } else {
                    try {
                        jsonData(type, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (type == 1) {
                            switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
                        }
                        if (type == 2) {
                            finishLoadingDelayed();
                        }
                    }
                }
            }
            
        };
    }

    private void jsonData(final int type, String result) throws JSONException {
        if (type == 1 || type == 2) {
            JSONObject jsonObject = new JSONObject(result);
            // optJSONArray returns null when "list" is absent or not an array, and that case is
            // treated like an empty page.
            JSONArray array = jsonObject.optJSONArray("list");
            if (array != null && array.length() != 0) {
                if (type == 1) {
                    // Rows are cleared only once the new page has data, so a reload that returns
                    // nothing leaves the old rows in the list.
                    mList.clear();
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = (JSONObject) array.opt(i);
                    Partner item = Partner.conver(j);
                    mList.add(item);
                }
                // The page counter advances by one per non-empty page, regardless of how many rows
                // it had.
                pageIndex += 1;
                if (type == 2) {
                    finishLoadingDelayed();
                }
                adapter.notifyDataSetChanged();
                switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
            } else {
                // Only the first load shows the empty view; an empty load-more leaves the rows on
                // screen.
                isNoMore = true;
                if (type == 1) {
                    switchState(mMultiStateView, MultiStateView.ViewState.EMPTY);
                }
            }
        }
    }

}
