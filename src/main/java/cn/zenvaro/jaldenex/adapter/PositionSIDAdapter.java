/*
 * Shows each Position's classification as a single text row, inflating a new view on every call
 * instead of reusing convertView. The layout and text view id given to the base constructor match
 * the ones getView uses. So ArrayAdapter's own drop-down view, which is not overridden here, fills
 * that same text view with the item's toString rather than its classification.
 */
package cn.zenvaro.jaldenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.entity.Position;

import java.util.List;

/**
 * === 类 说 明 ===
 * ArrayAdapter用于适配职位类别
 */
@SuppressLint("ViewHolder")
public class PositionSIDAdapter extends ArrayAdapter<Position> {

    /**
     * === 声 明 ===
     */
    private LayoutInflater inflater;


    /**
     * === 构 造 ===
     */
    public PositionSIDAdapter(Context context, List<Position> data) {
        super(context, R.layout.adapter_positionsid, R.id.adapter_positionsid_content, data);
        this.inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Position item = getItem(position);
        View itemView = inflater.inflate(R.layout.adapter_positionsid, null);
        TextView content = (TextView) itemView.findViewById(R.id.adapter_positionsid_content);
        content.setText(item.getPositionClassify());
        return itemView;
    }
}
