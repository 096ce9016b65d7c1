/*
 * Wraps the static UmengUpdateAgent in two entry points: init runs a normal update check, and
 * force runs a forced check whose outcome goes to a listener. Each call registers new listener
 * objects on the agent, and those listeners capture the caller's context and app name. All
 * messages to the user go through show.
 */
package cn.zenvaro.jaldenex.umeng;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import zovl.zhongguanhua.customtoast.To;
import com.synelix.example.lormerel.utils.ScreenUtil;

/**
 * @ClassName UmengUpdateUtil
 * @Description 自动更新几种方式：自动检测更新，强制更新
 * 
 */
public class UmengUpdateUtil {

	/**
	 * @Title init
	 * @Description 自动更新
	 * @param context
	 * @param appName
	 */
	public static void init(final Context context,final String appName) {
		UmengUpdateAgent.setDefault();
		// Passing false lets the check run on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// The agent gets the application context, while the anonymous listeners keep the caller's
		// context for their toasts.
		UmengUpdateAgent.update(context.getApplicationContext());
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

			@Override
			public void OnDownloadStart() {
				show(context, appName + "开始下载");
			}

			// Progress values are ignored, so only the start and the end of a download produce a
			// message.
			@Override
			public void OnDownloadUpdate(int progress) {
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				// Result 0 shows the failure text, 1 shows the finished text, and any other value
				// shows nothing.
				switch (result) {
				case 0:
					show(context, appName + "下载失败");
					break;
				case 1:
					show(context, appName + "下载完成，请开始安装...");
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * @Title force
	 * @Description 强制更新
	 * @param context
	 * @param appName
	 */
	public static void force(final Context context,final String appName) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 opens the agent's update dialog with the returned response, status 1
				// tells the user the app is current, and other statuses do nothing.
				switch (updateStatus) {
				case 0: 
					UmengUpdateAgent.showUpdateDialog(context.getApplicationContext(), updateInfo);
					break;
				case 1:
					show(context, appName+ "已经是最新版本了！");
					break;
				}
			}
		});

		UmengUpdateAgent.forceUpdate(context.getApplicationContext());
		
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

			@Override
			public void OnDownloadStart() {
				show(context, appName + "开始下载");
			}

			@Override
			public void OnDownloadUpdate(int progress) {
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				switch (result) {
				case 0:
					show(context, appName + "下载失败");
					break;
				case 1:
					show(context, appName + "下载完成，请开始安装...");
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Passes the text to To.x with Toast.LENGTH_LONG, Gravity.TOP, 0 and the value
	 * ScreenUtil.dip2px returns for 180.
	 */
	public static void show(Context context,String text){
		To.x(text, Toast.LENGTH_LONG, Gravity.TOP, 0, ScreenUtil.dip2px(context, 180.0F));
	}
}
