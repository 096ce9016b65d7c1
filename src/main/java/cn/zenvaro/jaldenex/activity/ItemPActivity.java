/*
 * Runs a form that publishes a new project, or edits an existing one when an "id" extra arrives.
 * Each text field is edited on another screen, which is opened with a one-key JSON string; the
 * result comes back through onEventMainThread, where the key picks the TextView to update. In edit
 * mode the project is loaded first (doRequest(1), then jsonData type 1). Submitting posts the
 * field text (doRequest(2)); on success the picture path and any added positions go to
 * ProjectService, and the detail page opens after a delay. For a new project the field text and
 * picture path are kept as a Gson draft under one preference key, restored on create and blanked
 * after a successful publish.
 */
package cn.zenvaro.jaldenex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvaro.jaldenex.R;
import cn.zenvaro.jaldenex.activity.base.BaseFragmentActivity;
import cn.zenvaro.jaldenex.adapter.PositionIPAdapter;
import cn.zenvaro.jaldenex.application.AppManager;
import cn.zenvaro.jaldenex.entity.Item;
import cn.zenvaro.jaldenex.entity.Position;
import cn.zenvaro.jaldenex.event.JSONEvent;
import cn.zenvaro.jaldenex.net.HT;
import cn.zenvaro.jaldenex.net.HTFinal;
import cn.zenvaro.jaldenex.net.UrlUtil;
import cn.zenvaro.jaldenex.service.ProjectService;
import cn.zenvaro.jaldenex.utils.FileUtil;
import cn.zenvaro.jaldenex.views.ListViewY1;

import com.google.gson.Gson;
import com.synelix.example.lormerel.utils.NetUtil;
import com.synelix.example.lormerel.utils.S;
import com.synelix.example.lormerel.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zovl.zhongguanhua.customtoast.To;
import zovl.zhongguanhua.httphelper.RemoteImageHelper;
import zovl.zhongguanhua.httphelper.SaveBitmap;
import zovl.zhongguanhua.showimage.activity.ShowImageActivity;

/**
 * 
 * @Description: 发布项目页面
 */
public class ItemPActivity extends BaseFragmentActivity
{
	/**
	 * Used only to tag the log line in onEventMainThread.
	 */
	private final static String TAG = ItemPActivity.class.getSimpleName();
	
	/**
	 * Preference key for the draft JSON: saveData writes it, getData reads it and clearData blanks
	 * it.
	 */
	private final static String ITEM_PUBLISH = "item_publish";
	
	/**
	 * jsonData also overwrites this with ids returned by the server, so after a first successful
	 * publish it holds the new project's id.
	 */
	private String id;// 如果id不为空，就是进入编辑页面
	
	// 新建项目
	private boolean isPublish=true;
	
	/**
	 * Request code for the gallery pick, matched again in onActivityResult.
	 */
	private static final int REQUEST_PIC = 1;
	
	// 项目图片
	private ImageView pic4;
	
	/**
	 * Local file path of the chosen picture, set from the gallery result or restored from the
	 * draft; a new project cannot be submitted without it, and after success it is handed to
	 * ProjectService.
	 */
	private String path;
	
	/**
	 * Server-relative picture path, set only by jsonData when a project is loaded, so tapping the
	 * picture does nothing on a new project.
	 */
	private String pic;
	
	// 项目名称
	private TextView projectName4;
	
	/**
	 * Project name from the loaded project, passed to PositionActivity; it stays null until
	 * jsonData runs.
	 */
	private String projectName;
	
	// 简介
	private TextView projectIntroduce4;

	// 一句话介绍
	private TextView summary4;

	// 团队介绍
	private TextView teamIntroduce4;
	
	// 领域
	private TextView field4;

	// 所在城市
	private TextView city4;

	// 项目状态(进度)
	private TextView schedule4;
	
	/**
	 * Shows the loaded positions' classifications joined with "/".
	 */
	private TextView positions4;
	 	
	private String url;

	
	private LinearLayout mContainer;
	/**
	 * Filled from the loaded project's positionList and used only to build the text of positions4.
	 */
	private List<Position> mList=new ArrayList<Position>();
	
	// 编辑项目时显示
	private LinearLayout nContainer;
	private ListViewY1 nListView;
	private PositionIPAdapter adapter;
	/**
	 * The adapter wraps this same list instance, so changing it and calling notifyDataSetChanged
	 * refreshes nListView; after a successful submit the whole list is passed to ProjectService.
	 */
	private List<Position> nList=new ArrayList<Position>();

	private RemoteImageHelper remoteImageHelper=new RemoteImageHelper();

	/**
	 * Starts the page in edit mode; when StringUtil.isNull reports the id, nothing is started.
	 */
	public static void show(Context context, String id)
	{
		if (!StringUtil.isNull(id))
		{
			Intent intent = new Intent(context, ItemPActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Starts the page in publish mode with no id extra.
	 */
	public static void show(Context context)
	{
		Intent intent = new Intent(context, ItemPActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The order matters: isPublish must be settled before initActionBar, initContentView and
	 * switchPosition, since each branches on it; initPosition must find the containers before
	 * switchPosition toggles them; doRequest(1) runs last because jsonData writes into views found
	 * earlier.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itemp);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏软键盘
		
		try
		{
			// A missing extra gives null here, which selects publish mode below.
			id = getIntent().getStringExtra("id");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(id))
		{
			isPublish = true;// 新建项目
		} else
		{
			isPublish = false;// 编辑项目
		}
		
		// Closes any open detail page, which a successful submit opens again.
		AppManager.getInstance().finishActivity(ItemDActivity.class);
		initActionBar();
		initContentView();
		initClickListener();
		initPosition();
		switchPosition();
		
		if (!isPublish)
		{
			doRequest(1);// 请求项目json
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Applied again on each resume so that returning from an editor screen does not bring up
		// the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏软键盘
	}
	
	/**
	 * The draft is saved only for a new project, on every exit until it is published, so reopening
	 * the publish page refills the fields through getData in initContentView. An edit never writes
	 * the draft.
	 */
	@Override
	protected void onDestroy()
	{
		if (isPublish)
		{
			saveData();
		}
		super.onDestroy();
	}

	/**
	 * Sets the title by mode; the action button reads "发布" in both modes, and tapping it submits.
	 */
	private void initActionBar()
	{
		TextView tittleAB = (TextView) findViewById(R.id.view_actionbar_tittle);
		if (isPublish)
		{
			tittleAB.setText("发布项目");
		}else
		{
			tittleAB.setText("编辑项目");
		}

		final LinearLayout btnAB = (LinearLayout) findViewById(R.id.view_actionbar_btn);
		btnAB.setVisibility(View.VISIBLE);
		btnAB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog is shown before validation; doRequest and the response handler
				// dismiss it on a failed check, an empty or unparsable reply, a failure status, or
				// after the delay that follows success.
				showDialog("提交中");
				doRequest(2);
				// Disables the button for 1800 ms so quick repeat taps do not send extra submits.
				setClickable(btnAB);
			}
		});

		TextView textAB = (TextView) findViewById(R.id.view_actionbar_btn_text);
		textAB.setText("发布");

		ImageView iconAB = (ImageView) findViewById(R.id.view_actionbar_btn_icon);
		iconAB.setVisibility(View.GONE);
		iconAB.setImageResource(R.drawable.view_actionbar_submit);
	}
	
	/**
	 * Re-enabling is posted on the handler inherited from the base class, so the view comes back
	 * after 1800 ms whatever the request does.
	 */
	private void setClickable(final View view)
	{
		if (view!=null)
		{
			view.setEnabled(false);
			view.setClickable(false);
		}
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				view.setEnabled(true);
				view.setClickable(true);
			}
		}, 1800);
	}
	
	/**
	 * Both modes defer to the base class; the draft is written in onDestroy, not here.
	 */
	public void doBack(View view)
	{
		if (isPublish)
		{
			super.doBack(view);
		}else
		{
			super.doBack(view);
		}
	}
	
	/**
	 * Receives touches that no child view consumed; a press on empty space hides the keyboard of
	 * whichever view has focus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)); 
	    if(event.getAction() == MotionEvent.ACTION_DOWN)
	    {  
	        if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null)
	        {  
	        	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        } 
	    }
	    return super.onTouchEvent(event); 
	}
	
	/**
	 * Binds the views, and in publish mode refills them from the draft; the picture is restored
	 * only if the stored path has one of the listed suffixes and still names a regular file,
	 * otherwise the upload placeholder stays and path stays unset.
	 */
	private void initContentView()
	{
		// 项目图片
		pic4 = (ImageView) findViewById(R.id.activity_itemp_pic);
		if (isPublish)
		{
			pic4.setImageResource(R.drawable.view_upload);
		}
		
		// 项目名称
		projectName4 = (TextView) findViewById(R.id.activity_itemp_projectName);

		// 项目简介
		projectIntroduce4 = (TextView) findViewById(R.id.activity_itemp_projectIntroduce);

		// 一句话介绍
		summary4 = (TextView) findViewById(R.id.activity_itemp_summary);
		
		// 团队介绍
		teamIntroduce4 = (TextView) findViewById(R.id.activity_itemp_teamIntroduce);
		
		// 领域
		field4 = (TextView) findViewById(R.id.activity_itemp_field);

		// 所在城市
		city4 = (TextView) findViewById(R.id.activity_itemp_city);

		// 项目状态(进度)
		schedule4 = (TextView) findViewById(R.id.activity_itemp_schedule);

		// 职位
		positions4 = (TextView) findViewById(R.id.activity_itemp_positions);
		
		if (isPublish)
		{
			// 先填数据
			Item item = getData();
			if (item!=null)
			{
				projectName4.setText(item.getProjectName());
				summary4.setText(item.getSummary());
				projectIntroduce4.setText(item.getProjectIntroduce());
				teamIntroduce4.setText(item.getTeamIntroduce());
				// saveData stores the schedule through Item.Schedule.set, and the matching get
				// here turns it back into display text; field and city go through their own
				// lookups.
				field4.setText(Item.Field.get(item.getField()));
				city4.setText(Item.City.get(item.getCity()));
				schedule4.setText(Item.Schedule.get(item.getSchedule()));
				
				String chatHead=item.getChatHead();
				if (!StringUtil.isNull(chatHead))
				{
					if (chatHead.endsWith("jpg") || chatHead.endsWith("jpeg") || chatHead.endsWith("bmp") || chatHead.endsWith("png")
							|| chatHead.endsWith("git"))
					{
						File file=new File(chatHead);
						if (file.isFile())
						{
							path=chatHead;
							pic4.setImageBitmap(BitmapFactory.decodeFile(path));
						}
					}
				}
			}
		}
	}

	/**
	 * Every tappable row shares the single onClickListener below, which dispatches on view id.
	 */
	private void initClickListener()
	{
		findViewById(R.id.activity_itemp_pic_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_pic).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_projectName_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_projectIntroduce_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_summary_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_teamIntroduce_btn).setOnClickListener(onClickListener);

		findViewById(R.id.activity_itemp_field_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_city_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_schedule_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_positions_btn).setOnClickListener(onClickListener);
		findViewById(R.id.activity_itemp_positions_plus).setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.activity_itemp_pic_btn:
				
				// Opens the gallery; the picked image comes back to onActivityResult under
				// REQUEST_PIC.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_PIC);
				break;
				
			case R.id.activity_itemp_pic:
				// pic is only set after a project is loaded, so the full-size viewer is reachable
				// only in edit mode.
				if (!TextUtils.isEmpty(pic))
				{
					ShowImageActivity.show(ItemPActivity.this, "http://app.example"+pic);
				}
				break;
				
			case R.id.activity_itemp_projectName_btn:
				try
				{
					// Each editor gets a one-key JSON object naming the field with its current
					// trimmed text, for example {"projectName":"Demo"}; the same key must come
					// back in a JSONEvent for onEventMainThread to update this field.
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("projectName", projectName4.getText().toString().trim());
					EditActivity.show(ItemPActivity.this, jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;

			case R.id.activity_itemp_summary_btn:
				try
				{
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("summary", summary4.getText().toString().trim());
					EditActivity.show(ItemPActivity.this, jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.activity_itemp_projectIntroduce_btn:
				try
				{
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("projectIntroduce", projectIntroduce4.getText().toString().trim());
					EditActivity.show(ItemPActivity.this, jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.activity_itemp_teamIntroduce_btn:
				try
				{
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("teamIntroduce", teamIntroduce4.getText().toString().trim());
					EditActivity.show(ItemPActivity.this, jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.activity_itemp_field_btn:
				try
				{
					// Field, city and schedule use SelectActivity with the same one-key protocol.
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("field", field4.getText().toString().trim());
					SelectActivity.show(ItemPActivity.this,jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.activity_itemp_city_btn:
				try
				{
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("city", city4.getText().toString().trim());
					SelectActivity.show(ItemPActivity.this,jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.activity_itemp_schedule_btn:
				try
				{
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("schedule", schedule4.getText().toString().trim());
					SelectActivity.show(ItemPActivity.this, jsonObject.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
				
			// 编辑岗位
			case R.id.activity_itemp_positions_btn:
				// Editing positions needs a saved project id; projectName is still null if the
				// load has not finished.
				if (!isPublish&&!TextUtils.isEmpty(id))
				{
					PositionActivity.show(ItemPActivity.this, id, projectName);
				}
				break;
				
			// 添加岗位
			case R.id.activity_itemp_positions_plus:
				// Positions added here come back as "add" events and are appended to nList.
				if (isPublish)
				{
					PositionPActivity.show(ItemPActivity.this);
				}
				break;
			}
		}
	};
	
	/**
	 * Only REQUEST_PIC is handled; every request code is still passed on to the base class
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case REQUEST_PIC:
			if (data == null || "".equals(data))
			{
				return;
			}

			if (resultCode == Activity.RESULT_OK)
			{
				Uri uri = data.getData();
				// FileUtil.getPath turns the content URI into a file path; only the suffix is
				// checked, and endsWith is case-sensitive, so "/x/photo.jpeg" passes while
				// "/x/photo.JPG" does not.
				String path = FileUtil.getPath(this, uri);
				if (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("bmp") || path.endsWith("png") || path.endsWith("git"))
				{
					if (!path.equals("") && path.length() > 0)
					{
						if(path==null || path.length()<=0)
						{
							To.s("未选择图片");
						}else
						{
							// Stores the chosen file for the draft and the submit; the local
							// variable shadows the field.
							this.path = path;
							pic4.setImageBitmap(BitmapFactory.decodeFile(path));
						}
					}
				}else
				{
					To.s("您选择的不是有效的文件");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//==================岗位===================
	private void initPosition()
	{
		// mContainer is the publish-mode positions area; nContainer is the positions row used when
		// editing, and its list shows nList.
		mContainer=(LinearLayout) findViewById(R.id.activity_itemp_positions_container);

		nContainer=(LinearLayout) findViewById(R.id.activity_itemp_positions_btn);
		nListView=(ListViewY1) findViewById(R.id.view_listinside);
		adapter=new PositionIPAdapter(this, nList);
		nListView.setAdapter(adapter);
	}
	
	private void switchPosition()
	{
		if (isPublish)
		{
			mContainer.setVisibility(View.VISIBLE);
			nContainer.setVisibility(View.GONE);
		}else
		{
			nContainer.setVisibility(View.VISIBLE);
			mContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives JSON from the editor, selector and position screens. Keys are tested in a fixed
	 * order and the first match wins, so each event updates exactly one field or one list entry.
	 */
	public void onEventMainThread(final JSONEvent event)
	{
		Log.e(TAG, "[EventBus]" + event.getJson());

		String json = event.getJson();
		JSONObject obj = null;

		try
		{
			obj = new JSONObject(json);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// 项目名称
		if (obj.has("projectName"))
		{
			projectName4.setText(obj.optString("projectName"));
		} 
		// 项目简介
		else if (obj.has("projectIntroduce"))
		{
			projectIntroduce4.setText(obj.optString("projectIntroduce"));
		}
		// 一句话介绍
		else if (obj.has("summary"))
		{
			summary4.setText(obj.optString("summary"));
		}
		// 团队介绍
		else if (obj.has("teamIntroduce"))
		{
			teamIntroduce4.setText(obj.optString("teamIntroduce"));
		}
		// 领域
		else if (obj.has("field"))
		{
			field4.setText(obj.optString("field"));
		}
		// 所在城市
		else if (obj.has("city"))
		{
			city4.setText(obj.optString("city"));
		}
		// 项目状态
		else if (obj.has("schedule"))
		{
			schedule4.setText(obj.optString("schedule"));
		}
		// 添加岗位
		else if (obj.has("add"))
		{
			JSONObject object=obj.optJSONObject("object");//小写
			Gson gson=new Gson();
			Position item=gson.fromJson(object.toString(), Position.class);
			nList.add(item);
			adapter.notifyDataSetChanged();
		}
		//编辑岗位成功
		else if (obj.has("edit"))
		{
			JSONObject object=obj.optJSONObject("object");//小写
			// An "edit" event needs an index: for {"edit":1,"position":2,"object":{...}} with
			// nList of size 3, the third entry is replaced; a missing index gives -1 and the event
			// is ignored.
			int position=obj.optInt("position", -1);
			if (position!=-1&&nList.size()>position)
			{
				Gson gson=new Gson();
				Position item=gson.fromJson(object.toString(), Position.class);
				// Removing and then inserting at the same index replaces the entry while keeping
				// list order.
				nList.remove(position);
				nList.add(position,item);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	//======================接口==================
	// type: 1 读取项目, 2 提交项目, 3 上传项目图片
	private void doRequest(final int type)
	{
		// Type 1 loads the project, type 2 submits it and type 3 uploads the picture. Nothing is
		// sent while offline. A submit checks name, introduction, summary and team introduction in
		// that order, then the picture for a new project; the first failure shows its toast and
		// stops.
		if (!NetUtil.isConnect())
		{
			dimissDialog();
			return;
		}
		if (type==1&&TextUtils.isEmpty(id))
		{
			dimissDialog();
			return;
		}
		
		if (type==2)
		{
			if (TextUtils.isEmpty(projectName4.getText().toString().trim()))
			{
				dimissDialog();
				To.s("项目名称不能为空");
				return;
			}
			if (TextUtils.isEmpty(projectIntroduce4.getText().toString().trim()))
			{
				dimissDialog();
				To.s("项目介绍不能为空");
				return;
			}
			if (TextUtils.isEmpty(summary4.getText().toString().trim()))
			{
				dimissDialog();
				To.s("项目一句话介绍不能为空");
				return;
			}
			if (TextUtils.isEmpty(teamIntroduce4.getText().toString().trim()))
			{
				dimissDialog();
				To.s("团队介绍 不能为空");
				return;
			}
			
			if (isPublish)
			{
				if (TextUtils.isEmpty(path))
				{
					dimissDialog();
					To.s("请选择项目图片");
					return;
				}
			}
		}
		// The picture upload needs both a chosen file and a project id.
		if (type==3)
		{
			if (TextUtils.isEmpty(path)||TextUtils.isEmpty(id))
			{
				return;
			}
		}

		String url;
		if (type==1)
		{
			if (!StringUtil.isNull(id))
			{
				// 修改
				url=UrlUtil.getProjectJson(id);
				// Loading uses HTFinal.post with no parameters, while submit and upload use
				// HT.post.
				HTFinal.post(url, null, gerResponse(type));
			}
		} else if(type==2)
		{
			url="http://app.example/project!saveProject.action";
			Map<String, String> params=new HashMap<String, String>();

			params.put("projectName", projectName4.getText().toString().trim());
			params.put("projectIntroduce", projectIntroduce4.getText().toString().trim());
			params.put("summary", summary4.getText().toString().trim());
			params.put("teamIntroduce", teamIntroduce4.getText().toString().trim());
			params.put("city", city4.getText().toString().trim());
			params.put("field", field4.getText().toString().trim());
			// The schedule's display text is converted back through Item.Schedule.set before
			// sending; city and field are sent as displayed.
			params.put("schedule", Item.Schedule.set(schedule4.getText().toString().trim()));
			
			// Only an edit sends the id, so a submit for a new project carries none.
			if (!isPublish)
			{
				params.put("id", id);
			}
			HT.post(url, params, gerResponse(type));
		}
		else if(type==3)
		{
			try
			{
				url="http://app.example/project!savePic.action";
				Map<String, String> params=new HashMap<String, String>();
				params.put("id",id);
				params.put("type","pic");
				
				// The picked file is decoded and saved again as "pic.png" through SaveBitmap, and
				// that copy is sent as the "pic" part; any exception is printed and nothing is
				// sent.
				Bitmap bitmap=BitmapFactory.decodeFile(path);
				SaveBitmap.saveImage(bitmap, "pic.png");
				String filePath=SaveBitmap.getImagePathFromSDCard("pic.png");
				File file=new File(filePath);

				Map<String, File> files=new HashMap<String, File>();
				files.put("pic", file);
				
				HT.post(url, params, files, gerResponse(3));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds the request type into the callback so that jsonData knows how to read the reply; an
	 * empty reply or a JSONException only dismisses the dialog.
	 */
	private HT.Response gerResponse(final int type)
	{
		return new HT.Response()
		{
			public void onSuccess(String result)
			{
				if (TextUtils.isEmpty(result))
				{
					dimissDialog();
				}else
				{
					try
					{
						jsonData(type, result);
					} catch (JSONException e)
					{
						e.printStackTrace();
						dimissDialog();
					}
				}
			}
		};
	}
	
	private void jsonData(int type,String result) throws JSONException 
	{
		if (type==1)
		{
			// getJSONObject throws if "project" is missing; the exception reaches gerResponse,
			// which dismisses the dialog.
			JSONObject jsonProject = new JSONObject(result).getJSONObject("project");
			
			String userId = jsonProject.optString("userId");
			
			String id=jsonProject.optString("id");
			if (!StringUtil.isNull(id))
			{
				// An empty id in the reply keeps the id from the intent.
				this.id=id;
			}
			
			pic=jsonProject.optString("pic");
			projectName=jsonProject.optString("projectName");
			String projectIntroduce = jsonProject.optString("projectIntroduce");
			String teamLeader = jsonProject.optString("teamLeader");
			
			
			
			String teamIntroduce = jsonProject.optString("teamIntroduce");
			String summary = jsonProject.optString("summary");
			String teamRecruitment = jsonProject.optString("teamRecruitment");
			String phoneNumber = jsonProject.optString("phoneNumber");
			String org = jsonProject.optString("org");
			String address = jsonProject.optString("address");
			String ownFund = jsonProject.optString("ownFund");
			String shareholder = jsonProject.optString("shareholder");
			String field = jsonProject.optString("field");
			String requiredResource = jsonProject.optString("requiredResource");
			String financingDemand = jsonProject.optString("financingDemand");
			
			int haveFund = jsonProject.optInt("haveFund", 0);
			
			String city = jsonProject.optString("city");
			String schedule = jsonProject.optString("schedule");
			
			// 赋值
			projectName4.setText(StringUtil.convert(projectName));
			projectIntroduce4.setText(StringUtil.convert(projectIntroduce));
			summary4.setText(StringUtil.convert(summary));
			teamIntroduce4.setText(StringUtil.convert(teamIntroduce));
			field4.setText(StringUtil.convert(field));
			city4.setText(StringUtil.convert(city));
			// Uses the same Schedule lookup as the draft restore, so the shown text matches what
			// the selector returns.
			schedule4.setText(Item.Schedule.get(StringUtil.convert(schedule)));
			
			remoteImageHelper.loadImage(pic4, "http://app.example"+pic);
			
			// 解析岗位
			JSONArray jsonArray = jsonProject.optJSONArray("positionList");
			// With no positions the method returns here, and positions4 keeps its current text.
			if (jsonArray==null||jsonArray.length()<=0)
			{
				return;
			}
			
			mList.clear();
			Position position;
			for (int i = 0; i < jsonArray.length(); i++)
			{
				position = Position.conver((JSONObject) jsonArray.get(i));
				mList.add(position);
			}

			if (mList.size() > 0)
			{
				// Joins the classifications with "/": for ["Java","UI"] this gives "Java/UI", with
				// no slash after the last one.
				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < mList.size(); i++)
				{
					String job = mList.get(i).getPositionClassify();
					if (i == mList.size() - 1)
					{
						sb.append(job);
					} else
					{
						sb.append(job + "/");
					}
				}
				positions4.setText(sb.toString().trim());
			}
		}
		else if(type==2)
		{
			JSONObject jo=new JSONObject(result);
			String status=jo.optString("status", "");
			// Any status other than "success", including a missing one, counts as failure.
			if (status.equals("success"))
			{
				String id=jo.optString("id");
				if (!StringUtil.isNull(id))
				{
					this.id=id;
				}

				// 清空保存的数据
				if (isPublish)
				{
					// The draft is blanked and publish mode left together, so onDestroy does not
					// write the just-published fields back as a new draft.
					clearData();
					isPublish=false;
				}
				
				// 上传图片和岗位
				if (!TextUtils.isEmpty(this.id)&&!TextUtils.isEmpty(path))
				{
					// The picture and the positions are sent by ProjectService only once a project
					// id is known.
					ProjectService.start(ItemPActivity.this, this.id, path);
				}
				
				if (!TextUtils.isEmpty(this.id)&&nList!=null&&nList.size()>0)
				{
					ProjectService.start(ItemPActivity.this, this.id, nList);
				}
				
				// Waits 3000 ms before dismissing the dialog, opening the project's detail page
				// and finishing this page.
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						dimissDialog();
						To.s("提交项目成功");
						ItemDActivity.show(ItemPActivity.this, UrlUtil.ITEM_MINE, ItemPActivity.this.id);
						ItemPActivity.this.finish();
					}
				}, 3000);
			}else
			{
				dimissDialog();
				To.s("发布项目失败");
			}
		}
	}

	public List<Position> getPositions()
	{
		List<Position> positions = new ArrayList<Position>();
		for (int i = 0; i < 10; i++)
		{
			new Position((i + 12) + "", "技术" + i, null, null, null, null,
					null, null, null, null, null, null, null);
		}
		return positions;
	}

// ==================================================获取提交数据=====================================================================
	private void saveData()
	{
		// Collects the trimmed field text, the schedule converted through Item.Schedule.set, and
		// the picture path stored as chatHead. The values are passed by position into Item's
		// constructor, so any change to that constructor's parameter order must be matched here;
		// the Item is then stored as Gson JSON under ITEM_PUBLISH.
		String projectName = projectName4.getText().toString().trim();
		String projectIntroduce = projectIntroduce4.getText().toString().trim();
		String summary = summary4.getText().toString().trim();
		String teamIntroduce = teamIntroduce4.getText().toString().trim();
		String city = city4.getText().toString().trim();
		String field = field4.getText().toString().trim();
		String schedule = Item.Schedule.set(schedule4.getText().toString()
				.trim());
		
		String chatHead=path;

		Item item = new Item(schedule, null, projectName, null, projectIntroduce,
				summary, field, city, schedule, teamIntroduce, null, null, null,
				null, null, null, null, null, summary, teamIntroduce, null, null, chatHead, null);

		Gson gson = new Gson();
		String data = gson.toJson(item);
		S.put(this, ITEM_PUBLISH, data);
	}
	
	/**
	 * initContentView skips restoring when this returns null.
	 */
	private Item getData()
	{
		String data = S.getString(this, ITEM_PUBLISH);
		Gson gson = new Gson();
		return gson.fromJson(data, Item.class);
	}

	/**
	 * Overwrites the draft with an empty string instead of removing the key.
	 */
	private void clearData()
	{
		S.put(this, ITEM_PUBLISH, "");
	}

	/**
	 * The positive button finishes the page and the negative one just closes the dialog.
	 */
	private void exitDialog()
	{
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("退出发布项目页面?")
				.setMessage("退出将不保存此页面的信息哦~")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which) 
					{ 
						finish();
					} 
				}).
				setNegativeButton("取消", new DialogInterface.OnClickListener()
				{ 
					public void onClick(DialogInterface dialog, int which)
					{ 
						dialog.cancel(); 
					} 
				}).create();
		dialog.show();
	}
}
