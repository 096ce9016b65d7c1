/*
 * Binds a list of Position records for one project into rows showing name, classification, salary
 * and work experience. A tap opens PositionPActivity with the record's id, the project id and the
 * record turned into a JSONObject through Gson. A long press shows a QuickAction with edit, which
 * works the same as a tap, and delete. Delete asks for confirmation, posts the id to the server,
 * slides the row out, and 450 ms later removes the record from the adapter on the main thread.
 * When the server replies with a success status, a JSONEvent carrying refresh true is posted on
 * the default EventBus.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.PositionPActivity;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;

/**
 * === 类 说 明 ===
 * ListViewAdapter用于适配ListView
 */
public class PositionAdapter extends ArrayAdapter<Position> {

    /**
     * === 声 明 ===
     */
    private static final String TAG = PositionAdapter.class.getSimpleName();           // 此类类名
    /**
     * Passed unchanged to PositionPActivity on tap and on edit; no other code here reads it.
     */
    private String projectId;
    /**
     * Bound to the main looper, so the delayed removal after the delete animation runs on the UI
     * thread, where the adapter's list is changed and redrawn.
     */
    private Handler handler;


    /**
     * === 构 造 ===
     */
    public PositionAdapter(Context context, List<Position> mList, String projectId) {
        // The text view id 0 is never used for binding, because getView is overridden and never
        // calls the base version.
        super(context, R.layout.adapter_positionp, 0, mList);
        this.handler = new Handler(Looper.getMainLooper());
        this.projectId = projectId;
    }

    /**
     * 内部类ViewHolder
     */
    private class ViewHolder {
        private LinearLayout container;
        private TextView positionName;
        private TextView positionClassify;
        private TextView workExperience;
        private TextView salary;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Position record = getItem(position);
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_positionp, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.adapter_positionp_container);
            holder.positionName = (TextView) convertView.findViewById(R.id.adapter_positionp_positionName);
            holder.positionClassify = (TextView) convertView.findViewById(R.id.adapter_positionp_positionClassify);
            holder.workExperience = (TextView) convertView.findViewById(R.id.adapter_positionp_workExperience);
            holder.salary = (TextView) convertView.findViewById(R.id.adapter_positionp_salary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.positionName.setText(StringUtil.convert(record.getPositionName()));
        holder.positionClassify.setText(StringUtil.convert(record.getPositionClassify()));
        holder.salary.setText(StringUtil.convert(record.getSalary()));
        holder.workExperience.setText(StringUtil.convert(record.getWorkExperience()));

        // Both listeners are attached again on every bind, so a recycled row acts on the record
        // now at its position and not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "[onClick]" + position);

                try {
                    Gson gson = new Gson();
                    // Gson writes the record's fields as a JSON string, which is then parsed into
                    // a JSONObject. A JSONException from that parse is only printed, and the tap
                    // then does nothing.
                    String result = gson.toJson(record);
                    PositionPActivity.show(getContext(), record.getId(), projectId, new JSONObject(result));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Final copy so the long-click listener can capture the row view; the QuickAction anchors
        // to it and the delete animation later slides it out.
        final View view = convertView;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e(TAG, "[onLongClick]" + position);

                showQuickAction(view, record);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the click listener.
                return true;
            }
        });
        return convertView;
    }

    /**
     * * 显示QuickAction
     */
    private void showQuickAction(final View view, final Position record) {
        // Ids 0 and 1 are the values onItemClick branches on; changing them here means changing
        // those branches too.
        final ActionItem editItem = new ActionItem(0, "编辑");
        final ActionItem deleteItem = new ActionItem(1, "删除");
        editItem.setSticky(true);
        deleteItem.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getContext(), 0);
        mQuickAction.addActionItem(editItem);
        mQuickAction.addActionItem(deleteItem);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                Log.e(TAG, "[QuickAction]" + actionId);
                mQuickAction.getActionItem(pos);

                // Edit opens PositionPActivity with exactly the same arguments as a plain tap.
                if (actionId == 0) {
                    try {
                        Gson gson = new Gson();
                        String result = gson.toJson(record);
                        PositionPActivity.show(getContext(), record.getId(), projectId, new JSONObject(result));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (actionId == 1) {
                    // Delete does not remove anything at once; it goes through the confirmation
                    // dialog.
                    deleteDialog(view, pos, record);
                }
                // The popup is dismissed after any action id, including ids outside 0 and 1.
                source.dismiss();
            }
        });
        mQuickAction.show(view);
        mQuickAction.setAnimStyle(4);
    }

    /**
     * 删除合伙人招募信息
     */
    private void deleteDialog(final View view, final int position, final Position record) {
        // If the record has no id, no dialog appears and nothing is removed.
        if (StringUtil.isNull(record.getId())) {
            return;
        }
        Dialog deleteDialog = new AlertDialog.Builder(getContext())
                .setTitle("你确定要删除合伙人招募信息?删除后不能恢复！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is sent as soon as the slide-out starts. The local
                                // removal below does not wait for the server's reply.
                                final YoYo.YoYoString rope = YoYo.with(Techniques.SlideOutRight).duration(400).playOn(view);
                                doRequest(1, record.getId());

                                // The 450 ms delay outlasts the 400 ms slide-out. stop(true) then
                                // ends the animation and resets the view before the record is
                                // removed by object and the list redrawn.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rope != null) {
                                            rope.stop(true);
                                        }
                                        remove(record);
                                        notifyDataSetChanged();
                                    }
                                }, 450);     // 时间要比400稍长
                                // Closes the dialog at once; the removal still runs later from the
                                // handler.
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).create();
        deleteDialog.show();
    }

    /**
     * 删除职位
     */
    private void doRequest(int type, String positionId) {
        // 检测网络状态
        if (!NetUtil.isConnect()) {
            // Without a connection nothing is sent, so no success toast or refresh event follows.
            return;
        }

        // Only type 1, delete, is handled; any other type sends nothing.
        if (type == 1) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", positionId);
            // The form field id carries the position id, and the reply goes to the handler built
            // by gerResponse for the same type.
            HT.post("http://jaldenex.example/position!deletePosition.action", params, gerResponse(type));
        }
    }

    private HT.Response gerResponse(final int type) {
        // Only onSuccess is overridden. An empty body is ignored, and a body that is not valid
        // JSON is only printed.
        return new HT.Response() {

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        jsonData(type, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 解析删除结果
     */
    private void jsonData(int type, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing status reads as an empty string. It counts as failure, as does any value other
        // than success, and failure shows no message.
        String status = jsonObject.optString("status", "");
        if (status.equals("success")) {
            To.s("成功删除！");
            try {
                JSONObject obj = new JSONObject();
                obj.put("refresh", true);
                // The event carries the string {"refresh":true}; what gets reloaded is up to its
                // subscribers.
                EventBus.getDefault().post(new JSONEvent(obj.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
