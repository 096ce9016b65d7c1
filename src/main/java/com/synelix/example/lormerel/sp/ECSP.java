/*
 * clear wipes stored user, contacts, cookie and messages; init stores a new session id.
 */
package com.synelix.example.lormerel.sp;

public class ECSP {
	
	/**清除会话*/
	public static void clear(){
		ECSPUser.clearUser();//用户
		ECSPContacts.delete();//联系人
		ECSPCookie.clear();
		ECSPMessages.delete();
	}
	
	public static void init(String JSESSIONID){
		ECSPCookie.set(JSESSIONID);
	}
}
