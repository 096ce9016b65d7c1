/*
 * Pulls the contact list from the app server page by page, adds the logged-in user from ECSPUser,
 * and caches the result as one JSON array string in preferences through S. doTask then rebuilds
 * the local contact table from that string. All lookups (getService, getFriend) reparse the cached
 * string on each call rather than holding a list in memory. doPost is the shared HTTP helper: it
 * sends the stored JSESSIONID and saves any new one the server returns, so ECSPMessages depends on
 * it too.
 */
package com.synelix.example.lormerel.sp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.synelix.example.ECApplication;
import com.synelix.example.lormerel.entity.ECFriend;
import com.synelix.example.lormerel.utils.S;
import com.synelix.example.storage.ContactSqlManager;
import com.synelix.example.ui.ContactListFragment;
import com.synelix.example.ui.contact.ContactLogic;
import com.synelix.example.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECSPContacts {
	private final static String TAG = ContactListFragment.class.getSimpleName();
	public  static final String SERVICE_USERID="lighttalinevi";
	public final static String eccontacts = "eccontacts";
	
	/**保存联系人*/
	public static void put(String json){
		S.put(ECApplication.getInstance().getApplicationContext(), eccontacts, json);
	}
	
	/**返回联系人类*/
	public static String get(){
		return S.getString(ECApplication.getInstance().getApplicationContext(), eccontacts);
	}
	
	/**删除联系人*/
	public static void delete(){
		S.put(ECApplication.getInstance().getApplicationContext(), eccontacts, "");
	}
	
	/**
	 * Returns null, not an empty list, for null or empty input. Each ECFriend is keyed by its
	 * voipAccount, with "0" placeholders for sub account, token and sub token and the friend name
	 * as nickname.
	 */
	public static ArrayList<ECContacts> ListToECContacts(ArrayList<ECFriend> list){
		ArrayList<ECContacts> array;
		if (list==null||list.isEmpty()||list.size()==0){
			array=null;
		}else{
			array=new ArrayList<ECContacts>();
			for (int i=0;i<list.size();i++){
				ECFriend temp=list.get(i);
				ECContacts bean = new ECContacts(temp.getVoipAccount());
				bean.setSubAccount("0");
				bean.setToken("0");
				bean.setSubToken("0");
				bean.setNickname(temp.getName());
				array.add(bean);
			}
		}
		return array;
	}
	
	/**将json转换为联系人列表*/
	public static ArrayList<ECFriend> jsonToList(String friendList) throws JSONException{
		ArrayList<ECFriend> array;
		if (TextUtils.isEmpty(friendList)){
			array = null;
		}else{
			array = new ArrayList<ECFriend>();
			JSONArray jsonArray=new JSONArray(friendList);
			for (int i=0;i<jsonArray.length();i++){
				JSONObject temp=(JSONObject) jsonArray.opt(i);
				String userId = temp.optString("userId", "");
				String friendId=temp.optString("friendId", "");
				String friendName=temp.optString("friendName", "");
				String chatHead=temp.optString("chatHead", "");
				String introduction=temp.optString("introduction", "");
				String subAccountSid=temp.optString("subAccountSid", "");
				String subToken=temp.optString("subToken", "");
				String voipAccount=temp.optString("voipAccount", "");
				String voipPwd=temp.optString("voipPwd", "");
				ECFriend bean = new ECFriend(userId, friendId, friendName, chatHead, introduction, voipAccount, voipPwd, subAccountSid, subToken);
				array.add(bean);
			}
		}
		
		return array;
	}
	
	/**重新获取*/
	private static String getFromAll() throws Exception, JSONException{
		// Any exception here propagates to the caller; doTask catches it and leaves the cache
		// untouched.
		String result=getFromHttp();
		JSONArray jsonArray=new JSONArray(result);
		// The logged-in user is appended as one more entry so the rebuilt table also holds the
		// user's own account; no userId key is written, so jsonToList reads it as "".
		JSONObject user=new JSONObject();
		user.put("friendId", ECSPUser.getPid());
		user.put("friendName", ECSPUser.getName());
		user.put("chatHead", ECSPUser.getPicture());
		user.put("introduction", ECSPUser.getIntroduce());
		user.put("voipAccount", ECSPUser.getVoipAccount());
		user.put("voipPwd", ECSPUser.getVoipPwd());
		user.put("subAccountSid", ECSPUser.getSubAccountSid());
		user.put("subToken", ECSPUser.getSubToken());
		jsonArray.put(user);
		result=jsonArray.toString().trim();
		return result;
	}
	
	/**获取用户列表*/
	private static String getFromHttp() throws Exception, JSONException{
		//获取远程用户列表
		String result;//一页
		int total=0;//返回的json的总记录数
		JSONArray newArr=new JSONArray();//new 一个json数组保存所有查询到的结果
		int index=0;
		String pageCount="10";//每页10条数据
		// Paging trace with total 25: page 1 ends at 10 < 25, page 2 at 20 < 25, page 3 at 30,
		// which stops, so 3 requests. If the first page has no total, -1 is used and the loop
		// stops after page 1.
		do{	
			index++;		
			List<NameValuePair>params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageCount", pageCount));
			params.add(new BasicNameValuePair("pageIndex", index+""));
			result=doPost(params, "http://app-server.example/contacts!getContactssList.action");
			// A failed request on any page drops the pages already gathered and returns null.
			if (result==null){return null;}
			JSONObject object=new JSONObject(result);
			// Only the first page's total is read; it sets the loop bound for all later pages.
			if (index==1){
				total=object.optInt("total", -1);				
				if (total==0){
					return null;
				}
			}
			JSONArray jsonArray=object.optJSONArray("list");
			for (int i=0;i<jsonArray.length();i++){
				JSONObject jsonbject=jsonArray.optJSONObject(i);
				newArr.put(jsonbject);
			}
		} while (index*10<total);
		result=newArr.toString().trim();
		Log.e(TAG, "[contacts]"+newArr.length());
		return result;
	}	
	
	/***本地获取user列表*/
	public static ArrayList<ECFriend> getFromLocal() throws Exception, JSONException{
		String result=get();//存储在本地sp的联系人
		ArrayList<ECFriend> array;
		if (TextUtils.isEmpty(result))	{
			array=null;
		}else{
			array=jsonToList(result);
		}			
		return array;
	}
	
	/**发送post请求*/
	public static String doPost(List<NameValuePair> params,String url) throws Exception{
		String result = null;
		
		DefaultHttpClient httpClient=new DefaultHttpClient();
		
		HttpPost httpPost=new HttpPost(url);
		if (params!=null&&params.size()>0){
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpPost.setEntity(entity);
		}	
				
		//获取登陆用户的cookie
		String JSESSIONID=ECSPCookie.get();
		// The cookie header is only sent when a session id is stored; before login requests go out
		// without it.
		if (!TextUtils.isEmpty(JSESSIONID)){
			httpPost.setHeader("Range", "bytes=");
			httpPost.setHeader("Cookie", "JSESSIONID="+JSESSIONID);
		}
		
		HttpResponse httpResponse=httpClient.execute(httpPost);		
		if (httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			result=EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			
			//登陆的session放入shareperference
			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				for (int i = 0; i < cookies.size(); i++) {
					if (cookies.get(i).getName().equals("JSESSIONID")) {
						final String jsessionid = cookies.get(i).getValue();
						if (!TextUtils.isEmpty(jsessionid)) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									ECSPCookie.set(jsessionid);
								}
							});
						}
						// Only the first cookie named JSESSIONID is used.
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Finds the cached entry whose userId equals SERVICE_USERID. Parse errors are printed and
	 * treated as an empty cache, so the result is null in that case, when the cache is empty, or
	 * when no entry matches.
	 */
	public static ECFriend getService(){
		ArrayList<ECFriend> array=null;
		try {
			array=getFromLocal();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ECFriend friend;
		if (array==null||array.size()==0){
			friend=null;
		}else{
				for (int i=0;i<array.size();i++){
					if (SERVICE_USERID.equals(array.get(i).getUserId())){
						friend=array.get(i);
						return friend;		
					}
				}
				friend=null;			
		}
		return friend;
	}
	
	/**根据voip账号从本地联系人中获取好友*/
	public static ECFriend getFriend(String voipAccount){
		ArrayList<ECFriend> array=null;
		ECFriend friend=null;
		try {
			array=getFromLocal();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (array==null||array.size()==0){
			friend=null;
		}else{
			if (!TextUtils.isEmpty(voipAccount)){
				for (int i=0;i<array.size();i++){
					if (voipAccount.equals(array.get(i).getVoipAccount())){
						friend=array.get(i);
						return friend;		
					}
				}
				friend=null;				
			}
		}
		return friend;
	}
	
	/**根据voip账号从给定列表中获取好友*/
	public static ECFriend getFriend(ArrayList<ECFriend> array,String voipAccount){
		ECFriend friend=null;
		if (array==null||array.size()==0){
			friend=null;
		}else{
			if (!TextUtils.isEmpty(voipAccount)){
				for (int i=0;i<array.size();i++){
					if (voipAccount.equals(array.get(i).getVoipAccount())){
						friend=array.get(i);
						return friend;		
					}
				}
				friend=null;				
			}
		}
		return friend;
	}
	
	/**更新联系人*/
	public static void doTask() throws Exception{
		String contacts=null;
		try {
			contacts = ECSPContacts.getFromAll();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (contacts==null){return;}
		//更新操作
		ArrayList<ECFriend> dbContacts =null;
		try {
			dbContacts = ECSPContacts.jsonToList(contacts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<ECContacts> listdal = ECSPContacts.ListToECContacts(dbContacts);
		//更新在本地的sp文件
		ECSPContacts.put(contacts);
		// The table is cleared only after a successful fetch, so a network failure keeps the old
		// contacts.
		ContactSqlManager.deleteTableForContacts();
		ArrayList<ECContacts> converContacts = ContactLogic.converContacts(listdal);
		for (int i=0;i<converContacts.size();i++){
			ContactSqlManager.insertContact(converContacts.get(i));
		}
	}
}
