/*
 * Binds Item records to list rows that show the picture, name, introduction, day added, first
 * position's equity and up to three position classifies, and lets the user remove an entry. A tap
 * opens ItemDActivity for the item's id, and a long press on an item with an id opens a one-entry
 * QuickAction menu. Choosing that entry slides the row out and posts a delete of the item under
 * type "project" to the collection endpoint through HT. About 450 ms later the item is removed
 * from the adapter on the main thread. The server reply is parsed in jsonData, and removing the
 * item from the list does not wait for it.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.ItemDActivity;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.utils.TimeUtil;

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

public class ItemCIAdapter extends ArrayAdapter<Item> {
	private static final String TAG = ItemCIAdapter.class.getSimpleName();
	
	/**
	 * Bound to the main looper, so the delayed removal runs on the UI thread, where adapter
	 * changes and notifyDataSetChanged must happen. Because it is static, every instance shares
	 * this one handler.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();
	private LayoutInflater inflater;
	
	public ItemCIAdapter(Context context, List<Item> mList) {
		// getView inflates adapter_item itself, so the layout and text id passed here matter only
		// to ArrayAdapter's own view creation, not to the rows this class builds.
		super(context, R.layout.adapter_item, R.id.adapter_item_projectName, mList);
		inflater = LayoutInflater.from(getContext());
	}
	
	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		ImageView pic;
		TextView projectName;
		TextView projectIntroduce;
		TextView addTime;
		TextView equity;
		TextView positions;
		TextView schedule;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Item record = getItem(position);
		ViewHolder holder;
		// A null view means a new row must be inflated. Otherwise the view is a recycled row whose
		// holder was stored as its tag when it was created.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_item, null);
			holder.pic = (ImageView) view.findViewById(R.id.adapter_item_pic);
			holder.projectName = (TextView) view.findViewById(R.id.adapter_item_projectName);
			holder.projectIntroduce = (TextView) view.findViewById(R.id.adapter_item_projectIntroduce);
			holder.addTime = (TextView) view.findViewById(R.id.adapter_item_addTime);
			holder.equity = (TextView) view.findViewById(R.id.adapter_item_equity);
			holder.positions = (TextView) view.findViewById(R.id.adapter_item_positions);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		
		holder.projectName.setText(StringUtil.convert(record.getProjectName()));
		holder.projectIntroduce.setText(StringUtil.convert(record.getProjectIntroduce()));
		List<Position> positions = record.getPositions();
		// Only the first position supplies the equity text. With no positions, the equity view is
		// cleared, so a recycled row shows no earlier item's equity.
		if (positions != null && positions.size() > 0) {
			Position p = positions.get(0);
			holder.equity.setText(StringUtil.convert(Position.getEquity(p.getEquityType(), p.getEquityValue())));
		} else
			holder.equity.setText("");
		holder.addTime.setText(TimeUtil.toDay(StringUtil.convert(record.getAddTime())));
		// getPositions returns null when there is nothing to list, and StringUtil.convert is
		// applied to the result before it is shown.
		holder.positions.setText(StringUtil.convert(getPositions(record.getPositions())));
		
		// The tag holds the picture path. The load below starts only when the tag matches this
		// item's picture, so an item with no picture never starts one and its view is cleared.
		if(record.getPic() != null)  
			holder.pic.setTag(record.getPic());
		if(holder.pic.getTag() != null && holder.pic.getTag().equals(record.getPic()))
			remoteImageHelper.loadImage(holder.pic, "http://app-host.example" + record.getPic());
		else
			holder.pic.setImageDrawable(null);
		
		// Both listeners are set again on every bind, so a recycled row acts on the record and
		// position it shows now, not on the ones it was created for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(TAG, "[onClick]" + position);
				String id = record.getId();
				// Rows whose id fails the StringUtil.isNull check ignore taps.
				if (!StringUtil.isNull(id))
					ItemDActivity.show(getContext(), 41, id);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Log.e(TAG, "[onLongClick]" + position);
				String id = record.getId();
				if (!StringUtil.isNull(id))
					showQuickAction(view, record);
				// Returning true consumes the long press, so lifting the finger does not also
				// run the click listener.
				return true;
			}
		});
		
		return view;
	}
	
	/**
	 * Joins the classify of at most the first three positions with "|" and puts the recruiting
	 * label in front. Example: classifies A, B, C, D cap size at 3 and give "A|B|C", while a
	 * single position A gives "A" with no separator. A null or empty list, or one position whose
	 * classify is empty, leaves the buffer empty, and the method then returns null.
	 */
	private String getPositions(List<Position> positions) {
		StringBuffer sb = new StringBuffer();
		if (positions != null && positions.size() > 0) {
			int size = 3;
			if (positions.size() <= 3)
				size = positions.size();
			for (int i = 0; i < size; i++) {
				if (i == size - 1)
					sb.append(positions.get(i).getPositionClassify());
				else
					sb.append(positions.get(i).getPositionClassify()).append("|");
			}
		}
		String string = sb.toString();
		return TextUtils.isEmpty(string) ? null : "合伙人招募：" + string;
	}
	
	/**
	 * Builds a QuickAction popup with one sticky delete entry whose action id is 0. The listener
	 * compares that id to decide what to run.
	 */
	private void showQuickAction(final View view, final Item item) {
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
					// The slide lasts 400 ms. The removal is posted 450 ms later, so the animation
					// has finished before the row leaves the list.
					final YoYo.YoYoString rope = YoYo.with(Techniques.SlideOutRight).duration(400).playOn(view);
					doRequest(3, item);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// stop(true) ends the animation and resets the view, so the recycled
							// row does not stay slid off to the right.
							if (rope != null)
								rope.stop(true);
							// The item is removed after the animation whether or not the delete
							// request was sent or succeeded. notifyDataSetChanged then redraws the
							// list without it.
							remove(item);
							notifyDataSetChanged();
						}
					}, 450);
				}
				// The popup is dismissed whichever entry was chosen.
				source.dismiss();
			}
		});
		mQuickAction.show(view);
		mQuickAction.setAnimStyle(4);
	}
	
	/**
	 * Sends the request only when the device is connected and, for type 3, only when the item has
	 * an id. In every other case nothing is sent and no callback arrives.
	 */
	private void doRequest(final int requestType, Item item) {
		if (NetUtil.isConnect()) {
			if (requestType == 3 && item != null && !StringUtil.isNull(item.getId())) {
				Map<String, String> params = new HashMap<String, String>();
      		  	params.put("type", "project");
      		  	params.put("objectId", item.getId());
      		  	HT.post("http://app-host.example/collection!delete.action", params, gerResponse(requestType));
			}
		}
	}
	/**
	 * Wraps the request type in a response callback so jsonData knows how to read the reply. Empty
	 * replies are ignored, and malformed JSON is only printed.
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
			// optString returns an empty string when status is missing, so the equals calls below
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
