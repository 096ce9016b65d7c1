/*
 * Shows Position records as fixed-size cells of classification text plus a suffix, with one cell
 * highlighted as selected. The selection lives in map, from position to flag. The constructor
 * marks position 0, a click marks only the clicked position true, and the overridden
 * notifyDataSetChanged fills any missing index with false before redrawing. Each cell is inflated
 * fresh and sized from the screen width. A click then goes to an optional OnItemClickListener,
 * with a null parent and the position used as both position and id.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.Position;

import com.synelix.example.lormerel.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * === 类 说 明 ===
 * ListViewAdapter用于适配ListView
 */
@SuppressLint({"UseValueOf", "UseSparseArrays"})
public class PositionIDAdapter extends BaseAdapter {

    /**
     * === 声 明 ===
     */
    private static final String TAG = PositionIDAdapter.class.getSimpleName();            // 此类类名
    // Called after the selection has been updated and redrawn; it may be null, in which case
    // clicks only change the highlight.
    private AdapterView.OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    private List<Position> data;
    private Context context;
    private WindowManager manager;
    private Resources resources;
    // Position to selected flag; after a click exactly the clicked key is true. Positions get a
    // false entry on the next notifyDataSetChanged.
    private Map<Integer, Boolean> map;

    /**
     * === 设 置 ===
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Returns the field itself, so callers see the live selection and any change they make affects
    // the next redraw.
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    /**
     * === 构 造 ===
     */
    public PositionIDAdapter(Context context, List<Position> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.resources = context.getResources();
        // Position 0 starts selected even when data is empty. Other positions have no entry until
        // notifyDataSetChanged runs, so until then their cells keep the layout's default look.
        map = new HashMap<Integer, Boolean>();
        map.put(0, true);
        outMap(map);
    }

    /**
     * === 方 法 ===
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "[getView]");
        final Position item = (Position) getItem(position);
        // convertView is ignored and a new cell is inflated on every call, so each cell's styling
        // starts from the layout's defaults.
        View itemView = inflater.inflate(R.layout.adapter_position, null);
        TextView positionClassify = (TextView) itemView.findViewById(R.id.adapter_position_positionClassify);
        positionClassify.setText(item.getPositionClassify() + "合伙人");
        // A position with no entry in map is drawn unstyled. True gets the focal background and
        // text color, and false gets the normal ones.
        if (map.containsKey(position)) {
            Log.d(TAG, "[getView][map]" + position + "/" + map.get(position));
            if (map.get(position)) {
                itemView.setBackgroundResource(R.drawable.adapter_position_focal);
                positionClassify.setTextColor(resources.getColor(R.color.adapter_position_text_focal));
            } else {
                itemView.setBackgroundResource(R.drawable.adapter_positionp_container_bg);
                positionClassify.setTextColor(resources.getColor(R.color.adapter_position_text_bg));
            }
        }

        int screen_width = manager.getDefaultDisplay().getWidth();
        // Three cells share the width left after 66 dp. For example, if dip2px(66) yields 198 px
        // on a 1080 px screen, each cell is (1080 - 198) / 3 = 294 px wide.
        int viewWidth = (screen_width - ScreenUtil.dip2px(context, 66)) / 3;
        int viewHeight = ScreenUtil.dip2px(context, 38);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(viewWidth, viewHeight);
        itemView.setLayoutParams(params);

        final View mView = itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "[onClick]" + position);
                // The clicked position is set true even when it has no entry yet.
                pressedMap(map, position);
                outMap(map);
                // The redraw goes through the override below, which also adds false entries for
                // any positions still missing.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The AdapterView argument is passed as null, so listeners must not rely on
                    // the parent parameter.
                    onItemClickListener.onItemClick(null, mView, position, position);
                }
            }
        });

        return itemView;
    }

    /**
     * 消除某些情况下map与data所导致的问题
     */
    @Override
    public void notifyDataSetChanged() {
        // Entries are filled in before the base notify, so the redraw that follows finds a flag
        // for every index in data. Entries for indexes past the end of a shrunken list are left in
        // place.
        addMap(map, data);
        super.notifyDataSetChanged();
    }

    // Puts false for each index from 0 to size - 1 that has no entry; existing flags, true ones
    // included, are kept.
    private void addMap(Map<Integer, Boolean> map, List<Position> data) {
        for (int i = 0; i < data.size(); i++) {
            if (!map.containsKey(i)) {
                map.put(i, false);
            }
        }
    }

    // Sets every existing key to whether it equals pos, then puts pos as true in case it was
    // absent. Example: {0:true, 1:false} with pos 2 becomes {0:false, 1:false, 2:true}.
    private void pressedMap(Map<Integer, Boolean> map, int pos) {
        for (Integer key : map.keySet()) {
            if (key == pos) {
                map.put(key, true);
            } else {
                map.put(key, false);
            }
        }
        map.put(pos, true);
    }

    private void outMap(Map<Integer, Boolean> map) {
        for (Integer key : map.keySet()) {
            Log.e(TAG, "[key]" + key + "[value]" + map.get(key));
        }
    }
}
