/*
 * Collects four star ratings, an optional text review and an optional follower entry for an order,
 * then sends them to the server. actionStart puts the order id and the two user ids into the
 * intent, and initWidget reads them back. initWidget also wires each rating bar to a listener that
 * writes into the shared ratings array. On submit, every rating must be nonzero before the comment
 * request goes out. Its success callback marks the order state, may send the follower entry,
 * refreshes the order list and closes the screen; the other outcomes only show a toast and leave
 * the screen open.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 评论订单
 * 
 * @文件名称 CommentActivity.java
 * @包路径 com.prinolia.socilyue
 * 
 */
public class CommentActivity extends KJActivity {

	@BindView(id = R.id.comment_back, click = true)
	private ImageButton comment_back;

	@BindView(id = R.id.comment_followers)
	private EditText comment_followers;

	@BindView(id = R.id.comment_submit, click = true)
	private ImageButton comment_submit;

	@BindView(id = R.id.comment_edittext, click = true)
	private EditText comment_edittext;

	@BindView(id = R.id.comment_ratingbar01, click = true)
	private RatingBar comment_ratingbar01;

	@BindView(id = R.id.comment_ratingbar02, click = true)
	private RatingBar comment_ratingbar02;

	@BindView(id = R.id.comment_ratingbar03, click = true)
	private RatingBar comment_ratingbar03;

	@BindView(id = R.id.comment_ratingbar04, click = true)
	private RatingBar comment_ratingbar04;

	/**
	 * Holds one slot per rating bar, filled by RatingBarChangeListener. A slot stays 0 until its
	 * bar is moved, and submit treats 0 as not yet rated.
	 */
	private double[] ratings = new double[] { 0, 0, 0, 0 };

	private String orderId;

	/**
	 * Both ids come from the intent extras and go into the comment request; acceptUserId is also
	 * the receiver in sendFollower.
	 */
	private String launchUserId;
	private String acceptUserId;

	private String content;

	public CommentActivity() {
		super();
	}

	/**
	 * 
	 * @方法名称 actionStart
	 * @功能描述 跳转
	 * @param context
	 * @param orderId
	 * @param launchUserId
	 * @param acceptUserId
	 * @返回类型 void
	 */
	public static void actionStart(Context context, String orderId, String launchUserId,
			String acceptUserId) {
		// The extra keys written here must match the keys initWidget reads, or the fields stay
		// null.
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("launchUserId", launchUserId);
		intent.putExtra("acceptUserId", acceptUserId);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.comment_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// The index passed to each listener picks the slot in ratings. Keep bars and indexes paired,
		// because submit's messages are tied to each index.
		comment_ratingbar01.setOnRatingBarChangeListener(new RatingBarChangeListener(0));

		comment_ratingbar02.setOnRatingBarChangeListener(new RatingBarChangeListener(1));

		comment_ratingbar03.setOnRatingBarChangeListener(new RatingBarChangeListener(2));

		comment_ratingbar04.setOnRatingBarChangeListener(new RatingBarChangeListener(3));

		// Extras are read after the listeners are attached; a missing extra leaves its field null.
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		launchUserId = intent.getStringExtra("launchUserId");
		acceptUserId = intent.getStringExtra("acceptUserId");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()) {
			case R.id.comment_back:
				finish();
				break;
			case R.id.comment_submit:
				submit();
				break;
		}
	}

	private void submit() {
		// The checks run in bar order and stop at the first zero, so one tap shows only one toast.
		// For example, ratings {3, 0, 0, 5} reports only the second bar.
		if(ratings[0] == 0) {
			Toast.makeText(CommentActivity.this, "颜值指数不能为0！", Toast.LENGTH_SHORT).show();
		} else if(ratings[1] == 0) {
			Toast.makeText(CommentActivity.this, "到达速度不能为0！", Toast.LENGTH_SHORT).show();
		} else if(ratings[2] == 0) {
			Toast.makeText(CommentActivity.this, "资料匹配不能为0！", Toast.LENGTH_SHORT).show();
		} else if(ratings[3] == 0) {
			Toast.makeText(CommentActivity.this, "好感指数不能为0！", Toast.LENGTH_SHORT).show();
		} else {
			// An empty box becomes "" rather than null, so the request always gets a string for
			// the text.
			content = StringUtils.isEmpty(comment_edittext.getText()) ? "" : comment_edittext.getText()
					.toString();

			// Each rating is sent as the string form of its double, so a 3.5-star bar is sent as
			// "3.5" and 4 stars as "4.0".
			new MyWorkRunnableHandler() {

				@Override
				public void onRunLoginSuccess(String content) {
					Toast.makeText(CommentActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
					// The order is marked with state "0303" only after the comment succeeds;
					// chgOrderState skips the call when orderId is empty.
					chgOrderState("0303");

					// The follower box is trimmed and sent only if something is left, so a box
					// holding only spaces sends nothing.
					String flws = comment_followers.getText().toString().trim();
					if(!StringUtils.isEmpty(flws)) {
						sendFollower(flws);
					}
					// Any exception from the static list refresh is swallowed, so finish below
					// still runs.
					try {
						MyOrderActivity.refreshListAll();
					} catch(Exception e) {

					}

					finish();
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					MyLogManager.loginFailToast(CommentActivity.this, loginFail);
				}

				@Override
				public void onRunConnectError(String connErr) {
					MyLogManager.connErrorToast(CommentActivity.this, connErr);
				}

			}.comment(ratings[0] + "", ratings[1] + "", ratings[2] + "", ratings[3] + "", orderId,
					launchUserId, acceptUserId, content);
		}
	}

	/**
	 * 
	 * @方法名称 sendFollower
	 * @param flws
	 * @返回类型 void
	 */
	private void sendFollower(String flws) {
		// The result is not awaited: success does nothing and the failure callbacks only toast,
		// while the comment flow has already gone on to finish.
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {

			}

			@Override
			public void onRunLoginFail(String loginFail) {
				MyLogManager.loginFailToast(CommentActivity.this, loginFail);
			}

			@Override
			public void onRunConnectError(String connErr) {
				MyLogManager.loginFailToast(CommentActivity.this, connErr);
			}

		}.follower_send(MyPublicInfos.getUserId(this), acceptUserId, flws);
	}

	/**
	 * ratingbar改变listener
	 * 
	 * @文件名称 CommentActivity.java
	 * @包路径 com.prinolia.socilyue
	 * 
	 */
	public class RatingBarChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {

		/**
		 * Index into ratings, fixed when the listener is built.
		 */
		private int position;

		public RatingBarChangeListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Overwrites the slot on every change, whether the user or code caused it, so the
			// array always holds each bar's latest value.
			ratings[position] = rating;
		}
	}

	/**
	 * 
	 * @方法名称 chgOrderState
	 * @功能描述 修改订单状态
	 * @param orderState
	 * @返回类型 void
	 */
	private void chgOrderState(String orderState) {
		// No request is sent without an order id. All three outcomes are only logged, so a failure
		// here never reaches the user.
		if(!StringUtils.isEmpty(orderId)) {
			new MyWorkRunnableHandler() {

				@Override
				public void onRunLoginSuccess(String content) {
					MyLogManager.logD("content[" + content + "]");
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					MyLogManager.logD("onRunLoginFail[" + loginFail + "]");
				}

				@Override
				public void onRunConnectError(String connErr) {
					MyLogManager.logD("onRunConnectError[" + connErr + "]");
				}
			}.userOrder_edit(orderId, orderState);
		}
	}
}
