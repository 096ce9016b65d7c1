/*
 * Lists Position records with classification, work experience, and equity value joined with its
 * type, inflating a fresh row each time. A tap opens PositionPActivity with a JSONObject that
 * holds the record, turned into JSON through Gson, under object and the row index under position.
 * A long press shows a single delete action. Delete fades the row out over 200 ms, and 250 ms
 * later on the main thread removes the record from the adapter. No server request is made here.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.PositionPActivity;
import cn.zenvaro.jaldenex.entity.Position;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * === 类 说 明 ===
 * ListViewAdapter用于适配ListView
 */
@SuppressLint({"UseValueOf", "UseSparseArrays", "ViewHolder"})
public class PositionIPAdapter extends ArrayAdapter<Position> {

    /**
     * === 声 明 ===
     */
    private static final String TAG = PositionIPAdapter.class.getSimpleName();            // 此类类名
    private LayoutInflater inflater;
    // Main-looper handler, so the delayed removal after the fade runs on the UI thread.
    private Handler handler;

    /**
     * === 构 造 ===
     */
    public PositionIPAdapter(Context context, List<Position> mList) {
        // The layout resource is only handed to ArrayAdapter; getView inflates the same layout
        // itself.
        super(context, R.layout.adapter_positionip, mList);
        this.handler = new Handler(Looper.getMainLooper());
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Position item = getItem(position);
        // convertView is ignored, so every bind inflates a new row.
        View itemView = inflater.inflate(R.layout.adapter_positionip, null);
        TextView positionClassify = (TextView) itemView.findViewById(R.id.adapter_positionip_positionClassify);
        TextView workExperience = (TextView) itemView.findViewById(R.id.adapter_positionip_workExperience);
        TextView equity = (TextView) itemView.findViewById(R.id.adapter_positionip_equity);
        positionClassify.setText(StringUtil.convert(item.getPositionClassify()));
        // Work experience is set as it comes, without the StringUtil.convert used for
        // classification.
        workExperience.setText(item.getWorkExperience());
        // Value and type are joined with no separator; for example, a value of 5 with type "%"
        // shows 5%.
        equity.setText(String.valueOf(item.getEquityValue()) + item.getEquityType());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "[onClick]" + position);
                try {
                    Gson gson = new Gson();
                    String result = gson.toJson(item);
                    JSONObject obj = new JSONObject();
                    obj.put("object", new JSONObject(result));
                    // The row index at bind time is sent alongside the record.
                    obj.put("position", position);
                    PositionPActivity.show(getContext(), obj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e(TAG, "[onLongClick]" + position);
                showQuickAction(view, item, position);
                // Returning false leaves the long press unconsumed, so when the finger lifts the
                // click listener can also run and open the detail screen.
                return false;
            }
        });
        return itemView;
    }

    /**
     * * 显示QuickAction
     */
    private void showQuickAction(final View view, final Position item, final int position) {
        // Id 0 is the only action and the one matched in onItemClick below.
        final ActionItem deleteItem = new ActionItem(0, "删除");
        deleteItem.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getContext(), 0);
        mQuickAction.addActionItem(deleteItem);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                Log.e(TAG, "[QuickAction]" + actionId);
                if (actionId == 0) {
                    final YoYo.YoYoString rope = YoYo.with(Techniques.FadeOut).duration(200).playOn(view);
                    // Removal waits 250 ms, longer than the 200 ms fade. stop(true) then resets
                    // the faded view before the record is removed by object and the list redrawn.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rope != null) {
                                rope.stop(true);
                            }
                            remove(item);
                            notifyDataSetChanged();
                        }
                    }, 250);     // 时间要比200稍长
                }
                // The popup is dismissed whatever action id arrives.
                source.dismiss();
            }
        });
        mQuickAction.show(view);
        mQuickAction.setAnimStyle(4);
    }
}
