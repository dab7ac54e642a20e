/*
 * Tests editing the profile on MineZhiLiaoActivity and the checks its fields and photos make. The
 * private helpers open the screen's dialogs by tag, set wheels or checkboxes, and take photos
 * through the picture-source dialog. The first test edits every field and saves. It then compares
 * the server's stored user, signs in again and compares what the reopened screen shows. The second
 * seeds nine photos to test the limit, blank and future input, and viewing and deleting photos
 * before saving.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.viewUI.HorizontalListView;
import com.prinolia.viewUI.MyPickerView;

import org.junit.Test;

/** J67 修改我的资料, 以及它第一次显示的引导页 FlowerPage_04 */
public class MineProfileTest extends MineTestBase {

	/**
	 * Unlike the car test's helper, this one does not drain, so callers that need loaded data
	 * drain themselves.
	 */
	private static MineZhiLiaoActivity profile() {
		MineZhiLiaoActivity.actionStart(caller());
		return follow(MineZhiLiaoActivity.class);
	}

	/**
	 * wheel is passed in because the age dialog uses a year wheel while height and weight use
	 * cycleWheelView.
	 */
	private static void pick(MineZhiLiaoActivity z, int layout, String tag, int wheel, int index) {
		z.findViewById(layout).performClick();
		View d = dialog(z, tag);
		((MyPickerView) d.findViewById(wheel)).setSelection(index);
		d.findViewById(R.id.cycleWheelView_ok).performClick();
	}

	/**
	 * Toggles each given checkbox in the multi-select dialog, then confirms with dialogSelect_ok.
	 */
	private static void check(MineZhiLiaoActivity z, int layout, int... items) {
		z.findViewById(layout).performClick();
		View d = dialog(z, "mutilSelectDialog");
		for (int item : items) {
			((CheckBox) d.findViewById(item)).performClick();
		}
		d.findViewById(R.id.dialogSelect_ok).performClick();
	}

	/**
	 * An opener of 0 means the photo strip's add cell at position 0; any other value is the id of
	 * a view to click.
	 */
	private static void photoFromCamera(MineZhiLiaoActivity z, int opener) {
		if (opener == 0) {
			((HorizontalListView) z.findViewById(R.id.mineZhiLiao_photoList)).performItemClick(null, 0, 0);
		} else {
			z.findViewById(opener).performClick();
		}
		dialog(z, "selPicDialog").findViewById(R.id.delete).performClick(); // 拍照获取
		camera(z);
	}

	/**
	 * The count includes the add cell, so it is always one more than the number of photos.
	 */
	private static int photoCount(MineZhiLiaoActivity z) {
		return ((HorizontalListView) z.findViewById(R.id.mineZhiLiao_photoList)).getAdapter().getCount();
	}

	@Test
	public void editedProfileIsSavedAndShownAfterANewStart() {
		// An empty userPhoto must leave only the add cell.
		me("15300000201", "小红").setUserPhoto(""); // 没有照片也可能答成 ""
		MineZhiLiaoActivity z = profile();
		// The first visit to this screen starts the FlowerPage_04 guide.
		assertEquals(FlowerPage_04_chgZhiliao.class.getName(), nextScreen().getComponent().getClassName());
		View save = z.findViewById(R.id.mineZhiLiao_saveChg);
		assertEquals(View.GONE, save.getVisibility());
		assertEquals(1, photoCount(z)); // 只有"添加"格

		z.findViewById(R.id.mineZhiLiao_tv_userName).performClick();
		type(z, "simpleDialog", "小红花");
		assertEquals(View.VISIBLE, save.getVisibility());
		z.findViewById(R.id.mineZhiLiao_tv_Singn_layout).performClick();
		type(z, "simpleDialog", "爱生活");
		// Year index 90 gives 1990; the month and day stay 05-05, giving 1990-05-05.
		pick(z, R.id.mineZhiLiao_tv_age_layout, "dialogPicker", R.id.wheelView_Year, 90);
		pick(z, R.id.mineZhiLiao_tv_shenGao_layout, "pickerViewDialog", R.id.cycleWheelView, 30);
		pick(z, R.id.mineZhiLiao_tv_tiZong_layout, "pickerViewDialog", R.id.cycleWheelView, 15);
		check(z, R.id.mineZhiLiao_tv_hobby_layout, R.id.dialogSelect_item0, R.id.dialogSelect_item3);
		check(z, R.id.mineZhiLiao_tv_mangyi_layout, R.id.dialogSelect_item1);
		assertEquals("1990-05-05", text(z, R.id.mineZhiLiao_tv_age));
		assertEquals("170", text(z, R.id.mineZhiLiao_tv_shenGao));
		assertEquals("50kg", text(z, R.id.mineZhiLiao_tv_tiZong));
		// The hobby line shows a trailing space after each choice, but the server stores and later
		// shows it trimmed.
		assertEquals("旅游 美食 ", text(z, R.id.mineZhiLiao_tv_hobby));

		photoFromCamera(z, 0);
		waitFor("the new photo", () -> photoCount(z) == 2);
		// Changing the head photo passes through the clip screen, and only its clip_ok sets the
		// new head image.
		photoFromCamera(z, R.id.mineZhiLiao_chgImg);
		follow(Img_ClipImageActivity.class).findViewById(R.id.clip_ok).performClick();
		ImageView head = (ImageView) z.findViewById(R.id.mineZhiLiao_headImg);
		waitFor("the new head image", () -> head.getDrawable() instanceof BitmapDrawable);

		save.performClick();
		// Save hides itself again once the server has answered.
		waitFor("the saved profile", () -> save.getVisibility() == View.GONE);
		JSONObject user = server.user("15300000201");
		assertEquals("小红花", user.getString("userName"));
		assertEquals("爱生活", user.getString("userSign"));
		assertEquals("1990-05-05", user.getString("userBirth"));
		assertEquals("170", user.getString("userHeight"));
		// Weight is stored as a number, so after the new sign-in it reads "50.0kg" where the edit
		// showed "50kg", and height gains "cm".
		assertEquals(50.0, user.getDoubleValue("userWeight"), 0);
		assertEquals("旅游 美食", user.getString("userHobby"));
		assertEquals("嘴吧", user.getString("userGoodSite"));
		assertTrue(user.getString("userHead").startsWith(server.service() + "upload/"));
		// A single photo URL with no comma, so exactly one photo was saved.
		assertTrue(user.getString("userPhoto").matches("http://127.0.0.1:\\d+/yxms/upload/[^,]+"));

		// 新的一次启动: 重新登录, 资料页显示保存的资料
		signIn("15300000201", "pw1234");
		drain();
		MineZhiLiaoActivity again = profile();
		assertEquals("小红花", text(again, R.id.mineZhiLiao_tv_userName));
		assertEquals("爱生活", text(again, R.id.mineZhiLiao_tv_Singn));
		assertEquals("1990-05-05", text(again, R.id.mineZhiLiao_tv_age));
		assertEquals("170cm", text(again, R.id.mineZhiLiao_tv_shenGao));
		assertEquals("50.0kg", text(again, R.id.mineZhiLiao_tv_tiZong));
		assertEquals("旅游 美食", text(again, R.id.mineZhiLiao_tv_hobby));
		assertEquals("嘴吧", text(again, R.id.mineZhiLiao_tv_manYi));
		// 2 is the one saved photo plus the add cell.
		assertEquals(2, photoCount(again));
	}

	@Test
	public void profileChecks() {
		String id = register("15300000202", "pw1234", "小兰", "g");
		StringBuilder nine = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			nine.append(i > 1 ? "," : "").append(server.service()).append("upload/p").append(i).append(".jpg");
		}
		// Nine seeded photos give ten strip cells with the add cell.
		post("userManage.action", "user.userId", id, "oldUserPhoto", nine.toString(), "opType", "update");
		signIn("15300000202", "pw1234");
		MineZhiLiaoActivity z = profile();
		drain();
		assertEquals(10, photoCount(z));

		z.findViewById(R.id.mineZhiLiao_tv_userName).performClick();
		type(z, "simpleDialog", "   ");
		assertEquals("内容不能为空", toast());
		// After blank input the dialog stays open and the name is unchanged.
		assertNotNull(z.getFragmentManager().findFragmentByTag("simpleDialog"));
		assertEquals("小兰", text(z, R.id.mineZhiLiao_tv_userName));

		// Index 200 gives the year 2100, which is in the future, so the birth date keeps its
		// registered 1995-05-05.
		pick(z, R.id.mineZhiLiao_tv_age_layout, "dialogPicker", R.id.wheelView_Year, 2100 - 1900);
		assertEquals("选择时间不能超过当前时间", toast());
		assertEquals("1995-05-05", text(z, R.id.mineZhiLiao_tv_age));

		photoFromCamera(z, 0);
		waitFor("the refusal", () -> "照片最多9张".equals(toast()));
		assertEquals(10, photoCount(z));

		// 九张照片可以保存
		z.findViewById(R.id.mineZhiLiao_tv_Singn_layout).performClick();
		type(z, "simpleDialog", "九张照片");
		z.findViewById(R.id.mineZhiLiao_saveChg).performClick();
		waitFor("the saved profile", () -> z.findViewById(R.id.mineZhiLiao_saveChg).getVisibility() == View.GONE);
		assertEquals("九张照片", server.user("15300000202").getString("userSign"));

		// 照片: 查看, 删除; 删掉一张后又可以拍一张, 再保存
		HorizontalListView photos = (HorizontalListView) z.findViewById(R.id.mineZhiLiao_photoList);
		// Position 2 holds p2.jpg; the edit button of its dialog opens the photo viewer.
		photos.performItemClick(null, 2, 2);
		dialog(z, "simplebtnDialog").findViewById(R.id.edit).performClick();
		assertEquals(ViewPager_Photos.class.getName(), nextScreen().getComponent().getClassName());
		// Position 1 holds p1.jpg, and deleting it frees room for one more shot.
		photos.performItemClick(null, 1, 1);
		dialog(z, "simplebtnDialog").findViewById(R.id.delete).performClick();
		assertEquals(9, photoCount(z));
		photoFromCamera(z, 0);
		waitFor("the ninth photo", () -> photoCount(z) == 10);
		z.findViewById(R.id.mineZhiLiao_saveChg).performClick();
		waitFor("the saved profile", () -> z.findViewById(R.id.mineZhiLiao_saveChg).getVisibility() == View.GONE);
		String kept = server.user("15300000202").getString("userPhoto");
		assertEquals(9, kept.split(",").length);
		// The kept list has nine entries: p1 was deleted, p2 stays, and the new shot fills the
		// freed place.
		assertTrue(!kept.contains("p1.jpg") && kept.contains("p2.jpg"));
	}
}
