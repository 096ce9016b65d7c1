/*
 * clear resets the user profile, contacts, session cookie and messages together; init stores a
 * session id.
 */
package com.lormerel.preferences;

import com.synelix.example.lormerel.sp.ECSPUser;

public class ECPreferencesUtil {

	public static void clear() {
		ECSPUser.clearUser();
		ECPreferencesContacts.delete();
		ECPreferencesCookie.clear();
		ECPreferencesMessages.delete();
	}
	
	public static void init(final String JSESSIONID) {
		ECPreferencesCookie.set(JSESSIONID);
	}
	
	
}
