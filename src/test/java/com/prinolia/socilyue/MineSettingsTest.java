/*
 * Tests the settings features and the credit ratings on the profile. Each test opens
 * SettingActivity or the profile, acts through their views, and checks toasts and the test
 * server's stored user. The update test changes the version the server offers and restores it in
 * finally. The feedback test swaps the stored user for one the server does not know, then signs in
 * again so the same text is accepted.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J69 信用评价, J70 消息推送开关, J71 检查更新, J74 意见反馈, J75 常见问题 */
public class MineSettingsTest extends MineTestBase {

	private static SettingActivity settings() {
		SettingActivity.actionStart(caller());
		return follow(SettingActivity.class);
	}

	@Test
	public void creditRatingsFromMyProfile() {
		String friend = register("15300000401", "pw1234", "小芳", "g");
		String me = me("15300000402", "小明").getUserId();
		String orderId = order(friend, me, "0102", "0200", "0201");
		// With scores of 4, 4, 5 and 5, the row below shows their mean, 18 / 4 = 4.5.
		post("orderScore.action", "score.score1", "4.0", "score.score2", "4.0", "score.score3", "5.0", "score.score4",
				"5.0", "score.orderId.id", orderId, "score.scorer.userId", friend, "score.scoree.userId", me,
				"score.content", "很准时");
		MineZhiLiaoActivity.actionStart(caller());
		MineZhiLiaoActivity z = follow(MineZhiLiaoActivity.class);
		drain();
		z.findViewById(R.id.mineZhiLiao_tv_star_layout).performClick();
		MineCreditActivity credit = follow(MineCreditActivity.class);
		ListView list = (ListView) credit.findViewById(R.id.credit_listview);
		waitFor("the ratings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Makes the list create its row views so getChildAt(0) is not null.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("小芳", ((TextView) row.findViewById(R.id.credit_userName)).getText().toString());
		assertEquals("4.5", ((TextView) row.findViewById(R.id.credit_ratingNums)).getText().toString());
		assertEquals("很准时", ((TextView) row.findViewById(R.id.credit_ratingRemark)).getText().toString());
	}

	@Test
	public void messagePushOffAndOnAgain() {
		me("15300000403", "小明");
		SettingActivity s = settings();
		CheckBox push = (CheckBox) s.findViewById(R.id.setting_msg_remind);
		assertTrue(push.isChecked());
		push.performClick();
		waitFor("the change", () -> "修改成功！".equals(toast()));
		// Unchecking push stores "N" on the server, and a fresh settings screen starts unchecked.
		assertEquals("N", server.user("15300000403").getString("ifPush"));
		CheckBox again = (CheckBox) settings().findViewById(R.id.setting_msg_remind);
		assertFalse(again.isChecked());
		again.performClick();
		waitFor("the change", () -> "Y".equals(server.user("15300000403").getString("ifPush")));
	}

	@Test
	public void updateCheckFromSettings() {
		me("15300000404", "小明");
		SettingActivity s = settings();
		try {
			s.findViewById(R.id.setting_update).performClick();
			waitFor("the answer", () -> "已是最新版本".equals(toast()));
			// Offering version 2 makes the server answer with a newer version; finally puts back 1
			// so other tests see no update.
			server.offeredVersion = 2;
			s.findViewById(R.id.setting_update).performClick();
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
			// 下载到的不是本应用签名的安装包: 不安装
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor("the download", () -> "更新失败".equals(toast()));
		} finally {
			server.offeredVersion = 1;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void feedbackChecksAndIsKept() throws Exception {
		String me = me("15300000405", "小明").getUserId();
		settings().findViewById(R.id.setting_feedback).performClick();
		FeedBackActivity f = follow(FeedBackActivity.class);
		EditText text = (EditText) f.findViewById(R.id.feedBack_et);
		View ok = f.findViewById(R.id.feedBack_ok);
		text.setText("   ");
		ok.performClick();
		assertEquals("内容不能为空", toast());
		// 201 copies of one character, one over the 200 limit.
		text.setText(new String(new char[201]).replace('\0', '好'));
		ok.performClick();
		assertEquals("字数不能超过200", toast());

		// 服务端拒绝: 界面和文字留着
		UserLoginedObj ghost = new UserLoginedObj();
		ghost.setUserId("no-such-user");
		MyPublicInfos.setUserObj(ghost);
		text.setText("希望多一些活动");
		ok.performClick();
		waitFor("the refusal", () -> "服务端获取请求失败[101]".equals(toast()));
		assertFalse(f.isFinishing());
		assertEquals("希望多一些活动", text.getText().toString());

		// Signing in restores the real user, and the same text is sent again.
		signIn("15300000405", "pw1234");
		ok.performClick();
		waitFor("the thanks", () -> "感谢您的反馈!".equals(toast()));
		assertTrue(f.isFinishing());
		// The server's advices list is private, so it is read through reflection and searched for
		// this user's entry.
		java.lang.reflect.Field kept = server.getClass().getDeclaredField("advices");
		kept.setAccessible(true);
		JSONObject advice = ((List<JSONObject>) kept.get(server)).stream()
				.filter(a -> me.equals(a.getString("userId"))).findFirst().get();
		assertEquals("希望多一些活动", advice.getString("content"));
	}

	@Test
	public void faqLoadsThePageOfTheServer() {
		me("15300000406", "小明");
		settings().findViewById(R.id.setting_faq).performClick();
		FaqActivity faq = follow(FaqActivity.class);
		String url = shadowOf((WebView) faq.findViewById(R.id.faq_webview)).getLastLoadedUrl();
		// The FAQ web view loads the server's jsp/FAQ.html, and that page holds 常见问题.
		assertEquals(server.service() + "jsp/FAQ.html", url);
		assertTrue(get("jsp/FAQ.html").contains("常见问题"));
		faq.findViewById(R.id.faq_back_btn).performClick();
		assertTrue(faq.isFinishing());
	}
}
