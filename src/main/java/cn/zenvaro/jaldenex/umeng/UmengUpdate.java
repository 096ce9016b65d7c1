/*
 * Configures the update agent in two modes and reports progress through short on-screen messages.
 * init resets the agent, allows checks on any network, starts a normal update check and attaches a
 * download listener that reports start, failure and completion. force registers a result listener
 * first, so a found update opens the agent's dialog and "no update" shows a message, and only then
 * starts a forced check and attaches the same kind of download listener. Both paths send every
 * message through show, with the app name as a prefix.
 */
package cn.zenvaro.jaldenex.umeng;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.synelix.example.lormerel.utils.ScreenUtil;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import zovl.zhongguanhua.customtoast.To;

public class UmengUpdate {
	/**
	 * 仅仅检查当前版本 并提示用户选择
	 * 
	 * @param context
	 * @param appName
	 */
	public static void init(final Context context, final String appName) {
		// Resets the agent's options to their defaults before this method applies its own
		// settings.
		UmengUpdateAgent.setDefault();
		// Passing false lets the check run on mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Passing the application context keeps the check from depending on the calling
		// component's lifetime.
		UmengUpdateAgent.update(context.getApplicationContext());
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
				// Result codes other than 0 and 1 match no case and show nothing.
				case 0:// 失败
					show(context, appName + "下载失败");
					break;
				case 1:// 成功
					show(context, appName + "下载完成，请开始安装...");
					break;
				}
			}
		});
	}

	/**
	 * 强制检查当前版本
	 * 
	 * @param mContext
	 * @param appName
	 */
	public static void force(final Context mContext, final String appName) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Statuses other than 0 and 1 are ignored without any message.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(
							mContext.getApplicationContext(), updateInfo);
					break;
				case 1: // has no update
					show(mContext, appName + "已经是最新版本了！");
					break;
				}
			}

		});
		UmengUpdateAgent.forceUpdate(mContext.getApplicationContext());
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadStart() {
				show(mContext, appName + "开始下载");
			}

			@Override
			public void OnDownloadUpdate(int progress) {
			}

			@Override
			public void OnDownloadEnd(int downStatus, String filename) {
				switch (downStatus) {
				case 0:// 失败
					show(mContext, appName + "下载失败");
					break;
				case 1:// 成功
					show(mContext, appName + "下载完成，请开始安装...");
					break;
				}
			}
		});

	}

	/**
	 * Passes the text, Toast.LENGTH_LONG, Gravity.TOP, an x offset of 0 and a y offset of 180 dp
	 * to To.x. The dp value is converted to pixels for this context's screen, so the offset is the
	 * same physical distance on every density.
	 */
	public static void show(Context mContext, String text) {
		To.x(text, Toast.LENGTH_LONG, Gravity.TOP, 0,
				ScreenUtil.dip2px(mContext, 180.0F));
	}
}
