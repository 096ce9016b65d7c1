/*
 * Binds Item records to list rows that show the picture, name, introduction and add time, and lets
 * the user edit or delete each project. A tap opens ItemPActivity for the record's id. A long
 * press opens a QuickAction menu: its edit entry does the same as a tap, and its delete entry asks
 * for confirmation in an AlertDialog. On confirmation the row slides out, a deleteProject request
 * posts the id through HT, and 450 ms later the record is removed from the adapter on the main
 * thread. A "success" status in the reply shows a toast.
 */
package cn.zenvaro.jaldenex.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.zenvaro.jaldenex.activity.ItemPActivity;
import cn.zenvaro.jaldenex.entity.Item;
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

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class ItemMAdapter extends ArrayAdapter<Item> {
	private static final String TAG = ItemMAdapter.class.getSimpleName();
	
	/**
	 * The constructor's context, also handed to ArrayAdapter, kept for launching ItemPActivity and
	 * building the QuickAction.
	 */
	private Context context;
	private RemoteImageHelper remoteImageHelper = new RemoteImageHelper();
	/**
	 * Main-looper handler, so the delayed removal and notifyDataSetChanged run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private LayoutInflater inflater;
	
	public ItemMAdapter(Context context, List<Item> mList) {
		// getView inflates adapter_itemm itself, so these ids serve only ArrayAdapter's own view
		// creation.
		super(context, R.layout.adapter_itemm, R.id.adapter_itemm_projectName, mList);
		this.context = context;
		inflater = LayoutInflater.from(getContext());
	}
	
	/**
	 * Holds the row's four views in its tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView pic;
		TextView projectName;
		TextView projectIntroduce;
		TextView addTime;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final Item record = getItem(position);
		ViewHolder holder;
		// A null view needs a fresh row. Otherwise the recycled row's holder is read back from its
		// tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_itemm, null);
			holder.pic = (ImageView) view.findViewById(R.id.adapter_itemm_pic);
			holder.projectName = (TextView) view.findViewById(R.id.adapter_itemm_projectName);
			holder.projectIntroduce = (TextView) view.findViewById(R.id.adapter_itemm_projectIntroduce);
			holder.addTime = (TextView) view.findViewById(R.id.adapter_itemm_addTime);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		
		holder.projectName.setText(StringUtil.convert(record.getProjectName()));
		holder.projectIntroduce.setText(StringUtil.convert(record.getProjectIntroduce()));
		// The add time is shown as stored, with only StringUtil.convert applied.
		holder.addTime.setText(StringUtil.convert(record.getAddTime()));
		
		// The tag carries the picture path. The load runs only when it matches this item's
		// picture, so items without one start no load. The image is cleared first, so a recycled
		// row shows no earlier item's picture.
		holder.pic.setImageDrawable(null);
		if(record.getPic() != null)  
			holder.pic.setTag(record.getPic());
		if(holder.pic.getTag() != null && holder.pic.getTag().equals(record.getPic()))
			remoteImageHelper.loadImage(holder.pic, "http://app-host.example" + record.getPic());
		
		// The listeners are rebound on each call, so a recycled row acts on its current record.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "[onClick]" + position);
				String id = record.getId();
				if (!StringUtil.isNull(id))
					ItemPActivity.show(context, id);
			}
		});
		// Unlike the tap, the long press opens the menu even when the id is empty. The id is
		// checked only after an entry is picked.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.e(TAG, "[onLongClick]" + position);
				showQuickAction(v, record);
				// True consumes the long press, so releasing does not also fire the click listener
				// and open the project.
				return true;
			}
		});
		
		return view;
	}
	
	/**
	 * Offers two sticky entries: edit with action id 0 and delete with action id 1. The listener
	 * acts, and dismisses the popup, only when the record has an id.
	 */
	private void showQuickAction(final View view, final Item record) {
		ActionItem edit= new ActionItem(0, "编辑");
		ActionItem delete= new ActionItem(1, "删除");
		edit.setSticky(true);
		delete.setSticky(true);
		final QuickAction mQuickAction = new QuickAction(context, 0);
		mQuickAction.addActionItem(edit);
		mQuickAction.addActionItem(delete);
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				Log.e(TAG, "[QuickAction]" + actionId);
				String id = record.getId();
				if (!StringUtil.isNull(id)) {
					source.getActionItem(pos);
					if (actionId == 0) {// 编辑
						ItemPActivity.show(context, id);
					} else if (actionId == 1) {// 删除
						// Delete does not act at once. It passes the view and record to a
						// confirmation dialog.
						deleteDialog(view, id, record);
					}
					source.dismiss();
				}
			}
		});
		mQuickAction.show(view);
		mQuickAction.setAnimStyle(4);
	}
	
	/**
	 * Shows a confirmation dialog with the warning as its title and the project name as its
	 * message. Only the positive button starts the slide-out, the request and the delayed removal,
	 * and both buttons close the dialog with cancel.
	 */
	private void deleteDialog(final View view, final String id, final Item record) {
		if (!StringUtil.isNull(record.getId())) {
			Dialog dialog = new android.app.AlertDialog.Builder(getContext())
					.setTitle("你确定要删除该项目?删除后不能恢复！")
					.setMessage(StringUtil.convert(record.getProjectName()))
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The slide lasts 400 ms, and the removal below is posted 450 ms later
							// so the animation completes first.
							final YoYo.YoYoString rope = YoYo.with(Techniques.SlideOutRight).duration(400).playOn(view);
							doRequest(1, id);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// stop(true) ends the animation and resets the view, so the
									// recycled row is not left slid out.
									if (rope != null)
										rope.stop(true);
									// The record leaves the list after the animation whether or
									// not the request went out or succeeded.
									remove(record);
									notifyDataSetChanged();
								}
							}, 450);
							dialog.cancel();
						}
					})
					.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			dialog.show();
		}
	}
	
	/**
	 * Posts the project id for request type 1 while connected. Other types, or an offline device,
	 * send nothing, yet the caller still removes the row.
	 */
	private void doRequest(final int requestType, String id) {
		if (NetUtil.isConnect()) {
			if (requestType == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				HT.post("http://app-host.example/project!deleteProject.action", params, gerResponse(requestType));
			}
		}
	}
	/**
	 * Binds the request type into the callback for jsonData. Empty replies are skipped, and JSON
	 * errors are only printed.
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
		case 1:
			// The explicit empty default keeps status non-null, so the toast appears only for an
			// exact "success".
			String status = new JSONObject(result).optString("status", "");
			if (status.equals("success")) {
				To.s("成功删除！");
			} else if (status.equals("failed")) {
				
			} else {
				
			}
			break;
		default:
			break;
		}
	}
}
