/*
 * Shows work-experience entries as rows of period, company name and post, and lets the user open
 * or delete each one. A tap serializes the row's entry to JSON and passes it to
 * WorkExperiencePActivity together with its id and position. A long press opens a quick-action
 * menu with a single delete item. Choosing it posts a delete request with the entry's id. Only a
 * reply whose status is "success" removes the entry from mList and redraws the list. mList is the
 * same list handed to ArrayAdapter, so removing an entry from it removes its row.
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
import cn.zenvaro.jaldenex.activity.WorkExperiencePActivity;
import cn.zenvaro.jaldenex.entity.WorkExperience;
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
public class WorkExperienceIAdapter extends ArrayAdapter<WorkExperience> {
	private static final String TAG = WorkExperienceIAdapter.class
			.getSimpleName();

	private LayoutInflater inflater;

	private List<WorkExperience> mList;

	public WorkExperienceIAdapter(Context context, List<WorkExperience> mList) {
		super(context, R.layout.adapter_educationi, mList);
		this.mList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WorkExperience item = getItem(position);

		View itemView = inflater.inflate(R.layout.adapter_educationi, null);

		TextView time = (TextView) itemView
				.findViewById(R.id.adapter_educationi_left);
		TextView companyName = (TextView) itemView
				.findViewById(R.id.adapter_educationi_middle);
		TextView post = (TextView) itemView
				.findViewById(R.id.adapter_educationi_right);

		// The period is begin, a slash, then end; for begin "2010.09" and end "2013.07" the text
		// built is "2010.09/2013.07" before convert is applied.
		time.setText(StringUtil.convert(item.getBeginTime() + "/"
				+ item.getEndTime()));
		companyName.setText(StringUtil.convert(item.getCompanyName()));
		post.setText(StringUtil.convert(item.getPost()));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "[onClick]" + position);
				try {
					// Gson writes the entry's fields into a JSON string, which is parsed back as a
					// JSONObject for the activity; if that parse throws, nothing opens and only
					// the stack trace is printed.
					Gson gson = new Gson();
					String json = gson.toJson(item);
					JSONObject jsonObject = new JSONObject(json);
					String id = item.getId();
					WorkExperiencePActivity.show(getContext(), id, position,
							jsonObject);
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
				// Returning true consumes the long press, so the click listener does not fire too
				// when the finger lifts.
				return true;
			}
		});
		return itemView;
	}

	private void showQuickAction(final View v, final WorkExperience item,
			final int position) {
		// Action id 0 is the value the click listener below checks before it starts a delete.
		ActionItem deleteItem = new ActionItem(0, "删除");
		deleteItem.setSticky(true);

		final QuickAction mQuickAction = new QuickAction(getContext(), 0);
		mQuickAction.addActionItem(deleteItem);

		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							final int actionId) {
						Log.e(TAG, "[QuickAction]" + actionId);
						if (actionId == 0) {
							// position was captured when the row was drawn; if the list has since
							// shrunk, for example to size 2 while position is 2, no request is
							// sent.
							if (mList.size() > position) {
								String id = item.getId();
								doRequest(1, id, item);
							}
						}
						source.dismiss();
					}
				});
		mQuickAction.show(v);
		mQuickAction.setAnimStyle(4);
	}

	private void doRequest(int type, String id, WorkExperience item) {
		// When offline, nothing is sent and no message is shown.
		if (NetUtil.isConnect())
			if (type == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);

				String url = "http://api.example/workExperience!deleteWorkExperience.action";
				HT.post(url, params, gerResponse(type, item));
			}
	}

	private HT.Response gerResponse(final int type, final WorkExperience item) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				// An empty reply is ignored, and a reply that is not valid JSON only prints a
				// trace, so in both cases the entry stays in the list.
				if (!TextUtils.isEmpty(result)) {
					try {
						jsonData(type, result, item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	private void jsonData(int type, String result, WorkExperience item)
			throws JSONException {
		if (type == 1) {
			JSONObject jsonObject = new JSONObject(result);
			// A missing status yields "", which never equals "success", so the entry is kept.
			String status = jsonObject.optString("status", "");

			if (status.equals("success")) {
				// Removes the entry itself, not the position captured at draw time, which an
				// earlier removal or a redraw may have moved.
				mList.remove(item);
				notifyDataSetChanged();
			}
		}
	}
}
