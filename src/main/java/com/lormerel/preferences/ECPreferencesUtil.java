package com.lormerel.preferences;

public class ECPreferencesUtil {

	public static void clear() {
		ECPreferencesUser.clearUser();
		ECPreferencesContacts.delete();
		ECPreferencesCookie.clear();
		ECPreferencesMessages.delete();
	}
	
	public static void init(final String JSESSIONID) {
		ECPreferencesCookie.set(JSESSIONID);
	}
	
	
}
