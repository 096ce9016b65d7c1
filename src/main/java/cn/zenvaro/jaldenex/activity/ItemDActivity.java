/*
 * Shows one project's details: it reads a project id and a mode number from the launching Intent,
 * fetches the project JSON, then fills the header text, the picture and a horizontal list of
 * recruiting positions. The details reply then starts follow-up requests for delivered resumes,
 * the publisher's profile and the comment list. Each server request goes through doRequest with a
 * type number, and its reply comes back to jsonData with the same number, so both switch on
 * matching values. Fields such as id, userId, pic and positionId are shared state that replies
 * overwrite and later clicks read.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.PositionIDAdapter;
import cn.zenvaro.jaldenex.adapter.ResumeIDAdapter;
import cn.zenvaro.jaldenex.dialog.DeliveryDialog;
import cn.zenvaro.jaldenex.dialog.PositionIDDialog;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.entity.Resume;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.HTFinal;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.task.CommendTask;
import cn.zenvaro.jaldenex.views.GridViewY1;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kennyc.view.MultiStateView;
import com.kennyc.view.MultiStateView.ViewState;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * 项目详细资料的界面，注意要填写commendTask的id
 */
@SuppressLint({ "NewApi", "HandlerLeak", "ViewHolder", "InflateParams" })
public class ItemDActivity extends BaseFragmentActivity {

	// Starts the screen only when StringUtil.isNull rejects the id; otherwise nothing happens.
	// When pager equals UrlUtil.ITEM_MINE, the edit button is shown and the send area is hidden.
	public static void show(Context context, int pager, String id) {
		if (!StringUtil.isNull(id)) {
			Intent intent = new Intent(context, ItemDActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("pager", pager); // 44 代表编辑
			context.startActivity(intent);
		}
	}

	private static final String TAG = ItemDActivity.class.getSimpleName();

	// One listener serves every registered view and dispatches on the view id; the views are
	// attached in initActionBar and initContentView.
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.activity_itemd_partner_chatHead:
				if (!StringUtil.isNull(userId)) {
					PersonActivity.show(ItemDActivity.this, userId);
				}
				break;
			case R.id.activity_itemd_pic:
				// pic holds a relative path from the details reply, so the fixed host prefix is
				// added before the full-screen viewer opens it; before that reply arrives, the tap
				// does nothing.
				if (!StringUtil.isNull(pic)) {
					String uri = "http://app.example" + pic;
					ShowImageActivity.show(ItemDActivity.this, uri);
				}
				break;
			case R.id.activity_itemd_send:
				// mList is filled only from the details reply's positionList, so with no positions
				// a toast is shown instead of the dialog.
				if (mList == null || mList.size() == 0) {
					To.s("该项目没有发布招聘职位!");
					return;
				}
				PositionIDDialog.Callback callback = new PositionIDDialog.Callback() {
					@Override
					public void call(Position position) {
						// positionId must be assigned before doRequest(4), because that request
						// reads the field and returns early while it is empty; the button is
						// disabled right away, without waiting for the reply.
						String id = position.getId();
						if (TextUtils.isEmpty(id))
							return;
						positionId = id;
						doRequest(4);
						setSendState(v);
					}
				};
				PositionIDDialog dialog = new PositionIDDialog(
						ItemDActivity.this, mList, callback);
				dialog.show();
				break;
			case R.id.view_actionbar_edit:
				if (!TextUtils.isEmpty(id)) {
					ItemPActivity.show(ItemDActivity.this, id);
				}
				break;
			case R.id.view_actionbar_comment:
				// Unlike the edit branch, this branch does not check id before opening the comment
				// screen.
				CommentActivity.show(ItemDActivity.this, id, "comment");
				break;
			case R.id.view_actionbar_share:
				// Builds the share from the project page address for id, the name and introduction
				// from the details reply, the drawable currently on pic4 and the absolute picture
				// address.
				String url = UrlUtil.getProjectHtml(id);
				SharesActivity.show(ItemDActivity.this, url, projectName,
						projectIntroduce, pic4.getDrawable(), "http://app.example"
								+ pic);

				break;
			case R.id.view_actionbar_collect:
				To.s("正在收藏...");
				// The collect icon switches to its pressed image as soon as the request is sent;
				// the reply only decides which toast appears.
				doRequest(6);
				setAddCollectionState((ImageView) v);
				break;
			default:
				break;
			}
		}

	};
	// The fields ending in 4 are the display widgets; the plain-named strings below hold values
	// parsed from replies.
	private TextView tittleAB, projectName4, summary4, projectIntroduce4,
			schedule4, field4, city4, teamIntroduce4, positionName4,
			workExperience4, equity4, salary4, positionRequire4, jobNature4,
			userName4;

	private CircleImageView chatHead4;
	private ImageView pic4;

	private MultiStateView mMultiStateView;
	private PullToRefreshScrollView mScrollView;
	private CommendTask mCommendTask;

	private PositionIDAdapter adapter;
	private LinearLayout mContainer;
	private GridViewY1 mListView;
	// These same list objects are passed to the adapters in initPosition and initResume, and
	// replies refill them in place with clear and add before calling notifyDataSetChanged.
	private List<Position> mList = new ArrayList<Position>();

	private ResumeIDAdapter resumeAdapter;
	private LinearLayout nContainer;
	private GridViewY1 nListView;
	private List<Resume> nList = new ArrayList<Resume>();

	private String userName;
	// Starts as the Intent extra and is overwritten by the id field of the details reply.
	private String id; // 其实和id是一样的，都是projectId
	private int pager;
	private String chatHead;
	private String url;
	private String pic;
	private String userId;
	private String projectIntroduce;
	private String projectName;
	// Set only by the position dialog callback; request 4 reads it.
	private String positionId;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_itemd);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A missing or empty id closes the screen; the init calls below still run, and the details
		// request skips itself through its own empty check.
		try {
			Intent intent = getIntent();
			pager = intent.getIntExtra("pager", 0); // 自定义值0代表浏览
			id = intent.getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtil.isNull(id)) {
			finish();
		}
		// pager is read before these calls, so initActionBar and initContentView can test it. The
		// views and the comment task must exist before doRequest(1), because the details reply
		// writes to them.
		initCommendUtil();
		initActionBar();
		initContentView();
		initScrollView();
		initPosition();
		initResume();
		doRequest(1);
	}

	private void initCommendUtil() {
		mCommendTask = new CommendTask(this);
		// Both callbacks of the comment task end the pull-to-refresh indicator.
		mCommendTask.setOnCompleteListener(new CommendTask.OnCompleteListener() {
			@Override
			public void onRefreshed() {
				finishRefreshing();
			}

			@Override
			public void onLoaded() {
				finishLoading();
			}
		});
	}

	private void initActionBar() {
		tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
		tittleAB.setText("项目详情");
		ImageView edit = (ImageView) findViewById(R.id.view_actionbar_edit);
		edit.setOnClickListener(onClickListener);
		// The edit button keeps its layout visibility unless pager equals ITEM_MINE.
		if (pager == UrlUtil.ITEM_MINE) {
			edit.setVisibility(View.VISIBLE);
		}
		ImageView shareAB = (ImageView) findViewById(R.id.view_actionbar_share);
		shareAB.setVisibility(View.VISIBLE);
		shareAB.setOnClickListener(onClickListener);

		ImageView commentAB = (ImageView) findViewById(R.id.view_actionbar_comment);
		commentAB.setVisibility(View.VISIBLE);
		commentAB.setOnClickListener(onClickListener);

		ImageView collectAB = (ImageView) findViewById(R.id.view_actionbar_collect);
		collectAB.setVisibility(View.VISIBLE);
		collectAB.setOnClickListener(onClickListener);
	}

	/**
	 * UI界面初始化
	 */
	private void initContentView() {
		pic4 = (ImageView) findViewById(R.id.activity_itemd_pic);
		pic4.setOnClickListener(onClickListener);
		projectName4 = (TextView) findViewById(R.id.activity_itemd_projectName);
		summary4 = (TextView) findViewById(R.id.activity_itemd_summary);
		projectIntroduce4 = (TextView) findViewById(R.id.activity_itemd_projectIntroduce);
		schedule4 = (TextView) findViewById(R.id.activity_itemd_schedule);
		field4 = (TextView) findViewById(R.id.activity_itemd_field);
		city4 = (TextView) findViewById(R.id.activity_itemd_city);
		teamIntroduce4 = (TextView) findViewById(R.id.activity_itemd_teamIntroduce);

		positionName4 = (TextView) findViewById(R.id.activity_itemd_postion_positionName);
		workExperience4 = (TextView) findViewById(R.id.activity_itemd_postion_workExperience);
		equity4 = (TextView) findViewById(R.id.activity_itemd_postion_equity);
		salary4 = (TextView) findViewById(R.id.activity_itemd_postion_salary);
		positionRequire4 = (TextView) findViewById(R.id.activity_itemd_postion_positionRequire);
		jobNature4 = (TextView) findViewById(R.id.activity_itemd_postion_jobNature);

		chatHead4 = (CircleImageView) findViewById(R.id.activity_itemd_partner_chatHead);
		userName4 = (TextView) findViewById(R.id.activity_itemd_partner_userName);
		// 是否隐藏投递按钮
		if (pager == UrlUtil.ITEM_MINE) {
			// For ITEM_MINE the whole send area is hidden, so resume delivery cannot be started
			// from this screen.
			findViewById(R.id.activity_itemd_send_container).setVisibility(
					View.GONE);
		}

		findViewById(R.id.activity_itemd_partner_chatHead).setOnClickListener(
				onClickListener);
		findViewById(R.id.activity_itemd_send).setOnClickListener(
				onClickListener);

	}

	// Called both when a position is chosen and again when request 4 replies with status "0".
	private void setSendState(View v) {
		v.setEnabled(false);
		v.setBackgroundResource(R.drawable.activity_itemd_send_pressed);
	}

	// Disables the view, then re-enables it after 1800 ms through a Runnable posted to handler.
	private void setClickableDelayed(final View view) {
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.setEnabled(true);
				view.setClickable(true);
			}
		}, 1800);
	}

	/**
	 * 收藏项目的样式
	 */
	private void setAddCollectionState(ImageView v) {
		// Keeps the icon enabled and shows the collected image; it does not depend on the server
		// reply.
		v.setEnabled(true);
		v.setImageResource(R.drawable.view_actionbar_collection_pressed);
	}

	private void initScrollView() {
		mMultiStateView = (MultiStateView) findViewById(R.id.view_mutil);
		// Both the error view and the empty view switch to LOADING and retry the details request.
		mMultiStateView.getView(MultiStateView.ViewState.ERROR)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchState(mMultiStateView, ViewState.LOADING);
						doRequest(1);
					}
				});
		mMultiStateView.getView(MultiStateView.ViewState.EMPTY)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchState(mMultiStateView, ViewState.LOADING);
						doRequest(1);
					}
				});
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.activity_itemd_scroll);
		// BOTH enables both pull directions: pulling down repeats the details request, and pulling
		// up asks the comment task for more. In each case a call posted for 3000 ms later ends the
		// indicator, even if no completion callback arrives.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				doRequest(1);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				mCommendTask.loading();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishLoading();
					}
				}, 3000);
			}
		});
	}

	/**
	 * 刷新完成
	 */
	private void finishRefreshing() {
		// Posted to handler rather than called directly, so onRefreshComplete runs on the
		// handler's thread whichever thread the task callback uses.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * 加载完成
	 */
	private void finishLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.onRefreshComplete();
			}
		});
	}

	/*----------------以下是招聘职位---------------*/
	/**
	 * 只显示一个，但是可以横向滚动，供切换
	 */
	private void initPosition() {
		mContainer = (LinearLayout) findViewById(R.id.activity_itemd_postion_container);
		// The position block stays hidden until a details reply brings a non-empty positionList.
		setPositionVisible(false);
		mListView = (GridViewY1) findViewById(R.id.activity_itemd_postion_hori);
		adapter = new PositionIDAdapter(this, mList);
		mListView.setAdapter(adapter);
		// Taps go through the adapter's listener; a position's details are shown only when the
		// adapter's map holds true for the tapped index.
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter.getMap().get(position)) {
					Position mPosition = mList.get(position);
					setPositionData(mPosition);
				}
			}
		});
		// The list view's own click listener is empty, so selection depends only on the adapter
		// listener above.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	private void setPositionData(Position mPosition) {
		// Fills the single detail area from one Position. The equity text comes from
		// Position.getEquity, which takes the type and the value.
		positionName4.setText("职位：" + StringUtil.convert(mPosition
				.getPositionName()));
		workExperience4
				.setText("工作经验：" + mPosition.getWorkExperience());
		salary4.setText("工资：" + mPosition.getSalary());
		equity4.setText("期权/股权："
				+ Position.getEquity(mPosition.getEquityType(),
						mPosition.getEquityValue()));
		// Job nature and requirements are hidden when empty, so no bare label is left showing.
		if (!StringUtil.isNull(mPosition.getJobNature())) {
			jobNature4.setVisibility(View.VISIBLE);
			jobNature4.setText(StringUtil.convert(mPosition.getJobNature()));
		} else {
			jobNature4.setVisibility(View.GONE);
		}
		if (!StringUtil.isNull(mPosition.getPositionRequire())) {
			positionRequire4.setVisibility(View.VISIBLE);
			positionRequire4.setText(StringUtil.convert(mPosition
					.getPositionRequire()));
		} else {
			positionRequire4.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置职位是否可见
	 */
	private void setPositionVisible(boolean isVisible) {
		// Guards calls made before initPosition has found the container.
		if (mContainer == null)
			return;
		if (isVisible) {
			mContainer.setVisibility(View.VISIBLE);
		} else {
			mContainer.setVisibility(View.GONE);
		}
	}

	/*----------------以下是投递的简历---------------*/

	private void initResume() {
		nContainer = (LinearLayout) findViewById(R.id.activity_itemd_resume_container);
		// The resume block stays hidden until request 3 returns entries; tapping an entry opens
		// the profile for that entry's userId.
		setResumeVisible(false);
		nListView = (GridViewY1) findViewById(R.id.activity_itemd_resume_grid);
		resumeAdapter = new ResumeIDAdapter(this, nList);
		nListView.setAdapter(resumeAdapter);
		nListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Resume item = (Resume) parent.getAdapter().getItem(position);
				String userId = item.getUserId();
				if (!StringUtil.isNull(userId)) {
					PersonActivity.show(ItemDActivity.this, userId);
				}
			}
		});
	}

	private void setResumeVisible(boolean isVisible) {
		if (nContainer == null)
			return;
		if (isVisible) {
			nContainer.setVisibility(View.VISIBLE);
		} else {
			nContainer.setVisibility(View.GONE);
		}
	}

	/* -------------- 请求 --------------- */
	private int pageCount = 10;
	// Neither value changes in this class, so request 3 always asks for page 1 with ten items per
	// page.
	private int pageIndex = 1;

	/**
	 * 1 项目详情，2 请求联系，3 投递的简历，4 投递简历，5 发布者信息，6 收藏
	 */
	private void doRequest(int requestType) {
		// Without a network connection every request type returns silently; a LOADING state set by
		// a retry tap stays on screen.
		if (!NetUtil.isConnect()) {
			return;
		}
		// Each branch returns early when the key it sends is empty.
		if (requestType == 1) {
			if (!TextUtils.isEmpty(id)) {
				String uri = UrlUtil.getProjectJson(id);
				HTFinal.post(uri, null, gerResponse(requestType));
			}
		} else if (requestType == 2) {// 请求联系
			if (TextUtils.isEmpty(userId))
				return;
			To.s("正在发送请求");
			Map<String, String> params = new HashMap<String, String>();
			// Sends userId, the publisher id taken from the details reply, as the receiver of the
			// contact request.
			params.put("receiverId", userId);
			HT.post("http://app.example/message!toMakeFriend.action", params,
					gerResponse(requestType));

		} else if (requestType == 3) {// 投递的简历
			String projectId = id;
			if (TextUtils.isEmpty(projectId))
				return;

			Map<String, String> params = new HashMap<String, String>();
			// For example, project id "17" posts projectId=17, pageCount=10 and pageIndex=1.
			params.put("projectId", projectId);
			params.put("pageCount", String.valueOf(pageCount));
			params.put("pageIndex", String.valueOf(pageIndex));

			HTFinal.post("http://app.example/resumeDelivery!getProjectResume.action", params,
					gerResponse(requestType));

		} else if (requestType == 4) {// 投递简历
			String projectId = id;
			String positionId = this.positionId;
			if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(positionId)) {
				return;
			}

			To.s("正在发送请求");
			// Needs both the project id and the position picked in the dialog.
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", projectId);
			params.put("positionId", positionId);

			HT.post("http://app.example/resumeDelivery!delivery.action", params, gerResponse(requestType));

		} else if (requestType == 5) {// 发布者信息
			if (TextUtils.isEmpty(userId))
				return;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			HTFinal.post("http://app.example/user!getUserInfo.action", params,
					gerResponse(requestType));
		} else if (requestType == 6) {// 收藏
			String objectId = id;
			if (TextUtils.isEmpty(objectId))
				return;
			Map<String, String> params = new HashMap<String, String>();
			params.put("objectId", objectId);
			// The type value "project" is sent with the project id as objectId.
			params.put("type", "project");
			HT.post("http://app.example/collection!add.action", params,
					gerResponse(requestType));
		}
	}

	// Captures requestType so the shared parser knows which branch to run. Empty replies are
	// ignored, and a JSONException is only printed, so the screen stays as it was.
	private HT.Response gerResponse(final int requestType) {
		return new HT.Response() {
			@Override
			public void onSuccess(String result) {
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
		if (requestType == 1) {
			// getJSONObject throws when there is no top-level "project" object. The optString
			// reads fall back to an empty string when a key is missing.
			JSONObject obj = new JSONObject(result).getJSONObject("project");
			userId = obj.optString("userId");
			// If the reply has no id, id becomes empty, and every later request and click keyed on
			// it skips itself.
			id = obj.optString("id");
			pic = obj.optString("pic");
			url = obj.optString("url");
			projectName = obj.optString("projectName");
			String summary = obj.optString("summary");
			projectIntroduce = obj.optString("projectIntroduce");
			String schedule = obj.optString("schedule");
			String field = obj.optString("field");
			String city = obj.optString("city");
			String teamLeader = obj.optString("teamLeader");
			String teamIntroduce = obj.optString("teamIntroduce");
			String teamRecruitment = obj.optString("teamRecruitment");
			String requiredResource = obj.optString("requiredResource");
			String financingDemand = obj.optString("financingDemand");

			// Follow-up work is staggered after this method returns: the resume list at 0 ms,
			// comments at 600 ms, and the publisher profile at 1200 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doRequest(3);
				}
			}, 0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doRequest(5);
				}
			}, 1200);

			projectName4.setText(StringUtil.convert(projectName));
			summary4.setText(StringUtil.convert(summary));
			projectIntroduce4.setText(StringUtil.convert(projectIntroduce));
			teamIntroduce4.setText(StringUtil.convert(teamIntroduce));
			// The raw schedule code is mapped through Item.Schedule before it is shown.
			schedule4.setText(StringUtil.convert(Item.Schedule.get(schedule)));
			city4.setText(StringUtil.convert(city));
			field4.setText(StringUtil.convert(field));

			RemoteImageHelper.getInstance().loadImage(pic4,
					"http://app.example" + pic);
			/* 下载评论列表 */
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mCommendTask.setId(id);
					mCommendTask.refreshing();
				}
			}, 600);
			/* 动态方法控制试图变化 */
			switchState(mMultiStateView, ViewState.CONTENT);

			JSONArray positions = obj.optJSONArray("positionList");
			// A missing or empty positionList hides the block. Otherwise the list is replaced, and
			// the first entry fills the detail area by default.
			if (positions != null && positions.length() != 0) {
				mList.clear();
				for (int i = 0; i < positions.length(); i++) {
					Position position = Position.conver((JSONObject) positions
							.get(i));
					mList.add(position);
				}

				adapter.notifyDataSetChanged();
				setPositionData(mList.get(0)); // 默认展示第一个
				setPositionVisible(true);
			} else {
				setPositionVisible(false);
			}

		} else if (requestType == 2) {

			JSONObject obj = new JSONObject(result);
			// Only status "success" gives feedback; any other status is silent.
			String status = obj.optString("status", "");
			if (status.equals("success")) {
				To.s("请求成功，请耐心等待对方答复");
			}
		} else if (requestType == 3) {
			JSONObject obj = new JSONObject(result);
			JSONArray list = obj.getJSONArray("list");
			if (list != null && list.length() != 0) {
				nList.clear();
				// Shows at most six resumes: a list of 9 shows 6, and a list of 4 shows 4.
				int lenth = list.length() > 6 ? 6 : list.length();
				for (int i = 0; i < lenth; i++) {
					Resume resume = Resume.conver((JSONObject) list.get(i));
					nList.add(resume);
				}
				resumeAdapter.notifyDataSetChanged();
				setResumeVisible(true);
			} else {
				setResumeVisible(false);
			}
		} else if (requestType == 4) {
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status", "");
			// Status "0" disables the button again and shows a toast, and "3" opens
			// DeliveryDialog; other statuses show nothing.
			if (status.equals("0")) {
				setSendState(findViewById(R.id.activity_itemd_send));
				To.s("投递简历成功，请耐心等待");
			} else if (status.equals("3")) {
				DeliveryDialog.show(this);
			}
		} else if (requestType == 5) {
			JSONObject obj = new JSONObject(result);
			// Missing fields default to an empty string, and the avatar loads only when chatHead
			// is non-empty.
			userName = obj.optString("userName", "");
			chatHead = obj.optString("chatHead", "");
			userName4.setText(StringUtil.convert(userName));

			if (!StringUtil.isNull(chatHead)) {
				RemoteImageHelper.getInstance().loadImage(chatHead4,
						"http://app.example" + chatHead);
			}
		} else if (requestType == 6) {
			JSONObject obj = new JSONObject(result);
			String status = obj.optString("status", "");
			// Status "0" means the project was added and "2" means it was already collected; other
			// statuses only leave the icon already changed by the click.
			if (status.equals("0")) {
				To.s("已成功添加进你的收藏夹");
			} else if (status.equals("2")) {
				To.s("已经在你的收藏夹里了");
			}
		}
	}

}
