/*
 * Binds Comment records to rows showing avatar, name, text and time, and a tap on the avatar opens
 * the commenter's PersonActivity page. All four child views are cached in a ViewHolder kept as the
 * row's tag, so a recycled row skips every findViewById. After each getView, the shared holder
 * field points at the holder of the row that was just bound.
 */
package cn.zenvaro.jaldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.PersonActivity;
import cn.zenvaro.jaldenex.entity.Comment;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

public class CommentIAdapter extends ArrayAdapter<Comment> {

	private RemoteImageHelper remoteImageHelper;
	private LayoutInflater inflater;
	/**
	 * This field is shared by all getView calls and is meaningful only for the row being bound in
	 * the current call.
	 */
	private ViewHolder holder;

	public CommentIAdapter(Context context, List<Comment> mList) {
		super(context, R.layout.adapter_commenti, R.id.adapter_commenti_name,
				mList);
		remoteImageHelper = new RemoteImageHelper();
		holder = new ViewHolder();
		inflater = LayoutInflater.from(getContext());

	}

	public View getView(int position, View view, ViewGroup parent) {
		final Comment record = getItem(position);

		if (view == null) {
			// each inflated row needs its own holder
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_commenti, null);
			holder.image = (ImageView) view
					.findViewById(R.id.adapter_commenti_image);
			holder.name = (TextView) view
					.findViewById(R.id.adapter_commenti_name);
			holder.content = (TextView) view
					.findViewById(R.id.adapter_commenti_content);
			holder.time = (TextView) view
					.findViewById(R.id.adapter_commenti_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.name.setText(StringUtil.convert(record.getUserName()));
		holder.content.setText(StringUtil.convert(record.getContent()));
		holder.time.setText(StringUtil.convert(record.getCommentTime()));

		// The tag is set to the avatar value just before the check, so the load runs whenever that
		// value is non-null. Otherwise the default person picture stays.
		holder.image.setTag(record.getChatHead());
		holder.image.setImageResource(R.drawable.view_default_person);

		if (holder.image.getTag() != null
				&& holder.image.getTag().equals(record.getChatHead())) {
			remoteImageHelper.loadImage(holder.image, record.getChatHead());
		}

		// A new listener is attached on every bind and replaces the one a recycled row carried, so
		// a tap acts on this row's record.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userId = record.getUserId();

				// For rows with no user id, a tap has no effect.
				if (!StringUtil.isNull(userId)) {
					PersonActivity.show(getContext(), userId);

				}
			}
		});
		return view;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name, content, time;
	}
}
