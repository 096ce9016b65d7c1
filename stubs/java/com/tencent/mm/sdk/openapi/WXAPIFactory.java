// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK and app that can't be had): sendReq keeps the request
// in lastReq and answers false, as the SDK does, for a message without a link or a title; else WeChat receives it: it is
// printed (scene, title, text, link, thumbnail size) and the app's .wxapi.WXEntryActivity opens with result ERR_OK;
// handleIntent passes it on.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_errcode";
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				SendMessageToWX.Req r = (SendMessageToWX.Req) req;
				WXMediaMessage m = r.message;
				String url = m != null && m.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) m.mediaObject).webpageUrl : null;
				if (url == null || url.isEmpty() || m.title == null || m.title.isEmpty()) return false;
				System.out.println("[wechat] " + (r.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
						+ ": " + m.title + " | " + m.description + " | " + url + " | thumbnail " + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
				String pkg = app.getPackageName();
				app.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
						.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
				BaseResp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
