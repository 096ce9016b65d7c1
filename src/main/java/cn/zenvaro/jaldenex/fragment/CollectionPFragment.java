/*
 * Shows a paged list of partners fetched from a collection endpoint, with retry views and a
 * load-more footer. onActivityCreated wires up the MultiStateView and the ListView with its
 * DobList footer, then requests page 1 after an 800 ms delay. doRequest posts the paging
 * parameters, the callback from gerResponse checks the reply, and jsonData turns each entry of its
 * "list" array into a Partner in mList, which the adapter shows. Type 1 restarts at page 1 and
 * replaces the rows, while type 2 appends the next page; pageIndex and isNoMore hold the paging
 * state across calls.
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
import cn.zenvaro.jaldenex.adapter.PartnerCPAdapter;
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

public class CollectionPFragment extends BaseFragment {
	
	private final static String TAG = CollectionPFragment.class.getName();
	
	private DobList mDobList;
	
	private MultiStateView mMultiStateView;
	private ListView mListView;
	
	private PartnerCPAdapter adapter;

	/**
	 * Rows requested per page, sent as pageCount.
	 */
	private int pageCount = 10;
	/**
	 * 1-based page to ask for next; it increases only when a reply carries rows, so a failed reply
	 * requests the same page again.
	 */
	private int pageIndex = 1; 
	/**
	 * True after a reply with no rows; it stops further type 2 requests until a type 1 request
	 * resets it.
	 */
	private boolean isNoMore = false;
	
	/**
	 * Backs the adapter; jsonData changes it in place and then calls notifyDataSetChanged.
	 */
	private List<Partner> mList = new ArrayList<Partner>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) { 
		
		return inflater.inflate(R.layout.fragment_received, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initMultiState();
		initListView();
		
		// Page 1 is requested 800 ms after setup rather than at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doRequest(1, null);
			}
		}, 800);
	}

	/**
	 * 设置MultiStateView
	 */
	private void initMultiState() {
		// Needs getView() to be non-null, so it has to run after onCreateView; that is why it is
		// called from onActivityCreated.
		mMultiStateView = (MultiStateView) getView().findViewById(R.id.view_mutil);
		// The error view and the empty view both act as retry buttons: they show loading and
		// request page 1.
		mMultiStateView.getView(MultiStateView.ViewState.ERROR)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
						doRequest(1, null);
					}
				});
		mMultiStateView.getView(MultiStateView.ViewState.EMPTY)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
						doRequest(1, null);
					}
				});
	}

	/**
	 * 设置ListView
	 */
	private void initListView() {
		mListView = (ListView) getView().findViewById(R.id.view_list);

		initDobList(mListView);
		
		adapter = new PartnerCPAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);
	}

	private void initDobList(ListView mListView) {
		mDobList = new DobList();
		try {
			// When register throws NoListViewException, it is only printed, and the load-more
			// listener below is never set.
			mDobList.register(mListView);
			// 使用默认的加载提示
			mDobList.addDefaultLoadingFooterView();
			
			// 没有更多时的提示
			View noMore = getView().findViewById(R.id.view_nomore);
			mDobList.setEmptyView(noMore);
			
			// 设置加载更多监听
			mDobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					Log.d(TAG, "[onLoadMore]" + totalItemCount);
					
					doRequest(2, null);
					
					// The footer closes 3000 ms plus the 200 ms in finishLoading after load-more
					// fires, about 3.2 s, even if no reply has arrived; reply handling may also
					// close it through finishLoadingDelayed.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finishLoading();
						}
					}, 3000);
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
	}
	
	// 完成加载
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
	
	// 完成加载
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
	 * 获取数据（type: 1 首页，2 下一页）
	 */
	private void doRequest(int type, Item item) {
		// With no connection nothing is requested: a first page shows the error view, and the
		// footer is closed.
		if (!NetUtil.isConnect()) {
			// Without a connection only page 1 shows the error view; a load-more attempt just
			// closes its footer.
			if (type == 1) {
				switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
			}
			finishLoadingDelayed();
			return;
		}
		
		// Once an empty page has been seen, load-more sends no request.
		if (type == 2 && isNoMore) {
			finishLoadingDelayed();
			return;
		}
		
		// 设置分页信息
		if(type == 1) { /* 第一页 */
			isNoMore = false;
			// Any page-1 request, including a retry, restarts paging from the beginning.
			pageIndex = 1;
		} 
		
    	if (type == 1 || type == 2) {
    		Map<String, String> params = new HashMap<String, String>();
    		// Example: after page 1 returned rows, a load-more sends pageCount=10 and pageIndex=2.
    		params.put("pageCount", String.valueOf(pageCount));
    		params.put("pageIndex", String.valueOf(pageIndex));
    		
    		HT.post("http://api.example/collection!getCollectPartner.action", params, gerResponse(type));
    	}
	}
	
	/**
	 * 实现请求响应接口
	 */
	private HT.Response gerResponse(final int type) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				// An empty body is handled like a parse failure: error view for page 1, and a
				// footer close for a later page.
				if (TextUtils.isEmpty(result)) {/* Result is empty */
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
	
	/**
	 * JSON解析
	 * 
	 * @throws JSONException
	 */
	private void jsonData(int type, String result) throws JSONException {
		if (!(type == 1 || type == 2)) return;
		
		JSONArray list = new JSONObject(result).optJSONArray("list");
		// A null or empty list marks the end of paging. On type 2 the footer is left to the
		// onLoadMore timer, since it is not closed here.
		if(null == list || list.length() == 0) {
			// 无数据
			isNoMore = true;
			if (type == 1) {
				switchState(mMultiStateView, MultiStateView.ViewState.EMPTY);
			}
			return;
		}
		
		// Clearing happens only after a non-empty page 1, so earlier rows survive an empty or
		// failed refresh.
		if (type == 1) { // 首页
			// 清理数据
			mList.clear();
		}
		
		// 有数据
		for (int i = 0; i < list.length(); i++) {
			// Elements are cast to JSONObject, so the array is expected to hold objects only.
			JSONObject item = (JSONObject) list.opt(i);
			mList.add(Partner.conver(item));
		}
		
		// Example: a non-empty page 2 moves pageIndex from 2 to 3 for the next load-more.
		pageIndex++;
		
		if (type == 2) {
			finishLoadingDelayed();
		}
		
		// 更新布局
		adapter.notifyDataSetChanged();
		// Switches to content after each page with rows, whether it replaced or appended them.
		switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
	}
}
