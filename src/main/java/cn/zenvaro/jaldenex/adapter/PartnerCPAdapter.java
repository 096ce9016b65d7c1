/*
 * Binds Partner records to list rows that show an avatar, display name, sex text and labelled
 * city, role, experience and skill, and lets the user remove a partner from the collection. A tap
 * opens InfomationIActivity with the partner's userId. A long press uses the record's own id
 * instead and, when that id is set, opens a one-entry QuickAction menu. Choosing delete slides the
 * row out and posts the id under type "partner" to the collection delete endpoint through HT.
 * About 450 ms later the record is removed from the adapter on the main thread.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.InfomationIActivity;
import cn.zenvaro.jaldenex.entity.Data;
import cn.zenvaro.jaldenex.entity.Partner;
import cn.zenvaro.jaldenex.net.HT;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class PartnerCPAdapter extends ArrayAdapter<Partner> {
	private static final String TAG = PartnerCPAdapter.class.getSimpleName();
	
	/**
	 * Shared main-looper handler, so the delayed removal and list refresh run on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();
	private LayoutInflater inflater;
	
	public PartnerCPAdapter(Context context, List<Partner> mList) {
		// getView inflates adapter_received itself, so these ids serve only ArrayAdapter's own
		// view creation.
		super(context, R.layout.adapter_received, R.id.adapter_received_realName, mList);
		inflater = LayoutInflater.from(getContext());
	}
	
	/**
	 * A static nested class, so a holder keeps no reference to the adapter. It caches the seven
	 * child views in the row's tag.
	 */
	private static class ViewHolder {
		ImageView chatHead;
		TextView realName;
		TextView sex;
		TextView expectCity;
		TextView expectPosition;
		TextView workExperience;
		TextView personalSkill;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Partner record = getItem(position);
		ViewHolder holder;
		// A null view needs a new row. Otherwise the recycled row's holder comes back from its
		// tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_received, null);
			holder.chatHead = (ImageView) view.findViewById(R.id.adapter_received_chatHead);
			holder.realName = (TextView) view.findViewById(R.id.adapter_received_realName);
			holder.sex = (TextView) view.findViewById(R.id.adapter_received_sex);
			holder.expectCity = (TextView) view.findViewById(R.id.adapter_received_expectCity);
			holder.expectPosition = (TextView) view.findViewById(R.id.adapter_received_expectPosition);
			holder.workExperience = (TextView) view.findViewById(R.id.adapter_received_workExperience);
			holder.personalSkill = (TextView) view.findViewById(R.id.adapter_received_personalSkill);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		
		// fall back to the account name when no real name is set
		String realName = StringUtil.convert(record.getRealName());
		if (StringUtil.isNull(record.getRealName()))
			realName = StringUtil.convert(record.getName());
		holder.realName.setText(realName);
		holder.sex.setText(StringUtil.convert(Data.Sex.get(record.getSex())));
		// Each labelled field is written only when it has a value. Empty fields are cleared, so a
		// recycled row shows no earlier partner's text.
		if (!StringUtil.isNull(record.getExpectCity()))
			holder.expectCity.setText("期望工作城市：" + StringUtil.convert(record.getExpectCity()));
		else
			holder.expectCity.setText("");
		// Example: an expected position X is shown as "期望角色：X合伙人", with the label before the value
		// and the partner suffix after it.
		if (!StringUtil.isNull(record.getExpectPosition()))
			holder.expectPosition.setText("期望角色：" + StringUtil.convert(record.getExpectPosition()) + "合伙人");
		else
			holder.expectPosition.setText("");
		if (!StringUtil.isNull(record.getWorkExperience()))
			holder.workExperience.setText("工作经验：" + StringUtil.convert(record.getWorkExperience()));
		else
			holder.workExperience.setText("");
		if (!StringUtil.isNull(record.getPersonalSkill()))
			holder.personalSkill.setText("个人技能：" + StringUtil.convert(record.getPersonalSkill()));
		else
			holder.personalSkill.setText("");
		
		// The tag holds the avatar path. Loading starts only when it equals this partner's avatar,
		// so a partner without one triggers no load and shows the default picture.
		if(record.getChatHead() != null)  
			holder.chatHead.setTag(record.getChatHead());
		if(holder.chatHead.getTag() != null && holder.chatHead.getTag().equals(record.getChatHead()))
			remoteImageHelper.loadImage(holder.chatHead, "http://app-host.example" + record.getChatHead());
		else
			holder.chatHead.setImageResource(R.drawable.view_default_person);
		
		// The listeners are rebound on every call so a recycled row acts on its current partner.
		// The tap needs userId, while the long press needs the record id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(TAG, "[onClick]" + position);
				String userId = record.getUserId();
				if (!StringUtil.isNull(userId))
					InfomationIActivity.show(getContext(), userId);
			}
		});
		// The record id is what the delete request sends as objectId, so the menu is offered only
		// when that id is set.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Log.e(TAG, "[onLongClick]" + position);
				String id = record.getId();
				if (!StringUtil.isNull(id))
					showQuickAction(view, record);
				// Returning true consumes the long press, so on release the click listener does
				// not also run.
				return true;
			}
		});
		return view;
	}
	
	/**
	 * Builds an HTML string of a fixed red label followed by the content in the given size and
	 * color, then parses it with Html.fromHtml into styled text. Example: content "abc", size 12
	 * and color "blue" put <font size='12' color='blue'>abc</font> after the label.
	 */
	private static Spanned getTextFromHtml(String content, int size, String color) {
		StringBuffer sb = new StringBuffer();
		sb.append("<font size='14px' color='red'>");
		sb.append("测试");
		sb.append("</font>");
		sb.append("<font size='" + String.valueOf(size) + "' color='" + color + "'>");
		sb.append(content);
		sb.append("</font>");
		return Html.fromHtml(sb.toString().trim());
	}

	/**
	 * One sticky delete entry with action id 0, which the listener checks before acting.
	 */
	private void showQuickAction(final View view, final Partner item) {
		ActionItem delete = new ActionItem(0, "删除");
		delete.setSticky(true);
		final QuickAction mQuickAction = new QuickAction(getContext(), 0);
		mQuickAction.addActionItem(delete);
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				Log.e(TAG, "[QuickAction]" + actionId);
				source.getActionItem(pos);
				if (actionId == 0) {// 删除
					// The slide lasts 400 ms, and the removal is posted 450 ms later so the
					// animation finishes first.
					final YoYo.YoYoString rope = YoYo.with(Techniques.SlideOutRight).duration(400).playOn(view);
					doRequest(3, item);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// stop(true) ends the animation and resets the view, so the reused row
							// does not stay slid out.
							if (rope != null)
								rope.stop(true);
							// The partner is removed from the list regardless of whether the
							// request was sent or succeeded.
							remove(item);
							notifyDataSetChanged();
						}
					}, 450);
				}
				// The popup closes for any chosen entry.
				source.dismiss();
			}
		});
		mQuickAction.show(view);
		mQuickAction.setAnimStyle(4);
	}
	
	/**
	 * Sends only while connected, for type 3, and when the partner has an id. The "partner" type
	 * separates this from the "project" removals that the item adapter posts to the same endpoint.
	 */
	private void doRequest(final int requestType, Partner item) {
		if (NetUtil.isConnect()) {
			if (requestType == 3 && item != null && !StringUtil.isNull(item.getId())) {
				Map<String, String> params = new HashMap<String, String>();
      		  	params.put("type", "partner");
      		  	params.put("objectId", item.getId());
      		  	HT.post("http://app-host.example/collection!delete.action", params, gerResponse(requestType));
			}
		}
	}
	/**
	 * Binds the request type into the callback. Empty replies are skipped, and JSON errors are
	 * only printed.
	 */
	private HT.Response gerResponse(final int requestType) {
        return new HT.Response() {
            @Override public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
						jsonData(requestType, result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }
		};
	}
    private void jsonData(int requestType, String result) throws JSONException {
		switch (requestType) {
		case 3:
			// optString yields an empty string for a missing status, so the comparisons below
			// never receive null.
			String status = new JSONObject(result).optString("status");
			if (status.equals("success")) {
				
			} else if (status.equals("failed")) {
				
			} else {
				
			}
			break;
		default:
			break;
		}
	}
}
