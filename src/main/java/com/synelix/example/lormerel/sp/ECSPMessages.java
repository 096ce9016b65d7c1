/*
 * Caches the user's messages as one JSON array string in preferences through S and runs list
 * queries and edits on that string. Each edit (addOne, deleteOne, changeState) reads the whole
 * array, rebuilds it and writes it back with put, so edits are read-modify-write with no locking.
 * Server data comes in through getFromHttp, which fetches a fixed two pages via
 * ECSPContacts.doPost; both it and addOne reshape each message with jsonMsg so stored entries
 * share one key set.
 */
package com.synelix.example.lormerel.sp;

import android.text.TextUtils;
import android.util.Log;

import com.synelix.example.ECApplication;
import com.synelix.example.lormerel.entity.ECMessages;
import com.synelix.example.lormerel.utils.S;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECSPMessages {
	
	private static final String TAG=ECSPMessages.class.getSimpleName();
	public final static String ecmessages = "ecmessages";
	
	/**保存消息*/
	public static void put(String json){
		Log.e(TAG, "[ECMessages][put]");
		S.put(ECApplication.getInstance().getApplicationContext(), ecmessages, json);
	}
	
	/**返回消息*/
	public static String get(){
		Log.e(TAG, "[ECMessages][get]");
		return S.getString(ECApplication.getInstance().getApplicationContext(), ecmessages);
	}
	
	/**删除消息*/
	public static void delete(){
		Log.e(TAG, "[ECMessages][delete]");
		S.put(ECApplication.getInstance().getApplicationContext(), ecmessages, "");
	}
	
	/**将json转换为消息列表*/
	public static ArrayList<ECMessages> jsonToList(String messageList) throws JSONException{
		ArrayList<ECMessages> array;
		if (TextUtils.isEmpty(messageList)){
			array = null;
		}else{
			array = new ArrayList<ECMessages>();
			JSONArray jsonArray=new JSONArray(messageList);
			for (int i=0;i<jsonArray.length();i++){
				JSONObject temp=(JSONObject) jsonArray.opt(i);
				String id=temp.optString("id", "");
				String senderId=temp.optString("senderId", "");
				String senderName=temp.optString("senderName", "");
				String senderIntroduce=temp.optString("senderIntroduce", "");
				String senderChatHead=temp.optString("senderChatHead", "");
				String receiverId=temp.optString("receiverId", "");
				String content=temp.optString("content", "");
				String sendTime=temp.optString("sendTime", "");
				String messageType=temp.optString("messageType", "");
				String state=temp.optString("state", "");
				ECMessages bean = new ECMessages(id, senderId, senderName, senderIntroduce, senderChatHead, receiverId, content, sendTime, messageType, state);
				array.add(bean);
			}
		}
		
		return array;
	}
	
	/**获取消息列表*/
	public static String getFromHttp() throws Exception, JSONException{
		//获取远程消息列表
		String result;//一页
		JSONArray newArr=new JSONArray();//new 一个json数组保存所有查询到的结果
		int index=0;
		String pageCount="10";//共获取二十条数据
		// Stops after a fixed number of pages, not by total: index 1 gives 10 < 20 and continues,
		// index 2 gives 20 >= 20 and returns, so at most 20 messages come back. A null from doPost
		// on either page discards everything and returns null.
		while (true){	
			index++;		
			String url="http://app-server.example/message!getMyMessagesList.action";
			List<NameValuePair>params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pageCount", pageCount));//每页显示的条数
			params.add(new BasicNameValuePair("pageIndex", String.valueOf(index)));//页数
			result=ECSPContacts.doPost(params, url);
			if (result==null){return null;}
			JSONObject object=new JSONObject(result);
			// A total of 0 on the first page means no messages, and null is returned instead of
			// "[]".
			if (index==1&&object.optInt("total", -1)==0){//没有消息
				return null;
			}
			//这里将对象进行处理
			JSONArray jsonArray=object.optJSONArray("list");//当前页的记录列表
			for (int i=0;i<jsonArray.length();i++){
				JSONObject jsonbject=jsonArray.optJSONObject(i);
				JSONObject temp = jsonMsg(jsonbject);
				newArr.put(temp);
			}
			if (index*10>=20){
				return newArr.toString();
			}
		}
	}	
	
	/***本地获取消息列表*/
	private static ArrayList<ECMessages> getFromLocal() throws Exception, JSONException{
		String result=get();//存储在本地sp的消息
		ArrayList<ECMessages> array;
		if (TextUtils.isEmpty(result))	{
			array=null;
		}else{
			array=jsonToList(result);
		}			
		return array;
	}
	
	/**获取新朋友*/
	public static ArrayList<ECMessages> getNewFriends() throws Exception, JSONException{
		ArrayList<ECMessages> array=null;
		ArrayList<ECMessages> news=null;
		String result=ECSPMessages.get();
		if (!TextUtils.isEmpty(result)){
			array=ECSPMessages.jsonToList(result);
			if (array!=null){
				news=new ArrayList<ECMessages>();
				for (int i=0;i<array.size();i++){
					ECMessages bean=array.get(i);
					if (bean.getMessageType().equals("friend")){
						news.add(bean);;
					}
				}
				Log.e(TAG, "[ECMessages][getSysMessages]"+news.toString());
			}
		}
		return news;
	}
	
	/**获取系统消息*/
	public static ArrayList<ECMessages> getSysMessages() throws Exception, JSONException{
		ArrayList<ECMessages> array=null;
		ArrayList<ECMessages> news=null;
		String result=ECSPMessages.get();
		if (!TextUtils.isEmpty(result)){
			array=ECSPMessages.jsonToList(result);
			if (array!=null){
				news=new ArrayList<ECMessages>();
				for (int i=0;i<array.size();i++){
					ECMessages bean=array.get(i);
					if (bean.getMessageType().equals("system")){
						news.add(bean);;
					}
				}
				Log.e(TAG, "[ECMessages][getSysMessages]"+news.toString());
			}
		}
		return news;
	}
	
	/**删除某条消息*/
	public static void deleteOne(String msgId )throws Exception, JSONException{
		if (TextUtils.isEmpty(msgId)){
			return;
		}
		JSONArray newArray=new JSONArray();
		String result=get();
		JSONArray jsonArray=new JSONArray(result);
		for (int i=0;i<jsonArray.length();i++){
			JSONObject item=(JSONObject) jsonArray.opt(i);
			if (!msgId.equals(item.optString("id", ""))){
				newArray.put(item);
			}
		}
		put(newArray.toString());
		Log.e(TAG, "[ECMessages][deleteOne]"+get());
	}
	
	/**添加一条并更改状态*/
	public static void addOne(JSONObject item) throws Exception, JSONException{
		JSONObject temp=jsonMsg(item);
		if (temp==null||temp.length()==0||temp.toString().equals("{}")){
			return;
		}
		temp.put("state", "unread");
		String result=ECSPMessages.get();
		JSONArray jsonArray;
		if (TextUtils.isEmpty(result)){
			jsonArray=new JSONArray();
		}else{
			jsonArray=new JSONArray(result);
		}
		jsonArray.put(temp);
		put(jsonArray.toString());
		Log.e(TAG, "[ECMessages][addOne]"+ECSPMessages.get());
	}
	
	/**更改状态*/
	public static void changeState(String msgId,String state) throws Exception, JSONException{
		if (TextUtils.isEmpty(msgId)){
			return;
		}
		JSONArray newArray=new JSONArray();
		String result=get();
		JSONArray jsonArray=new JSONArray(result);
		for (int i=0;i<jsonArray.length();i++){
			JSONObject item=(JSONObject) jsonArray.opt(i);
			if (msgId.equals(item.optString("id", ""))){
				item.put("state", state);
			}
			newArray.put(item);
		}
		put(newArray.toString());
		Log.e(TAG, "[ECMessages][changeState]"+msgId+state);
	}
	
	/**消息的jsonobject转换成 需要的格式*/
	private static JSONObject jsonMsg(JSONObject item) throws Exception, JSONException{
		JSONObject temp;
		if (item==null||item.length()==0||item.toString().equals("{}")){
			temp=null;
		}else{
			temp=new JSONObject();
			temp.put("id", item.optString("id", ""));
			temp.put("content", item.optString("content", ""));
			temp.put("senderName", item.optString("senderName", ""));
			temp.put("receiverId", item.optString("receiverId", ""));
			temp.put("sendTime", item.optString("sendTime", ""));
			temp.put("senderId", item.optString("senderId", ""));
			temp.put("messageType", item.optString("messageType", ""));
			temp.put("senderChatHead", item.optString("senderChatHead", ""));
			temp.put("state", item.optString("state", ""));
		}
		return temp;		
	}
}
