/*
 * Shows the profile of the user whose id arrives in the launching Intent, and lets the viewer send
 * that user a friend request and collect the user's partner record. onCreate reads userId, binds
 * the views, wires the retry handlers and then calls doRequest(1). doRequest picks a URL and
 * parameters by tag (1 profile, 2 friend request, 3 collection), and gerResponse wraps the tag in
 * a callback that hands non-empty replies to jsonData, which parses each tag differently. The
 * profile reply fills the shared fields chatHead and id, which later clicks depend on: the avatar
 * click needs chatHead, and collecting needs id.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.net.HT;

import com.kennyc.view.MultiStateView;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 *  个人主页界面
 */
public class PersonActivity extends BaseFragmentActivity {

	/**
	 * Not used in this class.
	 */
	private static final String TAG = PersonActivity.class.getSimpleName();

	/************************** 传递参数 ***********************/
	private String userId;
	
	/*************************** 结果参数 ***********************/
    private String id; //基本信息Id  
    /**
     * Filled from the profile reply in jsonData; chatHead is a path relative to the API host, not
     * a full address.
     */
    private String userName;
    private String realName;
    private String introduce;
    private String chatHead;
	
	/************************* 界面元素 *************************/
    private TextView tittleAB;
    //个人
    private ImageView chatHead4;
    private TextView realName4;
    private TextView userName4;
    private TextView introduce4;
    //合伙人信息
	private TextView expectCity4;
	private TextView expectPosition4;

    /************************** 进入的活动 ***********************/
    public static void show(Context context, String userId) {
        // TextUtils.isEmpty covers both null and "", so an empty userId starts no activity at all.
        if(! TextUtils.isEmpty(userId)) {
            Intent intent = new Intent();
            intent.setClass(context, PersonActivity.class);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_person);
		try {
			// getStringExtra returns null when the extra is absent, and the emptiness check below
			// handles that case.
			userId = this.getIntent().getStringExtra("userId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Asking to finish does not stop this method: the views are still initialised, and
		// doRequest(1) then sends nothing because it repeats the userId check.
		if(TextUtils.isEmpty(userId)) {this.finish();}
		//初始化界面元素元素
		this.initActionBar();
		this.initContentView();
		// Must run before doRequest(1), because doRequest switches mMultiStateView to ERROR when
		// there is no network and would otherwise find the field unset.
		this.initMultiState();
		// 获取网络数据
		this.doRequest(1);
	}
	/**
	 * 初始化顶部 ActionBar
	 */
	private void initActionBar() {
		tittleAB = (TextView) this.findViewById(R.id.view_actionbar_tittle);
		tittleAB.setText("");
	    ImageView collectAB = (ImageView) this.findViewById(R.id.view_actionbar_collect);
	    // The collect icon shares onClickListener with the other buttons; its id selects request
	    // 3.
	    collectAB.setOnClickListener(onClickListener);
	}
	/**
	 * 初始化列表页面元素
	 */
	private void initContentView() {
	        chatHead4 = (ImageView) this.findViewById(R.id.activity_person_chatHead);
	        userName4 = (TextView) this.findViewById(R.id.activity_person_userName);
	        realName4 = (TextView) this.findViewById(R.id.activity_person_realName);
	        introduce4 = (TextView) this.findViewById(R.id.lt_person_introduce);
			expectCity4 = (TextView) this.findViewById(R.id.activity_person_city);
			expectPosition4 = (TextView) this.findViewById(R.id.activity_person_position);
			// The add-friend button and the avatar share one listener, which dispatches on the
			// view id.
			this.findViewById(R.id.activity_person_add).setOnClickListener(onClickListener);
    	    this.findViewById(R.id.activity_person_chatHead).setOnClickListener(onClickListener);
	}
	/**
	 * 设置加好友状态
	 * @param v
	 */
	private void setAddFriendState(View v) {
		// Called right after doRequest(2), before any reply arrives, so the button shows its
		// pressed look whatever the outcome and stays enabled for further taps.
		v.setEnabled(true);
		v.setBackgroundResource(R.drawable.activity_person_add_pressed);
	}
	/**
	 * 设置收藏状态
	 * @param v
	 */
	private void setAddCollectionState(ImageView v) {
		// Runs even when doRequest(3) sent nothing because id was still empty.
		v.setEnabled(true);
		v.setImageResource(R.drawable.view_actionbar_collection_pressed);
	}
	/**
	 * 初始化列表页面元素
	 */
	private MultiStateView mMultiStateView;
	private void initMultiState() {
        // Both the error view and the empty view retry the same way: they show LOADING and request
        // the profile again.
        mMultiStateView = (MultiStateView) this.findViewById(R.id.view_mutil);
        // 点击返回重试
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                        doRequest(1);
                    }
                });
        // 点击返回重试
        mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                        doRequest(1);
                    }
                });
	}

    /**
     * 按钮点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                   //头像
                   case R.id.activity_person_chatHead:
    				// chatHead is empty until a profile reply provides it; the relative path is
    				// prefixed with the same host that jsonData uses for the thumbnail.
    				if(!StringUtil.isNull(chatHead)){
        				ShowImageActivity.show(PersonActivity.this, "http://api.example" + chatHead);
    				}
                   break;
	                // 申请加好友
	                case R.id.activity_person_add:
                        // 申请
                        doRequest(2);
                        setAddFriendState(v);
	      	          break;
	      	          // 发布收藏
	      	          case R.id.view_actionbar_collect:
	      	          	doRequest(3);
	      	          	setAddCollectionState((ImageView) v);
	      	          break;
	      	          default:break;
            }
        }
    };
    
    /**
     * 处理网络请求
     * @param requestTag
     */
	private void doRequest(int requestTag){
    	// 无网络
    	if(! NetUtil.isConnect()) {
    		// Every tag falls back to the page-wide ERROR view when offline, including the friend
    		// and collection buttons.
    		switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
    	} else {
        	// 获取用户信息
    		if (requestTag == 1) {
				if(!TextUtils.isEmpty(userId)) {
			    	// 地址
			        String url = "http://api.example/user!getUserInfo.action";
			        // 请求参数
			        Map<String, String> params = new HashMap<String, String>();
			        params.put("userId", userId);
			  	    // The callback remembers tag 1, so the reply is parsed as profile data.
			  	    HT.post(url, params, gerResponse(requestTag));
				}
    		}
    		// 申请合伙人
    		else if (requestTag==2){
				// The viewed user's id is sent as receiverId, the target of the friend request.
				if(!TextUtils.isEmpty(userId)) {
	        		To.s("正在发送请求！");
			    	// 地址
			        String url = "http://api.example/message!toMakeFriend.action";
			        // 请求参数
			        Map<String, String> params = new HashMap<String, String>();
					params.put("receiverId", userId);
					HT.post(url, params, gerResponse(requestTag));
				}
        	}
    		// 收藏基本信息
    		else if (requestTag==3) {
				// id is written only when a profile reply contained a partner object, so
				// collecting sends nothing before that.
				if(! TextUtils.isEmpty(id)) {
	        		To.s("正在收藏！");
			    	// 地址
			        String url = "http://api.example/collection!add.action";
			        // 请求参数
			        String objectId = id;
			        Map<String, String> params = new HashMap<String, String>();
			        params.put("objectId", objectId);
			        // The fixed type "partner" marks objectId as a partner record id and not some
			        // other kind of object.
			        params.put("type", "partner");
			        HT.post(url, params, gerResponse(requestTag));
				}
    		}
    	}
    }

    /**
     * 回调函数
     * @param requestTag
     * @return
     */
    private HT.Response gerResponse(final int requestTag){
        // One callback shape serves all three tags. An empty or unparsable reply to a friend or
        // collection request therefore also switches the whole page to the ERROR view.
        return new HT.Response() {
            @Override
            public void onSuccess(String data) {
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
    private void jsonData(int requestTag, String data) throws JSONException{
    	// 成功获取数据
    	if(requestTag == 1) {
    		// Malformed text throws JSONException here; gerResponse catches it and shows ERROR.
    		JSONObject object = new JSONObject(data);
            userName= object.optString("userName", "");
            realName= object.optString("realName", "");
            chatHead= object.optString("chatHead", "");
            object.optString("field");
            object.optString("city");
            object.optString("workExperience");
            object.optString("workState");
            object.optString("experience");
            object.optString("situation");
            object.optString("personalSkill");
            object.optString("interest");
            object.optString("profession");
            object.optString("expectSalary");
            object.optString("expectEquity");
            object.optString("jobContent");
            String introduce = object.optString("introduce");
            object.optString("locale");
            object.optString("sex");
            object.optString("school");
            object.optString("email");
            object.optString("mobileNumber");
            object.optString("certificateNum");
            object.optString("certificateFile");
    	    // 个人信息
    	    userName4.setText(StringUtil.convert(userName));
    	    realName4.setText(StringUtil.convert(realName));
    	    introduce4.setText(StringUtil.convert(introduce));
    		if(! StringUtil.isNull(chatHead)) {
    			RemoteImageHelper.getInstance().loadImage(chatHead4, "http://api.example" + chatHead);
    		}
    		// 合伙人信息
       	    JSONObject partner = object.optJSONObject("partner");
          	  // When partner is absent, id keeps its earlier value and the city and position views
          	  // keep their text. The page still switches to CONTENT below.
          	  if(partner != null) {
          		id = partner.optString("id");
                String expectCity = partner.optString("expectCity");
                String expectPosition = partner.optString("expectPosition");
                expectCity4.setText(StringUtil.convert(expectCity));
                expectPosition4.setText(StringUtil.convert(expectPosition));
           }
          	  switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
        }
    	
        //成功申请合伙人
        else if(requestTag == 2) {
    		JSONObject object = new JSONObject(data);
    		String status = object.optString("status", "");
    		// Only three status values produce a message. For "failed" and "noLogin" the reply's
    		// info text is shown only if it is non-empty, and any other status shows nothing.
    		if(status.equals("success")) {
                To.s("请求成功，请耐心等待对方答复！");
    		} else if(status.equals("failed")) {
    			String info = object.optString("info", "");
    			if(!StringUtil.isNull(info)){
    				To.s(info);
    			}
    		} else if(status.equals("noLogin")) {
    			String info = object.optString("info", "");
       			if(!StringUtil.isNull(info)){
       				To.s(info);
       			}
    		}
    	}
         //成功收藏
         else if(requestTag == 3) {
     		JSONObject object = new JSONObject(data);
     		String status= object.optString("status", "");
     		// Status "0" means the item was added and "2" means it was already collected; any
     		// other value produces no message.
     		if(status.equals("0")) {
                    To.s("已成功添加进你的收藏夹");
     		} else if(status.equals("2")) {
                    To.s("已经在你的收藏夹里了");
     		}
     	}
    }

}
