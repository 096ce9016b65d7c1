/*
 * Groups static string constants for SDK keys and app IDs, so other code can read them without
 * creating an instance.
 */
package cn.zenvaro.jaldenex.utils;

public class KeyUtil {
	  /** 短信验证码SDK
     **/
	public static final String SMSSDK_APPKEY="YOUR_SMSSDK_APPKEY";		
	public static final String SMSSDK_APPSECRET="YOUR_SMSSDK_APPSECRET";
	
	/**微信 **/
	public static final String WX_APP_ID="YOUR_WX_APP_ID"; 

	/**新浪微博
     */
	public static final String Weibo_APP_KEY="YOUR_WEIBO_APP_KEY"; 
}
