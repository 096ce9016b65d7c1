/*
 * Shows another user's profile, opened through show or show2 with a userId and a mode code: 1
 * shows the bottom bar with add, collect and share buttons, 2 hides it, and any other code
 * finishes the activity. onCreate binds the views and list adapters, then doRequest(1) loads the
 * profile. Each request gets a callback from gerResponse that carries the same what code into
 * jsonData. That step fills the views and sets the fields id, userId and chatHead, which the later
 * friend, collect and share actions read. So those actions only work fully once the profile has
 * loaded.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.EducationIIAdapter;
import cn.zenvaro.jaldenex.adapter.WorkExperienceIIAdapter;
import cn.zenvaro.jaldenex.entity.Data;
import cn.zenvaro.jaldenex.entity.Education;
import cn.zenvaro.jaldenex.entity.WorkExperience;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.views.ListViewY1;

import com.kennyc.view.MultiStateView;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * 缩小版的TA的资料
 */
public class InfomationIActivity extends BaseFragmentActivity {

    private static final String TAG = InfomationIActivity.class.getSimpleName();
    /**
     * chatHead holds a path that is joined to the server host before loading. id is the partner id
     * and stays null until a profile response with a partner object arrives. userId starts as the
     * intent extra and is later replaced by the partner's userId.
     */
    private String chatHead, id, userId,

    realName, userName, introduce, url;

    private CircleImageView chatHead4;

    private TextView realName4,

    sex4, mobileNumber4, email4, introduce4,

    expectPosition2, expectCity2, personalSkill2, workExperience2,

    tittleAB;

    private MultiStateView mMultiStateView;

    private EducationIIAdapter mAdapter;
    private WorkExperienceIIAdapter nAdapter;
    private ListViewY1 mListView, nListView;

    private LinearLayout mContainer, nContainer;

    /**
     * Opens in mode 1, where the add-friend, collect and share bar is shown.
     */
    public static void show(Context mContext, String userId) {

        show(mContext, userId, 1);
    }

    /**
     * 显示为申请通过的状态
     *
     * @param mContext
     * @param userId
     */
    public static void show2(Context mContext, String userId) {

        show(mContext, userId, 2);
    }

    /**
     * @param mContext
     * @param userId
     * @param code     1: 申请好友状态； 2：通过好友验证状态；
     */
    public static void show(Context mContext, String userId, int code) {

        // Nothing is started when StringUtil.isNull rejects the id, so callers get no feedback for
        // a missing id.
        if (!StringUtil.isNull(userId)) {
            Intent mIntent = new Intent();
            mIntent.setClass(mContext, InfomationIActivity.class);
            mIntent.putExtra("userId", userId);
            mIntent.putExtra("code", code);
            mContext.startActivity(mIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informationi);
        try {

            userId = getIntent().getStringExtra("userId");
            // If the extra is absent, code stays 0 and the else branch below finishes the
            // activity.
            code = getIntent().getIntExtra("code", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNull(userId)) {
            finish();
        }

        // The bar container holds the add, collect and share buttons wired in initClickListener.
        // Mode 2 hides the whole bar, but the action-bar share icon set in initActionBar stays
        // visible.
        if (code == 1) {
            // 有添加按钮
            findViewById(R.id.activity_informationi_buttom_container).setVisibility(View.VISIBLE);
        } else if (code == 2) {
            // 没有添加按钮
            findViewById(R.id.activity_informationi_buttom_container).setVisibility(View.GONE);
        } else {

            finish();
        }
        // The views and adapters must exist before doRequest(1), because its callback writes into
        // them. mList and nList are created by field initializers before onCreate runs, so the
        // adapters receive the same list instances that jsonData fills later.
        initActionBar();
        initContentView();
        initClickListener();
        initMultiState();
        initEducation();
        initWorkExperience();
        doRequest(1);
    }

    /**
     * 设置标题
     */
    private void initActionBar() {

        tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
        // The title starts blank and is set to the real name once the profile response is parsed.
        tittleAB.setText("");

        ImageView shareAB = (ImageView) findViewById(R.id.view_actionbar_share);
        shareAB.setVisibility(View.VISIBLE);
        shareAB.setOnClickListener(onClickListener);
    }

    /**
     * 设置内容
     */
    private void initContentView() {

        // -- 基本资料 --------------------
        chatHead4 = (CircleImageView) findViewById(R.id.activity_informationi_chatHead);
        realName4 = (TextView) findViewById(R.id.activity_informationi_realName);

        sex4 = (TextView) findViewById(R.id.activity_informationi_sex);
        mobileNumber4 = (TextView) findViewById(R.id.activity_informationi_mobileNumber);
        email4 = (TextView) findViewById(R.id.activity_informationi_email);
        introduce4 = (TextView) findViewById(R.id.activity_informationi_introduce);

        // -- 拓展资料 ------------------------
        expectPosition2 = (TextView) findViewById(R.id.activity_informationi_expectPosition);
        expectCity2 = (TextView) findViewById(R.id.activity_informationi_expectCity);
        workExperience2 = (TextView) findViewById(R.id.activity_informationi_workExperience);
        personalSkill2 = (TextView) findViewById(R.id.activity_informationi_personalSkill);

    }

    /**
     * 设置点击事件
     */
    private void initClickListener() {

        findViewById(R.id.activity_informationi_chatHead).setOnClickListener(onClickListener);

        findViewById(R.id.activity_informationi_add).setOnClickListener(onClickListener);
        findViewById(R.id.activity_informationi_collect).setOnClickListener(onClickListener);
        findViewById(R.id.activity_informationi_share).setOnClickListener(onClickListener);
    }

    private void initMultiState() {
        // switchState comes from BaseFragmentActivity and is how every network outcome changes
        // what this view shows.
        mMultiStateView = (MultiStateView) findViewById(R.id.view_mutil);

        // Tapping either the error or the empty page retries the profile load. The view shows
        // LOADING first so the user sees feedback before the request returns.
        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                doRequest(1);
            }
        });
        mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switchState(mMultiStateView, MultiStateView.ViewState.LOADING);
                doRequest(1);
            }
        });
    }

    /**
     * 教育经历
     */
    private void initEducation() {
        mContainer = (LinearLayout) findViewById(R.id.activity_informationi_education_container);
        // The section stays hidden until a profile arrives with a non-empty educationList.
        mContainer.setVisibility(View.GONE);

        mListView = (ListViewY1) findViewById(R.id.activity_informationi_education_list);

        // The adapter keeps mList, which jsonData clears and refills in place before calling
        // notifyDataSetChanged.
        mAdapter = new EducationIIAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 工作经验
     */
    private void initWorkExperience() {

        nContainer = (LinearLayout) findViewById(R.id.lt_informationi_workExperience_container);
        // Hidden until a non-empty workExperienceList arrives, in the same way as the education
        // section.
        nContainer.setVisibility(View.GONE);
        nListView = (ListViewY1) findViewById(R.id.activity_informationi_workExperience_list);

        nAdapter = new WorkExperienceIIAdapter(this, nList);
        nListView.setAdapter(nAdapter);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 依业务情况添加点击事件
            switch (v.getId()) {
                case R.id.activity_informationi_chatHead:
                    if (!TextUtils.isEmpty(chatHead)) {
                        // Only opens the full-size viewer after a profile with a non-empty avatar
                        // path has loaded.
                        ShowImageActivity.show(InfomationIActivity.this, "http://app-host.example" + chatHead);
                    }
                    break;
                case R.id.activity_informationi_add:
                    // 添加好友
                    doRequest(2);
                    // The button is disabled right after doRequest returns, even when doRequest
                    // sent nothing (no connection or empty userId). That blocks a second tap for
                    // the rest of this screen's life.
                    setAddFriendState(v);
                    break;
                case R.id.activity_informationi_collect:
                    // 收藏合作
                    doRequest(3);
                    // If the profile has not loaded yet, id is null, so doRequest(3) returns
                    // early, yet the button is still disabled here.
                    setAddCollectionState(v);
                    break;
                // The bottom-bar share button and the action-bar share icon lead to the same share
                // flow.
                case R.id.activity_informationi_share:
                    share();
                    break;
                case R.id.view_actionbar_share:

                    share();
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Object to temporarily keep the data.
     */
    private List<Education> mList = new ArrayList<Education>();
    /**
     * Backing list for nAdapter. Entries are only replaced when a response carries a non-empty
     * workExperienceList.
     */
    private List<WorkExperience> nList = new ArrayList<WorkExperience>();

    /**
     * Filled from the intent in onCreate, 1 for friend-request mode and 2 for approved mode.
     */
    private int code = 0;

    /**
     * 分享
     */
    private void share() {

        // The title falls back from realName to userName to id. For example, with realName empty
        // and userName "amy", the title becomes "amy". With both empty, it becomes the partner id,
        // which is null before the profile loads.
        String title = realName;
        if (StringUtil.isNull(realName)) {
            title = userName;

            if (StringUtil.isNull(userName)) {
                title = id;
            }
        }
        String url = UrlUtil.getPartnerHtml(this.id);
        // Passes whatever drawable the avatar view shows at that moment: the Picasso image once
        // loaded, or the layout's default otherwise.
        SharesActivity.show(InfomationIActivity.this, url, title, introduce, chatHead4.getDrawable(),
                "http://app-host.example" + chatHead);
    }

    /**
     * 添加到好友状态
     */
    private void setAddFriendState(View v) {
        // Also swaps in the pressed red-left background so the disabled button looks as if it was
        // used.
        v.setEnabled(false);

        v.setBackgroundResource(R.drawable.button_red_left_pressed);

    }

    /**
     * 添加到收藏状态
     */
    private void setAddCollectionState(View v) {

        v.setEnabled(false);
        // Same pattern as setAddFriendState, with the middle-button background.
        v.setBackgroundResource(R.drawable.button_red_middle_pressed);
    }

    // ////////////////////// 网络请求－数据解析 ////////////////////////

    private void doRequest(int what) {

        // Without a connection, any request switches the page to ERROR, including the friend and
        // collect actions. The retry tap then reloads the profile.
        if (!NetUtil.isConnect()) {
            switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
            return;
        }
        if (what == 1) {
            // 我的圈友信息

            String urlString = "http://app-host.example/user!getUserInfo.action";

            Map<String, String> params = new HashMap<String, String>();
            // Until the first response arrives, this is the intent's userId. After a reload, it is
            // whatever partner.userId held.
            params.put("userId", this.userId);

            HT.post(urlString, params, gerResponse(what));

        } else if (what == 2) {
            // 加好友

            if (TextUtils.isEmpty(userId)) {

                // userId can be empty here if the loaded partner object had no userId, because
                // optString then yields "".
                return;
            }
            To.s("正在发送请求！");

            String urlString = "http://app-host.example/message!toMakeFriend.action";

            Map<String, String> params = new HashMap<String, String>();
            params.put("receiverId", this.userId);

            HT.post(urlString, params, gerResponse(what));
        } else if (what == 3) {
            // 加收藏

            if (TextUtils.isEmpty(id)) {

                // id is set only from the partner object of a loaded profile, so collecting before
                // that is silently skipped.
                return;
            }
            To.s("正在收藏！");


            String urlString = "http://app-host.example/collection!add.action";
            String objectId = this.id;

            Map<String, String> params = new HashMap<String, String>();
            params.put("objectId", objectId);// 收藏对象圈友ID或者消息ID。
            // The type value "partner" marks the object as a circle friend rather than a message.
            params.put("type", "partner");// 收藏对象类型：1）圈友---(partner); 2）消息---(message)。

            HT.post(urlString, params, gerResponse(what));
        }
    }

    /**
     * The what code is captured as final so each callback routes to the matching branch of
     * jsonData.
     */
    private HT.Response gerResponse(final int what) {

        return new HT.Response() {

            @Override
            public void onSuccess(final String response) {
                // An empty body turns the whole page to ERROR even for friend and collect
                // requests, which hides a profile that was already loaded.
                if (TextUtils.isEmpty(response)) {

                    switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
                    return;
                }
                try {

                    // Any JSONException from the parse, such as a body that is not a JSON object,
                    // also shows the ERROR page. Branches 2 and 3 share this handling.
                    jsonData(what, response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    switchState(mMultiStateView, MultiStateView.ViewState.ERROR);
                }
            }
        };
    }

    /**
     * 数据解析
     *
     * @param what
     * @param response
     * @throws JSONException
     */
    private void jsonData(final int what, final String response) throws JSONException {

        if (what == 1) {
            JSONObject body = new JSONObject(response);

            // optString returns "" for missing keys, so these fields are never null after a
            // successful parse.
            chatHead = body.optString("chatHead");
            userName = body.optString("userName");
            realName = body.optString("realName");
            introduce = body.optString("introduce");

            String email = body.optString("email");
            String mobileNumber = body.optString("mobileNumber");
            String sex = body.optString("sex");

            realName4.setText(StringUtil.convert(realName));

            introduce4.setText(StringUtil.convert(introduce));

            email4.setText(StringUtil.convert(email));
            mobileNumber4.setText(StringUtil.convert(mobileNumber));
            introduce4.setText(StringUtil.convert(introduce));

            sex4.setText(getSex(sex));

            if (!StringUtil.isNull(chatHead)) {
                Picasso.with(this).load("http://app-host.example" + chatHead).into(chatHead4);
            }

            tittleAB.setText(StringUtil.convert(realName));

            // CONTENT is shown before the partner section is parsed, so the basic profile stays
            // visible even when the partner object is missing.
            switchState(mMultiStateView, MultiStateView.ViewState.CONTENT);
            /**
             * 拓展资料
             */
            JSONObject partner = body.optJSONObject("partner");

            // Without a partner object, id stays unset and userId keeps its previous value, so
            // collecting does nothing and adding a friend uses the original userId.
            if (partner != null) {
                id = partner.optString("id");
                userId = partner.optString("userId");
                url = partner.optString("url");

                String expectPosition = partner.optString("expectPosition");
                String expectCity = partner.optString("expectCity");
                String personalSkill = partner.optString("personalSkill");
                String workExperience = partner.optString("workExperience");

                expectPosition2.setText(StringUtil.convert(expectPosition));
                expectCity2.setText(StringUtil.convert(expectCity));
                personalSkill2.setText(StringUtil.convert(personalSkill));
                workExperience2.setText(StringUtil.convert(workExperience));

                // 教育经历
                JSONArray educationList = partner.optJSONArray("educationList");

                // When a reload returns a missing or empty educationList, mList is not cleared, so
                // earlier entries and the visible container remain.
                if (educationList != null && educationList.length() > 0) {

                    mList.clear();

                    for (int i = 0; i < educationList.length(); i++) {
                        // Each element is cast straight to JSONObject and converted by
                        // Education.conver. The adapter sees the new items only after
                        // notifyDataSetChanged.
                        JSONObject tempObj = (JSONObject) educationList.get(i);
                        Education temp = Education.conver(tempObj);
                        mList.add(temp);
                    }
                    mAdapter.notifyDataSetChanged();

                    mContainer.setVisibility(View.VISIBLE);

                }
                // 工作经验
                JSONArray workExperienceList = partner.optJSONArray("workExperienceList");

                if (workExperienceList != null && workExperienceList.length() > 0) {

                    nList.clear();

                    for (int i = 0; i < workExperienceList.length(); i++) {
                        JSONObject tempObj = (JSONObject) workExperienceList.get(i);
                        WorkExperience temp = WorkExperience.conver(tempObj);
                        nList.add(temp);
                    }
                    nAdapter.notifyDataSetChanged();

                    nContainer.setVisibility(View.VISIBLE);
                }
            }

        } else if (what == 2) {
            // 加好友
            JSONObject obj = new JSONObject(response);

            // The default "" means a missing status matches none of the branches, so nothing is
            // shown.
            String status = obj.optString("status", "");

            if (status.equals("success")) {
                To.s("请求成功，请耐心等待对方答复！");
            } else if (status.equals("failed")) {
                // 出错
                String info = obj.optString("info", "");
                // Both "failed" and "noLogin" show the server's info text, and only when it is
                // present.
                if (!StringUtil.isNull(info)) {
                    To.s(info);
                }

            } else if (status.equals("noLogin")) {
                // 未登录
                String info = obj.optString("info", "");
                if (!StringUtil.isNull(info)) {
                    To.s(info);
                }
            }

        } else if (what == 3) {
            // 加收藏
            JSONObject obj = new JSONObject(response);

            String status = obj.optString("status", "");

            // Status "0" means the partner was added and "2" means it was already collected. Any
            // other status produces no message.
            if (status.equals("0")) {
                To.s("已成功添加进你的收藏夹");
            } else if (status.equals("2")) {
                To.s("已经在你的收藏夹里了");
            }
        }

    }

    /**
     * Turns the server's "0"/"1" code into the display text from Data.Sex. The Female default is
     * always overwritten by one of the branches below.
     */
    private String getSex(String sex) {

        // optString never yields null, so sex is never null here. "0" maps to female; "1", "" and
        // every other value map to male.
        String back = Data.Sex.Female.getValue();

        if (sex.equals("0")) {
            // 女
            back = Data.Sex.Female.getValue();

        } else if (sex.equals("1")) {
            // 男
            back = Data.Sex.Male.getValue();

        } else {
            back = Data.Sex.Male.getValue();
        }

        return back;
    }

}
