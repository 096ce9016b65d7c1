/*
 * Blanks the stored login, setup flag, user profile and call-account entries.
 */
package cn.zenvaro.jaldenex.sp;

public class SPUtils {

	public static void clear() {
		SPAccount.set("", "", true);
		SPSetup.setIsFirst("");
		SPUser.clearAccount();
		SPUser.clearData();
	}

}
