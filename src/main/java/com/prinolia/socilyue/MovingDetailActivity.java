/*
 * Shows one post in detail and lets the user like it, comment on it, send flowers to its author
 * and insert emoji into the comment box. initData reads the post, its type and its list position
 * from the launching intent, then starts loading comments. initWidget fills the header, the photo
 * grid and the counters from that post, so it depends on initData having run first. Like and
 * comment actions call the server and, on success, update the on-screen counters and write the new
 * values back into the post object. The back key refreshes the list on one of two screens, chosen
 * by type.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.CommentAdapter;
import com.prinolia.adapterAll.MovingDetailGridViewAdapter;
import com.prinolia.adapterAll.MyGridViewAdapter;
import com.prinolia.adapterAll.MyViewPagerAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.bean.Expression;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.CommentJson;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.SpannableStringUtil;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.viewUI.MyGridView;
import com.prinolia.viewUI.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class MovingDetailActivity extends KJActivity {

	private View view;
	@BindView(id = R.id.moving_detail_back , click = true)
	private Button moving_detail_back;
	@BindView(id = R.id.moving_detail_head_img)
	private ImageView moving_detail_head_img;
	@BindView(id = R.id.moving_detail_name)
	private TextView moving_detail_name;
	@BindView(id = R.id.moving_detail_vip)
	private TextView moving_detail_vip;
	@BindView(id = R.id.moving_sex_age)
	private TextView moving_sex_age;
	@BindView(id = R.id.moving_detail_content)
	private TextView moving_detail_content;
	private ImageView moving_detail_content_photo3;
	@BindView(id = R.id.moving_detail_comment)
	private TextView moving_detail_comment;
	@BindView(id = R.id.moving_detail_praise , click = true)
	private TextView moving_detail_praise;
	@BindView(id = R.id.btn_flower , click = true)
	private Button btn_flower;
	private CommentAdapter adapter;
	@BindView(id = R.id.moving_detail_listview)
	private MyListView moving_detail_listview;
	@BindView(id = R.id.moving_detail_progress)
	private TextView moving_detail_progress;
	
	
	@BindView(id = R.id.moving_detail_et , click = true)
	private EditText moving_detail_et;
	@BindView(id = R.id.moving_detail_expression , click = true)
	private Button moving_detail_expression;
	// 表情布局
	@BindView(id = R.id.faceLayout)
	private RelativeLayout faceLayout;
	@BindView(id = R.id.moving_detail_send , click = true)
	private Button moving_detail_send;
	@BindView(id = R.id.moving_detail_expression_viewPager)
	private ViewPager moving_detail_expression_viewPager;
	@BindView(id = R.id.moving_detail_gridview)
	private MyGridView moving_detail_gridview;
	private InputMethodManager imm;

	/**
	 * Post being displayed; every request and the header fields read from it.
	 */
	private MovingMain moving;
	/**
	 * Set to 2 when the post came from the user's own list; onKeyDown uses it to pick which list
	 * to refresh.
	 */
	private Integer type;
	/**
	 * Whether the current user has liked the post; it chooses between "add" and "del" for the next
	 * like request.
	 */
	private boolean praised;
	private int position;
	private static Handler mHandler;
	private MyBaseViewHolder holder;
	/**
	 * Local like counter, updated only after a like request succeeds.
	 */
	private Integer agreeCount;
	/**
	 * False until the first comment response has created the list adapter.
	 */
	private boolean isFirst = false;
	private List<CommentJson> commentList;
	private Integer commentCount = 0;
	
	/**
	 * Launches this screen, putting the post, type and position into the intent extras that
	 * initData reads.
	 */
	public static void actionStart(Context context ,MovingMain moving, Integer type,int position) {
		Intent intent = new Intent(context, MovingDetailActivity.class);
		intent.putExtra("moving", moving);
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
	
		/**
		 * Same as the other overload, but first stores the handler in a static field shared by
		 * every instance of this screen.
		 */
		public static void actionStart(Context context ,MovingMain moving, Integer type,
				int position, Handler handler) {
			mHandler = handler;

			Intent intent = new Intent(context, MovingDetailActivity.class);
			intent.putExtra("moving", moving);
			intent.putExtra("type", type);
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	/**************************表情关键词***********************************************/
	// 存放展示表情的View，有几页就存放多少个
	private List<View> expressionViews;
	// 存放表情的数据
	private List<List<Expression>> expressionData;
	/**
	 * One flag per emoji page, set to true once that page's grid has been built.
	 */
	private Boolean[] isExpressionFirst;
	private GridView[] gridViews;
	// 当前表情页
	private int pagePosition = 0;
	private MyGridViewAdapter[] gridAdapters;
	private String packageName="com.prinolia.socilyue";
	private String imgType="drawable";
	@Override
	public void setRootView() {
		setContentView(R.layout.moving_detail);
		
	}
	/**
	 * Photo URLs from the post's comma-separated image field, in order.
	 */
	private List<String> urlList = new ArrayList<String>();
	@Override
	public void initWidget() {
		super.initWidget();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
//		得到自己的photo进行展示
		if (!StringUtils.isEmpty(moving.getMovementObj()
				.getImgUrl())) {
			// A value such as "a.jpg,b.jpg" becomes two URLs, which the grid shows as two cells.
			Collections.addAll(urlList,
					moving.getMovementObj().getImgUrl().split(","));
			MovingDetailGridViewAdapter movingDetailGridViewAdapter = new MovingDetailGridViewAdapter(
					this, urlList);
			moving_detail_gridview.setAdapter(movingDetailGridViewAdapter);

			// Each URL is wrapped as a photo bean with tag 1 so the full-screen viewer gets the
			// same list the grid shows.
			final List<MyPhotosbean> ips = new ArrayList<MyPhotosbean>();
			for (String str : urlList) {
				MyPhotosbean ip = new MyPhotosbean();
				ip.setTag(1);
				ip.setUrl(str);
				ips.add(ip);
			}

			moving_detail_gridview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The viewer opens at the tapped cell, so position must line up with
							// the index in ips.
							ViewPager_Photos.actionStart(MovingDetailActivity.this,
									ips, position);
						}
					});
		}
		MyPublicInfos.dispalyImg(this, moving.getMovementObj().getUserId().getUserHead(), moving_detail_head_img);
		
		moving_detail_name.setText(moving.getMovementObj().getUserId().getUserName());
		// The flower button is hidden when the logged-in user's name matches the author's name.
		if(MyPublicInfos.getUserName(MovingDetailActivity.this).equals(moving.getMovementObj().getUserId().getUserName())){
			btn_flower.setVisibility(View.INVISIBLE);
		}
		moving_sex_age.setText(moving.getMovementObj().getUserId().getUserAge());
		Drawable draw;
		// 设置性别与 年龄 的 xml 形状
		if (moving.getMovementObj().getUserId().getUserSex()
				.equalsIgnoreCase("b")) {
			// 设置背景
			moving_sex_age
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_sexm));
			// 设置图标
			draw = getResources().getDrawable(R.drawable.sexm);
			// setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
			// natural size first or the icon would not show.
			draw.setBounds(0, 0, draw.getMinimumWidth(),
					draw.getMinimumHeight());
			moving_sex_age.setCompoundDrawables(draw, null, null, null);
		} else {
			moving_sex_age
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_sexg));
			
			// 设置图标
			draw = getResources().getDrawable(R.drawable.sexg);
			draw.setBounds(0, 0, draw.getMinimumWidth(),
					draw.getMinimumHeight());
			moving_sex_age.setCompoundDrawables(draw, null, null, null);
		}
		// 设置VIP
		if (StringUtils.isEmpty(moving.getMovementObj().getUserId().getIfVip())
				|| moving.getMovementObj().getUserId().getIfVip()
						.equalsIgnoreCase("N")) {
			// An empty or "N" VIP value hides the badge and draws the name in black; any other
			// value shows the badge and draws the name in red.
			moving_detail_vip.setVisibility(View.INVISIBLE);
			moving_detail_name.setTextColor(Color.BLACK);
		} else {
			moving_detail_vip.setVisibility(View.VISIBLE);
			moving_detail_name.setTextColor(Color.RED);
		}
		// 设置发表的内容:
		moving_detail_content.setText(moving.getMovementObj().getContent());
		// A count of 0 shows the word label in place of a number, for example 0 shows "赞" and 3
		// shows "3".
		agreeCount = moving.getAgreeCount();
		moving_detail_praise
				.setText(moving.getAgreeCount() == 0 ? "赞" : moving
						.getAgreeCount() + "");
		// Only "N", in any case, counts as not liked; any other value selects the filled icon.
		if (moving.getIfAgree().equalsIgnoreCase("N")) {
			praised = false;
			draw = getResources().getDrawable(R.drawable.praise_unselected);
			draw.setBounds(0, 0, draw.getMinimumWidth(),
					draw.getMinimumHeight());
			moving_detail_praise.setCompoundDrawables(draw, null, null, null);
		} else {
			praised = true;
			draw = getResources().getDrawable(R.drawable.praise_selected);
			draw.setBounds(0, 0, draw.getMinimumWidth(),
					draw.getMinimumHeight());
			moving_detail_praise.setCompoundDrawables(draw, null, null, null);
		}
		// 设置评论 内容与 ListView
		commentCount = moving.getCommentCount();
		// The comment count follows the same rule: 0 shows the word label, otherwise the number.
		moving_detail_comment.setText(commentCount == 0 ? "评论" : commentCount + "");
		
		// The order matters: the emoji pages must exist before the pager is built from them, and
		// the pager views must exist before page 0's grid is looked up in them.
		initExpressionData();
		initViewPage();
		// 加载第一页并修改标记
		initGridView(pagePosition);

		moving_detail_et.addTextChangedListener(new MyTextWatcher());
		// Touching the box closes the emoji panel and asks for the keyboard if it is not already
		// active.
		moving_detail_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (faceLayout.isShown()) {
					faceLayout.setVisibility(View.GONE);
				}
				if (!imm.isActive()) {
					// 显示输入框
					imm.showSoftInput(moving_detail_et, 3);
				}
				// Returning false lets the EditText handle the touch as usual, so the cursor still
				// moves.
				return false;
			}
		});
	}


	/**
	 * Builds an emoji page's grid and adapter the first time that page is shown; later calls only
	 * update pagePosition.
	 */
	private void initGridView(int position) {
		pagePosition = position;
		if (!isExpressionFirst[pagePosition]) {
			View view = expressionViews.get(pagePosition);

			gridViews[pagePosition] = (GridView) view
					.findViewById(R.id.expression_gridview);
			gridViews[pagePosition]
					.setOnItemClickListener(new MyGridViewItemClickListener(
							expressionData.get(pagePosition)));
			gridAdapters[pagePosition] = new MyGridViewAdapter(this,
					expressionData.get(pagePosition),
					R.layout.expression_gridview_item,
					new int[] { R.id.expression_gridview_item_imageview });
			gridViews[pagePosition].setAdapter(gridAdapters[pagePosition]);
			isExpressionFirst[pagePosition] = true;
		}
	}

	/**
	 * Inflates one empty grid layout per emoji page; initGridView fills each one later.
	 */
	private void initViewPage() {
		expressionViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < expressionData.size(); i++) {
			View view = inflater.inflate(R.layout.expression_gridview, null);
			expressionViews.add(view);
		}

		// 初始化 ViewPager Adapter
		moving_detail_expression_viewPager.setAdapter(new MyViewPagerAdapter(expressionViews));
		moving_detail_expression_viewPager
				.setOnPageChangeListener(new MyExpressionPageChangeListener());
		// 设置当前页
		moving_detail_expression_viewPager.setCurrentItem(0);
	}

	/**
	 * Builds 35 emoji in pages of 21, so there are two pages: items 1 to 21, then 22 to 35.
	 */
	private void initExpressionData() {
		expressionData = new ArrayList<List<Expression>>();
		List<Expression> expressionItems = new ArrayList<Expression>();
		for (int i = 0; i < 35; i++) {
			// A new page starts at i = 0 and at i = 21.
			if (i % 21 == 0) {
				expressionItems = new ArrayList<Expression>();
				expressionData.add(expressionItems);
			}

			Expression expression = new Expression();
			// 只需要传名字前面就行
			String imgname = "ee_" + (i + 1);
			// Item i + 1 uses drawable "ee_" plus that number and the text token "[bq" plus that
			// number plus "]", for example the first item is "ee_1" and "[bq1]".
			expression.setExpressionName(imgname);
			expression.setName("[bq" + (i + 1) + "]");
			// getIdentifier looks the drawable up by name at run time and returns 0 if it does not
			// exist.
			expression.setResid(getResources().getIdentifier(imgname, imgType,
					packageName));
			expressionItems.add(expression);
			expressionData.set(i / 21, expressionItems);

		}
		// The per-page arrays are sized to the page count, and every flag starts false so each
		// page is built when first shown.
		isExpressionFirst = new Boolean[expressionData.size()];
		gridViews = new GridView[expressionData.size()];
		gridAdapters = new MyGridViewAdapter[expressionData.size()];
		for (int i = 0; i < expressionData.size(); i++) {
			isExpressionFirst[i] = false;
		}
	}
	
	/** 监听 点击表情的事件 */
	public class MyGridViewItemClickListener implements
			AdapterView.OnItemClickListener {
		/**
		 * The expressions for one page; grid positions index into this list.
		 */
		private List<Expression> list;

		public MyGridViewItemClickListener(List<Expression> list) {
			this.list = list;
		}

		/**
		 * Inserts the tapped emoji's text token at the cursor and shows it as an image.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			int curentLength = moving_detail_et.getText().length();
			// The box is capped at 100 characters, for example 95 characters plus "[bq12]" (6)
			// gives 101, so that tap is ignored.
			if (curentLength + list.get(position).getName().length() <= 100) {
				
				int index = moving_detail_et.getSelectionStart();

				Editable editable = moving_detail_et.getText();
				editable.insert(index, list.get(position).getName());

				// 转换本地表情
				SpannableString span = SpannableStringUtil.getSpannableString(
						MovingDetailActivity.this, moving_detail_et.getText().toString());
				
				// The whole text is turned back into spans from scratch, so every token, old or
				// new, is shown as its image.
				moving_detail_et.setText(span);

				// setText moves the cursor, so it is put back just after the inserted token.
				moving_detail_et.setSelection(index + list.get(position).getName().length());
			}
		}

	}

	public class MyExpressionPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Builds the grid for a page when the user swipes to it.
			initGridView(position);
		}
	}
	
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// A missing extras bundle would fail here; every launch through actionStart sets all three
		// extras.
		moving = (MovingMain) intent.getExtras().get("moving");
		type = (Integer) intent.getExtras().get("type");
		position = intent.getExtras().getInt("position");
		getData();
	}
	
	/**
	 * Loads this post's comments; on later calls, such as after a new comment, it replaces the
	 * list and scrolls to the end.
	 */
	private void getData() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				JSONObject jo = JSON.parseObject(content);
				// The comment array is read from the "queryMovementpeoples" key of the response.
				commentList = JSON.parseArray(jo.get("queryMovementpeoples")
						.toString(), CommentJson.class);
				if (!isFirst) {
					adapter = new CommentAdapter(MovingDetailActivity.this, commentList);
					moving_detail_listview.setAdapter(adapter);
					isFirst = true;
				} else {
					// Later loads assign the list to the adapter's static data field, then redraw.
					CommentAdapter.data = commentList;
					adapter.notifyDataSetChanged();
					// Selecting the position at the adapter's item count moves the list to its
					// end, where a new comment appears.
					moving_detail_listview.setSelection(adapter.getCount());
				}
			}

			@Override
			public void onRunLoginFail(String loginFail) {
			}

			@Override
			public void onRunConnectError(String connErr) {
			}
		}.getMovingDetail(moving.getMovementObj().getId(), "query");
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.moving_detail_back:
			// Goes through onKeyDown so the back button also refreshes the previous list.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.btn_flower:
//			送花
			sendFlower();
			break;
		case R.id.moving_detail_praise://点赞 或者 取消赞
//			点赞
			praise();
			break;
		case R.id.moving_detail_expression:
			// The keyboard is hidden before the emoji panel is toggled so the two do not show
			// together.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(moving_detail_et.getWindowToken(), 0); // 隐藏输入法
			}
			showExpression();
			break;
		case R.id.moving_detail_send:
//			隐藏输入法、关闭表情
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(moving_detail_et.getWindowToken(), 0); // 隐藏输入法
			}
			if (faceLayout.isShown()) {
				faceLayout.setVisibility(View.GONE);
			}
//			发评论
			sendComment();
			break;
		case R.id.moving_detail_et:
			if(faceLayout.isShown()){
				faceLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/* 按下返回键 刷新上一界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Type 2 refreshes the own-posts list; any other type refreshes the third pull layout of
		// the nearby fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
//			type 为MyMovingFragment对应的刷新；  其他为MovingFragment的刷新
			if(type==2){
				MyMovingActivity.pullToRefreshLayout.autoRefresh();
			}else{
				MyNearFragment.getPullToRefreshLayout()[2].autoRefresh();
			}
			finish();
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}
	
	/**
	 * 显示|隐藏 表情
	 */
	private void showExpression() {
		if (faceLayout.isShown()) {
			faceLayout.setVisibility(View.GONE);
		} else {
			faceLayout.setVisibility(View.VISIBLE);

		}
	}
	// 显示已输入的字数
	public class MyTextWatcher implements TextWatcher {

		/**
		 * The counter shows the text length before the edit here and after the edit in
		 * afterTextChanged.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 监听前的文本
			moving_detail_progress.setText(moving_detail_et.getText().length() + "");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 监听后的文本
			// 显示已输入的字数
			moving_detail_progress.setText(moving_detail_et.getText().length() + "");
		}

	}
	/* *********** sendComment 发表评论 ********* */
	private void sendComment() {
		// Empty input shows a toast and sends nothing.
		if(StringUtils.isEmpty(moving_detail_et.getText())){
			Toast.makeText(MovingDetailActivity.this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
		}else{

			String content = moving_detail_et.getText().toString();
			new MyWorkRunnableHandler() {
				@Override
				public void onRunLoginSuccess(String content) {
					getData();
					// The count rises only after the server accepts the comment, and the new value
					// is stored in the post object too.
					commentCount++;
					moving_detail_comment.setText(String.valueOf(commentCount));
					// Clearing the box also resets the length counter through the text watcher.
					moving_detail_et.setText("");
					moving.setCommentCount(commentCount);
				}

				@Override
				public void onRunLoginFail(String loginFail) {
				}

				@Override
				public void onRunConnectError(String connErr) {
				}
			}.releaseComment(moving.getMovementObj().getId(), content, MyPublicInfos.getUserId(this), "add");
		}
	}
	
	/* *********** sendFlower 送花 ********* */
	private void sendFlower() {
		// Opens the flower screen for the author's user id; its callback does nothing here.
		NearBySendFollower.actionStart(MovingDetailActivity.this, moving
				.getMovementObj().getUserId().getUserid(),
				new NearBySendFollower.SendFollowerInferface() {
					@Override
					public void sendFollower(int followerCount) {
					}
				});
	}
	/* *******************点赞**************************************** */
	private void praise() {
		// 点赞请求
		new MyWorkRunnableHandler() {
			// The "del" or "add" action is chosen from praised when the request is sent; the state
			// flips only after success, so a failed request changes nothing.
			@Override
			public void onRunLoginSuccess(String content) {
				if (praised) {
					praised = false;
					agreeCount--;
					// 已经点赞了， 再次点击的时候就是取消赞
					Drawable draw = getResources().getDrawable(R.drawable.praise_unselected);
					draw.setBounds(0, 0, draw.getMinimumWidth(),
							draw.getMinimumHeight());
					moving_detail_praise.setCompoundDrawables(draw, null, null, null);
					// After an unlike the count can fall to 0, which shows the word label; a like
					// always shows the number.
					moving_detail_praise.setText(agreeCount == 0 ? "赞" : agreeCount
							+ "");
				} else {
					praised = true;
					agreeCount++;
					// 再次点击是点赞
					Drawable draw = getResources().getDrawable(R.drawable.praise_selected);
					draw.setBounds(0, 0, draw.getMinimumWidth(),
							draw.getMinimumHeight());
					moving_detail_praise.setCompoundDrawables(draw, null, null, null);
					moving_detail_praise
							.setText(agreeCount + "");
				}
//				刷新Moving界面属性，然后在返回上一界面的时候刷新ListView
				moving.setAgreeCount(agreeCount);
				// Stores "Y" or "N" in the same format initWidget reads.
				moving.setIfAgree(praised?"Y":"N");
			}

			@Override
			public void onRunLoginFail(String loginFail) {
			}

			@Override
			public void onRunConnectError(String connErr) {
			}
		}.praise(moving.getMovementObj().getId(), MyPublicInfos.getUserId(MovingDetailActivity.this),
				praised ? "del" : "add");
	}
}
