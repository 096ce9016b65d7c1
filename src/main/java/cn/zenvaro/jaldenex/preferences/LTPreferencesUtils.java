/*
 * Resets every stored value to empty: the login, with auto-login left true, the first-launch
 * marker, the voip account and the profile.
 */
package cn.zenvaro.jaldenex.preferences;

public class LTPreferencesUtils {

	public static void clear() {
		LTPreferencesAccount.set("", "", true);
		LTPreferencesSetup.setIsFirst("");
		LTPreferencesUser.clearAccount();
		LTPreferencesUser.clearData();
	}

}
