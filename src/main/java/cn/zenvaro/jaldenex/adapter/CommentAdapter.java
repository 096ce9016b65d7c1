/*
 * Binds each Comment in a list to a row that shows the commenter's avatar, name, text and time.
 * getView reuses a recycled row when it is given one, keeping that row's ImageView in a ViewHolder
 * stored as the row's tag. The avatar is handed to a RemoteImageHelper that is created once for
 * each adapter.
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
import cn.zenvaro.jaldenex.entity.Comment;

import com.synelix.example.lormerel.utils.StringUtil;

import java.util.List;

import zovl.zhongguanhua.httphelper.RemoteImageHelper;

/**
 * 评论
 * 
 */
public class CommentAdapter extends ArrayAdapter<Comment> {

	private RemoteImageHelper remoteImageHelper;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<Comment> mList) {
		super(context, R.layout.adapter_comment, R.id.adapter_comment_image,
				mList);

		remoteImageHelper = new RemoteImageHelper();
		inflater = LayoutInflater.from(getContext());
	}

	public View getView(int position, View view, ViewGroup parent) {
		final Comment record = getItem(position);

		ViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_comment, null);

			viewHolder.mImageView = (ImageView) view
					.findViewById(R.id.adapter_comment_image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The chat head value goes into the tag before the default picture is drawn. The check
		// below therefore passes whenever that value is non-null, and the placeholder stays only
		// when no load replaces it.
		viewHolder.mImageView.setTag(record.getChatHead());
		viewHolder.mImageView
				.setImageResource(R.drawable.view_default_person);

		if (viewHolder.mImageView.getTag() != null
				&& viewHolder.mImageView.getTag().equals(record.getChatHead())) {
			remoteImageHelper.loadImage(viewHolder.mImageView,
					record.getChatHead());
		}
		
		// These three lookups run on every call, for recycled rows too, because the holder caches
		// only the image view.
		TextView name = (TextView) view.findViewById(R.id.adapter_comment_name);
		TextView content = (TextView) view
				.findViewById(R.id.adapter_comment_content);
		TextView time = (TextView) view.findViewById(R.id.adapter_comment_time);
		
		name.setText(StringUtil.convert(record.getUserName()));
		content.setText(StringUtil.convert(record.getContent()));
		time.setText(StringUtil.convert(record.getCommentTime()));
		return view;
	}

	private class ViewHolder {
		ImageView mImageView;
		TextView name;
		TextView content;
		TextView time;
	}
}
