/*
 * Shows a preview of a web page and shares it to a WeChat chat or to Moments. show() puts the
 * thumbnail in a static field and the text in Intent extras. onCreate fills the preview from the
 * extras. Each button click builds a webpage message from the same extras plus the thumbnail,
 * sends it through MainActivity.wxApi and closes the screen.
 */
package cn.zenvaro.jaldenex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;

import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import zovl.zhongguanhua.customtoast.To;

/**
 * 分享网页到微信好友或朋友圈；结果由 wxapi.WXEntryActivity 提示
 */
public class SharesActivity extends BaseFragmentActivity {

    /** Drawable 放不进 Intent，只保留最近一次分享的缩略图 */
    private static Drawable thumb;

    /**
     * Each call overwrites the static thumb, so opening a second share before the first is sent
     * changes the first one's thumbnail as well; thumb may be null.
     */
    public static void show(Context context, String url, String title, String text, Drawable thumb, String imageUrl) {
        SharesActivity.thumb = thumb;
        Intent intent = new Intent(context, SharesActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shares);
        ((TextView) findViewById(R.id.view_actionbar_tittle)).setText("分享");
        ((TextView) findViewById(R.id.activity_shares_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.activity_shares_text)).setText(getIntent().getStringExtra("text"));
        // The preview image is loaded from imageUrl, but the thumbnail sent to WeChat comes only
        // from thumb.
        Picasso.with(this).load(getIntent().getStringExtra("imageUrl")).into((ImageView) findViewById(R.id.activity_shares_image));
        findViewById(R.id.activity_shares_session).setOnClickListener(onClickListener);
        findViewById(R.id.activity_shares_timeline).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = getIntent().getStringExtra("url");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = getIntent().getStringExtra("title");
            msg.description = getIntent().getStringExtra("text");
            // Only a BitmapDrawable gives a thumbnail; a null or other drawable sends the message
            // without one. The bitmap is scaled to exactly 100 by 100 with filtering, so a 300 by
            // 150 image is squeezed, not cropped.
            if (thumb instanceof BitmapDrawable) {
                msg.setThumbImage(Bitmap.createScaledBitmap(((BitmapDrawable) thumb).getBitmap(), 100, 100, true));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The click time in milliseconds tags the request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The Moments button picks the timeline scene; any other view id falls back to a
            // one-to-one chat.
            req.scene = v.getId() == R.id.activity_shares_timeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            if (!MainActivity.wxApi.sendReq(req)) {
                To.s("分享失败");
            }
            // The screen closes whether sendReq succeeded or not.
            finish();
        }
    };
}
