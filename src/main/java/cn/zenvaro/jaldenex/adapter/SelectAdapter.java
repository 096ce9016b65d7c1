/*
 * Adapts an array of strings to list rows, inflating the adapter_select layout for each row and
 * putting that position's string into its content text view.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;

public class SelectAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;

	public SelectAdapter(Context context, String[] choices, String selected) {
		// ArrayAdapter's default drop-down views also use this layout and text view id, because
		// only getView is overridden here.
		super(context, R.layout.adapter_select,
				R.id.adapter_selec_content, choices);
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String content = getItem(position);

		View itemView = inflater.inflate(R.layout.adapter_select, null);

		TextView tv = (TextView) itemView
				.findViewById(R.id.adapter_selec_content);
		tv.setText(content);

		return itemView;
	}
}
