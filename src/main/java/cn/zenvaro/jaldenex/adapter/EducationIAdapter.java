/*
 * Lists Education entries as rows of period, school and specialty, and lets the user edit or
 * delete each one. A tap serialises the entry with Gson into a JSONObject and passes it to
 * EducationPActivity, together with its id and position. A long press opens a QuickAction whose
 * single item posts the id to the server's delete action through HT. When the reply's status is
 * "success", the entry is removed from the shared list and the adapter redraws. Every getView call
 * inflates a fresh row and does no view recycling.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.EducationPActivity;
import cn.zenvaro.jaldenex.entity.Education;
import cn.zenvaro.jaldenex.net.HT;

import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "UseValueOf", "UseSparseArrays", "ViewHolder" })
public class EducationIAdapter extends ArrayAdapter<Education> {

	private static final String TAG = EducationIAdapter.class.getSimpleName();
	// This is the same list object given to ArrayAdapter, kept so that a delete can size-check and
	// remove from the list the adapter draws.
	private List<Education> mList;
	private LayoutInflater inflater;

	public EducationIAdapter(Context context, List<Education> mList) {
		super(context, R.layout.adapter_educationi, mList);
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// 拿到对应的item
		final Education item = getItem(position);
		// 加载出布局文件
		View itemView = inflater.inflate(R.layout.adapter_educationi, null);
		TextView time = (TextView) itemView
				.findViewById(R.id.adapter_educationi_left);
		TextView schoolName = (TextView) itemView
				.findViewById(R.id.adapter_educationi_middle);
		TextView specialty = (TextView) itemView
				.findViewById(R.id.adapter_educationi_right);
		// The period is the begin and end times joined by a slash. For example, 2010 and 2014 give
		// "2010/2014".
		time.setText(StringUtil.convert(item.getBeginTime() + "/"
				+ item.getEndTime()));
		schoolName.setText(StringUtil.convert(item.getSchoolName()));
		specialty.setText(StringUtil.convert(item.getSpecialty()));
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, "[onClick]" + position);

				// The Gson output is parsed again into a JSONObject because that is the type
				// EducationPActivity.show takes. A parse failure is only printed, and nothing
				// opens.
				try {
					Gson gson = new Gson();
					String json = gson.toJson(item);
					JSONObject jsObject = new JSONObject(json);
					String id = item.getId();
					EducationPActivity.show(getContext(), id, position, jsObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.e(TAG, "[onLongClick]" + position);
				showQuickAction(v, item, position);
				// Returning true consumes the long press, so lifting the finger does not fire the
				// click too.
				return true;
			}
		});
		return itemView;
	}

	private void showQuickAction(View v, final Education item,
			final int position) {
		// Action id 0 is the value onItemClick checks below before it starts a delete.
		ActionItem aItem = new ActionItem(0, "删除");
		aItem.setSticky(true);
		QuickAction mQuickAction = new QuickAction(getContext(), 0);
		mQuickAction.addActionItem(aItem);
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						Log.e(TAG, "[QuickAction]" + actionId);
						if (actionId == 0) {

							// The position was captured when the row was bound. This check skips
							// the request once the list has shrunk to that size or below.
							if (mList.size() > position) {
								String id = item.getId();
								doRequest(1, id, item);
							}
						}
						// The popup is dismissed for every action id, whether or not a delete was
						// started.
						source.dismiss();
					}
				});

		mQuickAction.show(v);
		mQuickAction.setAnimStyle(4);
	}

	private void doRequest(int action, String id, final Education item) {
		// With no connection, the delete is dropped silently and the entry stays in the list.
		if (!NetUtil.isConnect())
			return;
		if (action == 1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);

			String url = "http://app.example/education!deleteEducation.action";
			HT.post(url, params, gerResponse(action, item));
		}
	}

	// The response keeps the action and the entry so the reply can be applied to the right one.
	// Empty replies are ignored, and JSON errors are only printed.
	private HT.Response gerResponse(final int action,
			final Education item) {
		return new HT.Response() {

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {

					try {
						jsonData(action, result, item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
	}

	private void jsonData(int action, String result, final Education item)
			throws JSONException {
		if (action == 1) {
			// Only a status of "success" removes the row locally; anything else leaves the list as
			// it is. The entry itself is removed, since its drawn position may have moved.
			if (new JSONObject(result).optString("status", "").equals("success")) {
				mList.remove(item);
				EducationIAdapter.this.notifyDataSetChanged();
			}
		}

	}
}
