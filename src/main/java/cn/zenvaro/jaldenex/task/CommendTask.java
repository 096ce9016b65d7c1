/*
 * Drives a paged comment list inside an activity. The constructor binds the comment input bar,
 * container and list view from the activity's layout, and the caller must then supply an event id
 * before refresh or load-more can run. Requests are keyed by an int: 1 reloads from page one, 2
 * fetches the next page, and 3 publishes the typed comment and then reloads. Parsed results go
 * into one list that backs the adapter, the page counter advances after each non-empty page, and
 * the listener hears when a refresh or load ends, including on failure or with no connection.
 */
package cn.zenvaro.jaldenex.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.adapter.CommentIAdapter;
import cn.zenvaro.jaldenex.controller.CommentController;
import cn.zenvaro.jaldenex.entity.Comment;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.views.ListViewY1;

import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CommendTask {
	private static final String TAG = CommendTask.class.getSimpleName();
	private Context context;
	private EditText edit;
	private String id;
	private LinearLayout mContainer;
	private ListViewY1 mListView;

	private OnCompleteListener onCompleteListener;
	private CommentIAdapter adapter;
	private List<Comment> data = new ArrayList<Comment>();
	private int pageSize = 10;
	private int pageIndex = 1;
	private boolean created = false;
	private boolean hasId = false;
	private boolean isLast = false;
	private String nextDisabled;

	/**
	 * The context must be an Activity whose layout contains the comment bar and list views,
	 * because it is cast and searched for them here.
	 */
	public CommendTask(Context context) {
		this.context = context;
		initCommentBar((Activity) context);
		initContentView(context);
		created = true;
	}

	/**
	 * Also resets paging to page one and enables refresh and load. It does not clear isLast; only
	 * a refresh does that.
	 */
	public void setId(String id) {
		this.id = id;
		if(created) {
			pageIndex = 1;
			hasId = true;
		}
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	private void initCommentBar(Activity activity) {
		edit = (EditText) activity.findViewById(R.id.view_comment_bar_content);
		activity.findViewById(R.id.view_comment_bar_sent).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = edit.getText().toString().trim();
						// Blank or whitespace-only input sends nothing.
						if(!TextUtils.isEmpty(content)) {
							doRequest(3);
						}
					}
				});
		closeInputMethod(context, edit);
	}

	private void initContentView(Context context) {
		mContainer = (LinearLayout) ((Activity) context)
				.findViewById(R.id.view_comment_container);
		setContainerVisible(false);
		mListView = (ListViewY1) ((Activity) context)
				.findViewById(R.id.view_listinside);
		if (data == null) {
			data = new ArrayList<Comment>();
		}
		if(adapter==null) {
			adapter = new CommentIAdapter(context, data);
		}
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Comment evaluation = (Comment) parent.getAdapter()
								.getItem(position);
						String userId = evaluation.getUserId();
						StringUtil.isNull(userId);
					}

				});
		mListView.setAdapter(adapter);
	}

	public void refreshing() {
		if(created&&hasId) {
			doRequest(1);
		}
	}

	public void loading() {
		if(created&&hasId) {
			doRequest(2);
		}
	}

	/**
	 * With no connection, or when more is requested after the last page, the request is skipped
	 * but onComplete still runs so the caller can stop its refresh or load indicator.
	 */
	private void doRequest(int index) {
		if (!NetUtil.isConnect()) {
			onComplete(index);
			return;
		}
		if(index==2&&isLast) {
			onComplete(index);
			return;
		}
		switch (index) {
		case 1:
		case 2:
			// A refresh restarts at page one and clears the end-of-list mark before posting.
			if(index==1) {
				pageIndex = 1;
				isLast = false;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("eventId", id);

			params.put("pageIndex", String.valueOf(pageIndex));
			HT
					.post("http://comments.example/comment!getComment.action",
							params, gerResponse(index));
			break;
		case 3:
			// The callback runs a full refresh through request 1.
			CommentController.publish((Activity) context, id, edit, new Runnable() {
				@Override
				public void run() {
					doRequest(1);
				}
			});
			break;
		default:
			onComplete(index);
			break;
		}
	}

	private HT.Response gerResponse(final int index) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
				// An empty body ends the request without touching the list. A malformed body or a
				// missing "list" key throws JSONException and ends the same way.
				if (TextUtils.isEmpty(result)) {
					CommendTask.this.onComplete(index);
				} else {
					try {
						CommendTask.this.jsonData(index, result);
					} catch (JSONException e) {
						e.printStackTrace();
						CommendTask.this.onComplete(index);
					}
				}
			}
		};
	}

	private void jsonData(int index, String result) throws JSONException {
		switch (index) {
		case 1:
		case 2:// 获取评价
			JSONObject obj = new JSONObject(result);
			JSONArray list = obj.getJSONArray("list");
			String prePage = obj.optString("prePage");
			String nextpage = obj.optString("nextPage");
			String preDisable = obj.optString("preDisable");
			nextDisabled = obj.optString("nextDisabled");
			//true为灰色禁用，代表已经到达最后一段数据
			if("class='disabled'".equals(nextDisabled)) {
				// Once this is set, load-more requests return early until a refresh clears it.
				isLast = true;
			}
			// On a refresh, old items are cleared only when new ones arrived. New items are then
			// appended, pageIndex advances, the listener fires and the adapter is notified. For
			// example, after a refresh pageIndex is 2, so the next load asks for page 2.
			if (list != null && list.length() > 0) {
				if (index == 1) {
					data.clear();
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = (JSONObject) list.opt(i);
					Comment evaluation = Comment.conver(item);
					data.add(evaluation);
				}
				pageIndex++;
				CommendTask.this.onComplete(index);

				reset();
			} else {
				if (index == 1) {
					data.clear();
					setContainerVisible(false);
				}
				CommendTask.this.onComplete(index);
				reset();
				isLast = true;
			}
			break;
		case 3:
			break;
		default:
			CommendTask.this.onComplete(index);
			break;
		}
	}

	/**
	 * Hides the soft keyboard only when the input method manager reports that it is active.
	 */
	public static void closeInputMethod(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@SuppressLint("NewApi")
	private void setContainerVisible(boolean isVisible) {
		if (isVisible) {
			mContainer.setVisibility(View.VISIBLE);
		} else {
			mContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Only requests 1 and 2 notify the listener; publishing (3) reports nothing.
	 */
	private void onComplete(int index) {
		if (index == 1) {
			if (onCompleteListener != null) {
				onCompleteListener.onRefreshed();
			}
		} else if (index == 2) {
			if (onCompleteListener != null) {
				onCompleteListener.onLoaded();
			}
		}
	}

	/**
	 * Redraws the list and shows the container only when the list holds comments.
	 */
	private void reset() {
		if (adapter == null) {
			adapter = new CommentIAdapter(context, data);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (mContainer != null) {
			if (data != null && data.size() != 0) {
				setContainerVisible(true);
			} else {
				setContainerVisible(false);
			}
		}
	}

	public static interface OnCompleteListener {
		public void onRefreshed();

		public void onLoaded();
	}
}
