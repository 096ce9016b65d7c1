/*
 * Shows a paged, pull-to-refresh list of projects that can be filtered by four selectors at the
 * top. Each selector button opens a SelectDialog, and the choice is written into that button's
 * TextView and triggers a fresh first-page request. doRequest reads the four TextViews back as the
 * filter values, so the visible labels are the only filter state. Responses pass through
 * gerResponse into jsonData, which fills the shared mList shown by the adapter and advances
 * pageIndex. initMultiView and initTopBar must run before the first doRequest, because the request
 * reads the TextViews and the response notifies the adapter.
 */
package cn.zenvaro.jaldenex.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.adapter.ItemAdapter;
import cn.zenvaro.jaldenex.dialog.SelectDialog;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.views.ListViewY1;

import com.synelix.example.lormerel.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

@SuppressLint({ "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ItemFragment extends BaseFragment {
	private static final String TAG = ItemFragment.class.getSimpleName();

	private ItemAdapter adapter;
	private ListViewY1 mListView; // INSIDE
	private XListView xListView; // OUTSIDE
	private ArrayList<Item> mList = new ArrayList<Item>();

	// Page size sent as pageCount on filtered requests; the unfiltered URL is built from pageIndex
	// alone.
	private int pageCount = 10;
	// 1-based page to fetch next; refresh requests reset it to 1, and it advances only after a
	// page that contained at least one item.
	private int pageIndex = 1;
	// Set when the server reports the last page or a page comes back empty; it blocks further
	// load-more requests until a refresh clears it.
	private boolean isNoMore = false;
	// Records which endpoint served the last request, because the two endpoints report page bounds
	// in different JSON formats (see jsonData).
	private boolean isAll = true;

	// Counts requests actually sent and is not reset in this class; gerResponse compares it
	// against 2 to limit its automatic retry.
	private int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_item, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The list, the adapter and the filter TextViews must exist before doRequest reads the
		// labels and the response notifies the adapter; type 1 loads the first page.
		initMultiView();
		initTopBar();
		doRequest(1);
	}

	// Filter labels: their text is both what the user sees and the filter value that doRequest
	// sends, and the initial placeholder texts mean no filter.
	private TextView city4, field4, schedule4, positionClassify4;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves all four buttons; the view id decides which dialog getDialog
			// builds.
			getDialog(v.getId()).show();
		}
	};

	private void initTopBar() {
		city4 = (TextView) getView().findViewById(R.id.fragment_item_city_text);
		field4 = (TextView) getView().findViewById(
				R.id.fragment_item_field_text);
		schedule4 = (TextView) getView().findViewById(
				R.id.fragment_item_schedule_text);
		positionClassify4 = (TextView) getView().findViewById(
				R.id.fragment_item_positionClassify_text);

		// These placeholder texts are the same strings doRequest compares against to skip a
		// filter, so changing one here needs the matching change there.
		city4.setText("城市");
		field4.setText("领域");
		schedule4.setText("阶段");
		positionClassify4.setText("职位");

		getView().findViewById(R.id.fragment_item_city_btn).setOnClickListener(
				onClickListener);
		getView().findViewById(R.id.fragment_item_field_btn).setOnClickListener(
				onClickListener);
		getView().findViewById(R.id.fragment_item_schedule_btn)
				.setOnClickListener(onClickListener);
		getView().findViewById(R.id.fragment_item_positionClassify_btn)
				.setOnClickListener(onClickListener);
	}

	// 定义一个内部成员对象
	private SelectDialog dialog;

	// Builds a fresh dialog for the pressed button, first closing and dropping any previous one so
	// that only one is kept. The current label is passed to the dialog, and add prepends an extra
	// leading choice so the user can clear the filter. For an id outside the four cases no dialog
	// is made and null is returned.
	private SelectDialog getDialog(int id) {
		synchronized (syncObj) {
			if (dialog != null) {
				// 如果dialog已经显示则关闭，并销毁对象，重新创建
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			}

			String item;
			String[] newData;
			switch (id) {
			case R.id.fragment_item_city_btn:
				item = city4.getText().toString().trim();
				newData = add(Item.City.getValues(), "全部");
				SelectDialog.CallBack callBack = new SelectDialog.CallBack() {
					@Override
					public void call(String item) {
						// An empty choice leaves the label and the list unchanged; any other
						// choice restarts from page one with the new filter.
						if (!TextUtils.isEmpty(item)) {
							city4.setText(item);
							doRequest(1);
						}
					}
				};
				dialog = new SelectDialog(getActivity(), newData, item,
						"项目所在城市", callBack);
				break;
			case R.id.fragment_item_field_btn:
				item = field4.getText().toString().trim();
				newData = add(Item.Field.getValues(), "全部");
				callBack = new SelectDialog.CallBack() {
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							field4.setText(item);
							doRequest(1);
						}
					}
				};
				dialog = new SelectDialog(getActivity(), newData, item,
						"项目所在领域", callBack);
				break;
			case R.id.fragment_item_schedule_btn:
				item = schedule4.getText().toString().trim();
				newData = add(Item.Schedule.getValues(), "全部");
				callBack = new SelectDialog.CallBack() {
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							schedule4.setText(item);
							doRequest(1);
						}
					}
				};
				dialog = new SelectDialog(getActivity(), newData, item,
						"项目所属阶段", callBack);
				break;
			case R.id.fragment_item_positionClassify_btn:
				item = positionClassify4.getText().toString().trim();
				// The position selector takes its options from Position.PositionClassify rather
				// than from Item.
				newData = add(Position.PositionClassify.getValues(), "全部");
				callBack = new SelectDialog.CallBack() {
					@Override
					public void call(String item) {
						if (!TextUtils.isEmpty(item)) {
							positionClassify4.setText(item);
							doRequest(1);
						}
					}
				};
				dialog = new SelectDialog(getActivity(), newData, item, "项目职位",
						callBack);
				break;
			}
			return dialog;
		}
	}

	/**
	 * 初始化ListViewInside
	 */
	private void initListView() {
		mListView = (ListViewY1) getView().findViewById(R.id.view_listinside);
		adapter = new ItemAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);
	}

	/**
	 * 初始化多布局
	 */
	private void initMultiView() {
		xListView = (XListView) getView().findViewById(R.id.view_xlist);
		xListView.setPullLoadEnable(true);// 上提刷新
		xListView.setPullRefreshEnable(true);// 下拉刷新
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Posted with zero delay, so the request runs on a later turn of the handler's
				// queue instead of inside the list's own callback.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String time = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_ABBREV_ALL
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_TIME);
						xListView.setRefreshTime(time); // 设置刷新时间
						doRequest(1);
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Type 2 appends the page at pageIndex instead of replacing the list.
						doRequest(2);
					}
				}, 0);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long positionId) {
			}
		});

		adapter = new ItemAdapter(getActivity(), mList);
		xListView.setAdapter(adapter);
	}

	/**
	 * 停止刷新
	 */
	private void stopXList() {
		// Any exception from the list is caught and logged, so every path, including the delayed
		// timeout, can call this unconditionally.
		try {
			xListView.stopRefresh();
			xListView.stopLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// requestType 1 reloads from page one and replaces the list; 2 fetches the next page and
	// appends it. Without a connection it only stops the refresh and load indicators.
	private void doRequest(int requestType) {
		if (!NetUtil.isConnect()) {
			stopXList();

		} else {
			if (requestType == 1) {
				isNoMore = false;
				pageIndex = 1;
			}

			// A load-more after the last page is answered locally with a toast, and no request is
			// sent.
			if (requestType == 2 && isNoMore) {
				stopXList();
				To.s("没有更多了！");

			} else {
				String url;
				Map<String, String> params = new HashMap<String, String>();

				String city = city4.getText().toString().trim(); // 城市
				String field = field4.getText().toString().trim(); // 领域
				String schedule = schedule4.getText().toString().trim(); // 阶段
				String positionClassify = positionClassify4.getText().toString()
						.trim(); // 职位

				// A filter is sent only when its label holds a real choice: not empty, not the
				// initial placeholder and not the prepended catch-all entry.
				if (!city.isEmpty() && !city.equals("城市")
						&& !city.equals("全部")) {
					params.put("city", city);
				}

				if (!field.isEmpty() && !field.equals("领域")
						&& !field.equals("全部")) {
					params.put("field", field);
				}

				if (!schedule.isEmpty() && !schedule.equals("阶段")
						&& !schedule.equals("全部")) {
					// The schedule label goes through Item.Schedule.set before sending; the other
					// three filters are sent as displayed.
					params.put("schedule", Item.Schedule.set(schedule));
				}

				if (!positionClassify.isEmpty() && !positionClassify.equals("职位")
						&& !positionClassify.equals("全部")) {
					params.put("positionClassify", positionClassify);
				}

				// With any filter set, the filtered endpoint gets the filters plus pageCount and
				// pageIndex as POST params. With none, the URL from UrlUtil.getProject carries the
				// page and no params are sent. isAll records which path was taken for jsonData.
				// Example: city set on page 1 gives {city, pageCount=10, pageIndex=1}.
				if (requestType == 1) {
					if (params.size() > 0) {
						isAll = false;

						url = "http://projects.example/project!getProjectsList.action";
						params.put("pageCount", String.valueOf(pageCount));
						params.put("pageIndex", String.valueOf(pageIndex));
						HT.post(url, params, gerResponse(requestType));

					} else {
						isAll = true;

						url = UrlUtil.getProject(pageIndex);
						HT.post(url, null, gerResponse(requestType));
					}

				} else if (requestType == 2) {
					if (params.size() > 0) {
						isAll = false;

						url = "http://projects.example/project!getProjectsList.action";
						params.put("pageCount", String.valueOf(pageCount));
						params.put("pageIndex", String.valueOf(pageIndex));
						HT.post(url, params, gerResponse(requestType));

					} else {
						isAll = true;

						url = UrlUtil.getProject(pageIndex);
						HT.post(url, null, gerResponse(requestType));
					}
				}

				// 超时停止刷新
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopXList();
					}
				}, 4500);

				count++;
			}
		}
	}

	// Only onSuccess is handled. An empty body or unparsable JSON stops the indicators and retries
	// as a page-one refresh while count is below 2. Because count is already 1 after the first
	// send, only the first request gets that retry.
	private HT.Response gerResponse(final int requestType) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					stopXList();

					if (count < 2) {
						doRequest(1);
					}

				} else {
					try {
						jsonData(requestType, result);

					} catch (JSONException e) {
						e.printStackTrace();

						if (count < 2) {
							doRequest(1);
						}
					}
				}
			}
		};
	}

	// Parses one page. The unfiltered endpoint reports the next-page bound as the string
	// class='disabled', and the filtered one reports it as a boolean. Either way, a true bound
	// during a load-more sets isNoMore.
	private void jsonData(int requestType, String result) throws JSONException {
		JSONObject obj = new JSONObject(result);

		// 判断是否当前页是第一页或者是最后一页
		boolean preDisabled;
		boolean nextDisabled;

		if (isAll) {
			preDisabled = obj.optString("preDisable").equals(
					"class='disabled'") ? true : false;
			nextDisabled = obj.optString("nextDisabled").equals(
					"class='disabled'") ? true : false;
			if (requestType == 2 && nextDisabled)
				isNoMore = true;

		} else {
			preDisabled = obj.optBoolean("preDisable");
			nextDisabled = obj.optBoolean("nextDisabled");
			if (requestType == 2 && nextDisabled)
				isNoMore = true;
		}

		// A missing list key throws JSONException, which gerResponse handles the same way as an
		// unparsable body.
		JSONArray list = obj.getJSONArray("list");

		if (requestType == 1 || requestType == 2) {
			if (requestType == 1) {
				// A refresh clears the old items before appending, so the adapter keeps sharing
				// this same list object.
				mList.clear();
			}

			if (list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = (JSONObject) list.opt(i);
					mList.add(Item.conver(item));
				}
				// Advanced only after a non-empty page. For example, after a refresh loads page 1,
				// pageIndex is 2, so the next load-more requests page 2.
				pageIndex++;

				stopXList();
				adapter.notifyDataSetChanged();

			} else {
				// An empty page ends paging; on a refresh the cleared list is still redrawn so the
				// old items disappear.
				isNoMore = true;
				stopXList();

				if (requestType == 1) {
					adapter.notifyDataSetChanged();
					To.s("暂无数据");

				} else if (requestType == 2) {
					To.s("没有更多了");
				}
			}
		}
	}

    // Returns a new array with value first and the original items shifted one place, e.g. ([x, y],
    // v) gives [v, x, y]; the input array is not modified.
    private static String[] add(String[] array, String value) {
    	String[] newArray = new String[array.length + 1];
        for (int i = 0; i < newArray.length; i++) {
        	if (i == 0) {
        		newArray[i] = value;
        		
        	} else {
        		newArray[i] = array[i - 1];
        	}
        }
        return newArray;
    }
}
