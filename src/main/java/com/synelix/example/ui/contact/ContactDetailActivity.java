/*
 * Shows a friend's detail screen. It reads a contact id from the launching intent, loads that
 * contact from the local database, then matches it against the locally stored friend list to fill
 * in the photo, name, number and signature. Callers open it through show or showForResult, which
 * both put only the contact's id under RAW_ID. Views are bound before the state is loaded, because
 * loading writes into them. The chat entrance opens a chat with the loaded contact, and the top
 * bar's back button finishes the screen.
 */
package com.synelix.example.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelix.example.R;
import com.synelix.example.common.utils.ToastUtil;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.sp.ECSPContacts;
import com.synelix.example.lormerel.utils.StringUtil;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.ECSuperActivity;
import com.synelix.example.ui.chatting.ChattingActivity;

import java.util.ArrayList;

import org.json.JSONException;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

/**
 *点击好友头像进入的好友详情页面
 */
public class ContactDetailActivity extends ECSuperActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the contact's long id; initActivityState reads it back with -1 as
     * the marker for a missing value.
     */
    public static final String RAW_ID = "raw_id";

    /**
     * Contact loaded from the database; it stays null when the id is missing or no row is found,
     * and the chat entrance then does nothing.
     */
    private ECContacts mContacts;

    private ImageView mPhotoView;

    private TextView mUsername;

    private TextView mNumber;

    private TextView mIntroduction;

    private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

    /**
     * Starts the screen without waiting for a result; the intent carries only the contact's id,
     * not the contact object.
     */
    public static void show(Activity context, ECContacts contacts) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.RAW_ID, contacts.getId());

        context.startActivity(intent);
    }
    /**
     * 打开界面等待返回值
     * @param context      当前界面Activity实例
     * @param contacts     当前联系人
     */
    public static void showForResult(Activity context, ECContacts contacts) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.RAW_ID, contacts.getId());

        // The caller's onActivityResult sees request code 6.
        context.startActivityForResult(intent, 6);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_contact_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initActivityState, which writes into the view fields bound here; in the
        // other order those fields would still be null.
        initView();

        initActivityState(savedInstanceState);

        // Passes the activity itself as the listener, so the top bar's back button is handled by
        // onClick below.
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_actionbar_goback, -1, R.string.contact_contactDetail, this);
    }

    private void initActivityState(Bundle savedInstanceState) {
        long id = getIntent().getLongExtra(RAW_ID, -1);
        Log.v("id", String.valueOf(id));
        // An intent without RAW_ID yields -1, so the screen shows the no-contact message and
        // closes without loading anything.
        if(id == -1) {
            ToastUtil.showMessage(R.string.contact_none);
            finish();
        }
        else {
            mContacts = ContactSqlManager.getContact(id);
            if(mContacts != null) {
                ArrayList<ECFriend> fromLocal = null;
                try {
                    // On a parse or other failure the exception is only printed, and fromLocal
                    // stays null when it reaches the lookup below.
                    fromLocal = ECSPContacts.getFromLocal();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Picks the stored friend matching this contact's contact id; when none matches,
                // every view keeps its layout default.
                ECFriend ecFriend = ECSPContacts.getFriend(fromLocal,mContacts.getContactid());

              //获取要显示在朋友详情中的信息
                if (ecFriend != null){
                    mNumber.setText(mContacts.getContactid());

                    //显示头像
                    String url = "http://images.example" + ecFriend.getPicture();
                    // With an empty picture path, a photo built from the contact's remark is
                    // shown; otherwise the path is appended to a fixed base address and loaded
                    // remotely.
                    if (TextUtils.isEmpty(ecFriend.getPicture())) {
                        mPhotoView.setImageBitmap(ContactLogic.getPhoto(mContacts.getRemark()));
                    } else {
                        remoteImageHelper.loadImage(mPhotoView, url, true);
                    }
                    //用户名(昵称)
                    if (!TextUtils.isEmpty(ecFriend.getName())) {
                        // Name and signature pass through StringUtil.convert before display; empty
                        // values leave their text views untouched.
                        String convert = StringUtil.convert(ecFriend.getName());
                        mUsername.setText(convert);
                    }
                    //个性签名
                    if(!TextUtils.isEmpty(ecFriend.getIntroduction())){
                        String convert= StringUtil.convert(ecFriend.getIntroduction());
                        mIntroduction.setText(convert);
                    }
                }
            }
        }
    }

    private void initView() {
        mPhotoView = (ImageView) findViewById(R.id.desc);
        mUsername = (TextView) findViewById(R.id.contact_nameTv);
        mNumber = (TextView) findViewById(R.id.contact_numer);
        mIntroduction = (TextView) findViewById(R.id.contact_introduction);
        findViewById(R.id.entrance_chat).setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Only btn_left is handled; the soft keyboard is hidden before the activity finishes.
            case R.id.btn_left:
                hideSoftKeyboard();
                finish();
                break;
        }
    }
    /**
     * 进入聊天单击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No chat opens when the contact failed to load.
            if(mContacts != null) {
                ChattingActivity.show(ContactDetailActivity.this, mContacts);
            }
        }
    };
}
