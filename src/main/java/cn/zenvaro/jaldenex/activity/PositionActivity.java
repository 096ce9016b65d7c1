/*
 * Lists the recruiting positions of one project, whose id and name arrive in the launching Intent.
 * Both the action-bar button and the empty view open PositionPActivity to add a position. onCreate
 * reads the extras, sets up the action bar and the list, shows LOADING and calls doRequest(1).
 * That request posts to the address from UrlUtil.getProjectJson through HTFinal with a callback
 * from gerResponse. jsonData then reads project.positionList into the shared mList shown by the
 * adapter, and switches to CONTENT or EMPTY. A JSONEvent delivered with a "refresh" key reloads
 * the list.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.PositionAdapter;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.HTFinal;
import cn.zenvaro.jaldenex.net.UrlUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kennyc.view.MultiStateView;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  项目职位信息界面
 */
public class PositionActivity extends BaseFragmentActivity {

	private static final String TAG = PositionActivity.class.getSimpleName();
	
	/**
	 * projectId is required for every request and for the add page; projectName is used only in
	 * the title.
	 */
	private String projectId;
	private String projectName;
	
    /************************* 界面元素 *************************/
    private TextView tittleAB;
	
    private MultiStateView mMultiStateView;
	private PullToRefreshListView mListView;
	private PositionAdapter adapter;

    /**
     * The adapter holds this same list object, and jsonData refills it in place before notifying,
     * so the field must not be reassigned.
     */
    private List<Position> mList = new ArrayList<Position>();
	
    /************************** 进入的活动 ***********************/
    public static void show(Context context, String projectId, String projectName) {
        // An empty projectId starts nothing.
        if(! TextUtils.isEmpty(projectId)) {
            Intent intent = new Intent();
            intent.setClass(context, PositionActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            context.startActivity(intent);
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_position);
        // The keyboard is hidden at creation and again on every resume.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /************************* 接受资源 *********************/
        try {
        	projectId = this.getIntent().getStringExtra("projectId");
        	projectName = this.getIntent().getStringExtra("projectName");
		} catch (Exception e) {
			e.printStackTrace();
		}
        // finish is requested when projectId is missing, but setup and the first request still run
        // in this call.
        if(StringUtil.isNull(projectId)){this.finish();}
        // 初始化界面元素
		this.initActionBar();
	    this.initListView();
		// 获取数据
	    switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
	    this.doRequest(1);
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化顶部 ActionBar
	 */
	private void initActionBar() {
		tittleAB = (TextView) this.findViewById(R.id.view_actionbar_tittle);
		// For example, projectName "Alpha" gives the title "Alpha~合伙人招募"; a null name is
		// concatenated as "null".
		tittleAB.setText(projectName + "~" + "合伙人招募");
		// 按钮
		LinearLayout btnAB = (LinearLayout) this.findViewById(R.id.view_actionbar_btn);
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the add-position page for the same projectId that the list was loaded
				// with.
				PositionPActivity.show(PositionActivity.this, projectId);
			}
		});
		TextView btnAB_text = (TextView) this.findViewById(R.id.view_actionbar_btn_text);
		btnAB_text.setText("增加");
		ImageView btnAB_icon = (ImageView)this.findViewById(R.id.view_actionbar_btn_icon);
		btnAB_icon.setImageResource(R.drawable.view_actionbar_itemplus);
	}
	
	/**
	 * 初始化列表控件
	 */
	private void initListView() {
    	mMultiStateView = (MultiStateView) this.findViewById(R.id.view_mutil);
    	// 点击返回重试
    	mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
            	// 直接操作加载
            	doRequest(1);
            }
        });
    	// 点击增加职位
    	mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	PositionPActivity.show(PositionActivity.this, projectId);
            }
        });
    	mListView = (PullToRefreshListView) this.findViewById(R.id.view_pulltorefresh);
    	// 设置listView的模式
    	mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    	// 添加适配器
    	adapter = new PositionAdapter(this, mList, projectId);
    	mListView.setAdapter(adapter);
	}
	
    // 主线程获取，来自订阅者
	public void onEventMainThread(JSONEvent event) {
        // Every event's JSON is logged at error level before it is parsed.
        Log.e(TAG, "[EventBus]" + event.getJson());
        // 处理数据，刷新，分类
        String json = event.getJson();
        JSONObject object = null;
        try {
        	// If parsing fails, object stays null and the event is ignored.
        	object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
       // 请求刷新
       if(object != null && object.has("refresh")) {
      	 this.doRequest(1);
       }
    }

	/**
     * 处理网络请求
     * @param requestTag
     */
    private void doRequest(int requestTag) {
    	// 无网络
    	if(! NetUtil.isConnect()) {
    		switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
    	} else {
        	// 获取项目职位
    		if (requestTag == 1){
            	// 地址
    			String uri = UrlUtil.getProjectJson(projectId);
    			// No parameters are sent; the project id travels inside the URL built by UrlUtil.
    			HTFinal.post(uri, null, gerResponse(requestTag));
        	}
    	}
    }

    /**
     * 回调函数
     * @param requestTag
     * @return
     */
    private HT.Response gerResponse(final int requestTag){
        return new HT.Response() {
            @Override
            public void onSuccess(String data) {
            	// An empty reply or a JSONException from jsonData both end in the ERROR view.
            	if(TextUtils.isEmpty(data)) {
            		switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
            	} else {
                    try {
            		    jsonData(requestTag, data);
                	} catch (JSONException e) {
                		e.printStackTrace();
                		switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
                	}
            	}
            }
        };
    }
    
    /**
     * 解析从网络获取的 JSON 型数据
     * @param requestTag
     * @param data
     */
    private void jsonData(int requestTag, String data) throws JSONException {
    	// 获取职位列表
    	if(requestTag == 1) {
          	// getJSONObject throws when "project" is missing, which leads to ERROR. A missing
          	// "positionList" only makes optJSONArray return null, which leads to EMPTY.
          	JSONObject fatherObject = new JSONObject(data).getJSONObject("project");
          	JSONArray array = fatherObject.optJSONArray("positionList");
          	// mList is cleared only when new positions arrive, so an empty reply shows the EMPTY
          	// view without removing the adapter's old items.
          	if (array!=null && array.length()!=0){
                  mList.clear();
                  for (int i = 0; i < array.length(); i++) {
                  	// Each array element is cast to JSONObject, so a non-object element fails with
                  	// a ClassCastException rather than a JSONException.
                  	JSONObject item = (JSONObject) array.get(i);
                  	// Position.conver builds each list entry from its item, and the entries keep
                  	// the server's order.
                  	Position position = Position.conver(item);
                  	mList.add(position);
                  }
                  // 更新列表
                  adapter.notifyDataSetChanged();
                  switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
          	} else {
             switchState(mMultiStateView, MultiStateView.ViewState.EMPTY);
          	}
        }
    }
	
}
