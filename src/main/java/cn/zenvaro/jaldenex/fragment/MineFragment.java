/*
 * Shows the signed-in user's name and avatar on a profile page and opens the related activities
 * from its menu rows. refresh fills the header from values stored in SPUser at start and on every
 * resume. doRequest then asks the server for the current name and avatar, and jsonData writes them
 * over the same views. The Rebound helper receives onResume and onPause together with the
 * fragment, and the avatar click attaches its touch effect.
 */
package cn.zenvaro.jaldenex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.CollectionActivity;
import cn.zenvaro.jaldenex.activity.DeliveryActivity;
import cn.zenvaro.jaldenex.activity.FeedbackActivity;
import cn.zenvaro.jaldenex.activity.InfomationActivity;
import cn.zenvaro.jaldenex.activity.ItemMActivity;
import cn.zenvaro.jaldenex.activity.ReceivedActivity;
import cn.zenvaro.jaldenex.activity.SetupActivity;
import cn.zenvaro.jaldenex.fragment.base.BaseFragment;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.sp.SPUser;
import cn.zenvaro.jaldenex.utils.Rebound;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.umeng.fb.FeedbackAgent;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

@SuppressLint("HandlerLeak")
public class MineFragment extends BaseFragment {

    private ImageView chatHead4;
    private TextView userName4;

    private String chatHead;

    private Rebound rebound = new Rebound();

    /**
     * Puts pager into the Intent extras under the key pager and starts the Intent through
     * context.startActivity with MineFragment set as the target class.
     */
    public static void show(Context context, int pager) {
        Intent intent = new Intent();
        intent.putExtra("pager", pager);
        intent.setClass(context, MineFragment.class);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_mine, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views must be looked up before refresh writes to them. refresh shows the stored
        // values at once, and doRequest later replaces them with the server's.
        initContentView();
        refresh();
        doRequest(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored name and avatar on every resume, so values saved elsewhere appear
        // when the user returns here.
        refresh();
        rebound.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        rebound.onPause();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.activity_mine_chatHead:
                    // An avatar click only attaches the rebound touch effect to the clicked view.
                    rebound.setOnTouchListener(v, Rebound.TYPE_FIRST);
                    StringUtil.isNull(chatHead);
                    break;

                case R.id.activity_mine_information:
                    InfomationActivity.show(getActivity());
                    break;

                case R.id.activity_mine_item:
                    ItemMActivity.show(getActivity());
                    break;

                case R.id.activity_mine_delivery:
                    DeliveryActivity.show(getActivity());
                    break;

                case R.id.activity_mine_collection:
                    CollectionActivity.show(getActivity());
                    break;

                case R.id.activity_mine_received:
                    ReceivedActivity.show(getActivity());
                    break;

                case R.id.activity_mine_feedback:
                    FeedbackActivity.show(getActivity());
                    break;

                case R.id.activity_mine_setup:
                    SetupActivity.show(getActivity());
                    break;
            }
        }
    };

    private void initContentView() {
        chatHead4 = (ImageView) getView().findViewById(R.id.activity_mine_chatHead);
        userName4 = (TextView) getView().findViewById(R.id.activity_mine_name);

        chatHead4.setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_information).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_item).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_delivery).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_collection).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_feedback).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_setup).setOnClickListener(onClickListener);
        getView().findViewById(R.id.activity_mine_received).setOnClickListener(onClickListener);
    }

    private void refresh() {
        String userName = SPUser.getUserName();
        chatHead = SPUser.getChatHead();

        // Both a stored name and a stored avatar path are required; if either is missing, the
        // header keeps whatever it last showed.
        if (!StringUtil.isNull(userName) && !StringUtil.isNull(chatHead)) {
            userName4.setText(userName);

            // The stored avatar is a path, so the server host is prefixed to form the image URL.
            RemoteImageHelper.getInstance().loadImage(this.chatHead4, "http://projects.example" + chatHead, true);
        }
    }

    private void doRequest(int requestType) {
        // Without a connection nothing is sent and the header from refresh stays as it is;
        // requestType is only passed on to jsonData.
        if (NetUtil.isConnect()) {
            String url = "https://projects.example/index!getMyData.action";
            HT.post(url, null, gerResponse(requestType));
        }
    }

    private HT.Response gerResponse(final int requestType) {
        return new HT.Response() {
            @Override
            public void onSuccess(String result) {
                // Empty bodies and malformed JSON are ignored, which leaves the header as refresh
                // set it.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonData(requestType, result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void jsonData(int requestType, String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        // getString throws if either key is missing, so a reply that lacks userName or chatHead
        // changes neither view nor the chatHead field.
        String userName = jsonObject.getString("userName");
        // Overwrites the value refresh read from SPUser, so the field now holds the server's
        // avatar path.
        chatHead = jsonObject.getString("chatHead");

        if (!StringUtil.isNull(userName)) {
            // The name is shown after StringUtil.convert, while refresh shows the stored name as
            // it is.
            userName4.setText(StringUtil.convert(userName));
        }

        if (!StringUtil.isNull(chatHead)) {
            // Loaded with Picasso here, while refresh uses RemoteImageHelper; both build the URL
            // from the same host prefix plus the path.
            Picasso.with(chatHead4.getContext()).load("http://projects.example" + chatHead).into(chatHead4);
        }
    }

    @SuppressWarnings("unused")
    private void feedback() {
        if (NetUtil.isConnect()) {
            FeedbackAgent agent = new FeedbackAgent(getActivity());
            agent.startFeedbackActivity();
        }
    }
}
