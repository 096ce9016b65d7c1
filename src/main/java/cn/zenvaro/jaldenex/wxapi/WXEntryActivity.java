/*
 * Receives WeChat SDK results. onCreate builds the API object and passes the launching intent to
 * handleIntent, which calls back into onReq or onResp on this activity. onResp turns the result
 * code into a toast message and then closes the activity.
 */
package cn.zenvaro.jaldenex.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	private CharSequence result;
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		// 通过WXAPIFactory工厂，获取IWXAPI的示例  
		api = WXAPIFactory.createWXAPI(this, "", false);
		api.handleIntent(getIntent(), this);  

		super.onCreate(savedInstanceState);  

	}  

	// 微信发送的请求将回调到onReq方法  
	@Override  
	public void onReq(BaseReq req) {  

	}  
	// 发送到微信请求的响应结果  
	@Override  
	public void onResp(BaseResp resp) {  
		System.out.println("");
		switch (resp.errCode) {  
		case BaseResp.ErrCode.ERR_OK:  
			result = "已分享至微信";
			break;  
		case BaseResp.ErrCode.ERR_USER_CANCEL:  
			result = "";
			break;  
		case BaseResp.ErrCode.ERR_AUTH_DENIED:  
			result = "";
			break;  
		// Other codes leave result as it was (null on first use), and the toast is still shown.
		default:  
			break;  
		}  

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();  
		// The activity closes after every response.
		finish();
	}  


}
