/*
 * Tests registering and then editing the user's car from the profile screen, and the checks the
 * car screen makes. The private helpers drive CarPortActivity through its tagged dialogs and its
 * photo strip. The assertions read back the JSON that the test server stores under the user's
 * "carId". The first test follows one car through add, update, a new sign-in and a screen
 * recreation. The second seeds a car with eight photos to reach the photo limit and to try an
 * empty brand.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.viewUI.HorizontalListView;
import com.prinolia.viewUI.MyPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J68 登记、修改我的车(车主), 车显示在我的资料上 */
public class MineCarTest extends MineTestBase {

	/**
	 * Taps a row that opens the text dialog tagged tag, then types text into it.
	 */
	private static void edit(CarPortActivity car, int row, String tag, String text) {
		car.findViewById(row).performClick();
		type(car, tag, text);
	}

	/**
	 * Opens the picker dialog tagged tag, moves its wheel to index and confirms. Per the
	 * assertions below, level index 2 reads as 大型车 and colour 1 as 黑色.
	 */
	private static void pick(CarPortActivity car, int row, String tag, int index) {
		car.findViewById(row).performClick();
		View d = dialog(car, tag);
		((MyPickerView) d.findViewById(R.id.cycleWheelView)).setSelection(index);
		d.findViewById(R.id.cycleWheelView_ok).performClick();
	}

	/**
	 * The strip's adapter holds the car photos plus an "add" cell at position 0, so a count of 2
	 * means one photo and 9 means eight.
	 */
	private static HorizontalListView photos(CarPortActivity car) {
		return (HorizontalListView) car.findViewById(R.id.car_photoList);
	}

	/** 点"添加"格(或换头像), 拍照获取 */
	private static void photoFromCamera(CarPortActivity car, boolean head) {
		// head picks the head-image button; otherwise position 0 of the strip, the "add" cell, is
		// tapped.
		if (head) {
			car.findViewById(R.id.car_upHeadImg).performClick();
		} else {
			photos(car).performItemClick(null, 0, 0);
		}
		// In the picture-source dialog, the button with id delete is the take-a-photo choice, and
		// camera is then run for this screen.
		dialog(car, "selPicDialog").findViewById(R.id.delete).performClick();
		camera(car);
	}

	/**
	 * Drains pending work so the profile's data has loaded before the caller taps on it.
	 */
	private static MineZhiLiaoActivity profile() {
		MineZhiLiaoActivity.actionStart(caller());
		MineZhiLiaoActivity z = follow(MineZhiLiaoActivity.class);
		drain();
		return z;
	}

	@Test
	public void registerThenEditMyCarWhichShowsOnMyProfile() {
		String me = me("15300000301", "小刚").getUserId();
		MineZhiLiaoActivity z = profile();
		z.findViewById(R.id.mineZhiLiao_car_layout).performClick();
		// A new car is opened with the user's own id and an empty CARID.
		Intent next = nextScreen();
		assertEquals(me, next.getStringExtra("USERID"));
		assertEquals("", next.getStringExtra("CARID"));
		CarPortActivity car = org.robolectric.Robolectric.buildActivity(CarPortActivity.class, next).setup().get();
		View save = car.findViewById(R.id.car_save);
		// Save stays hidden until a field changes and is visible again once the edits are made.
		assertEquals(View.GONE, save.getVisibility());

		edit(car, R.id.carStyle_layout, "dialogStyle", "宝马 X5");
		pick(car, R.id.carLevel_layout, "dialogLevel", 2);
		pick(car, R.id.carColor_layout, "dialogColor", 1);
		edit(car, R.id.carPaiL_layout, "dialogPL", "2.0T");
		edit(car, R.id.carDang_layout, "dialogDang", "自动");
		photoFromCamera(car, true);
		waitFor("the car head image", () -> ((ImageView) car.findViewById(R.id.car_headImg)).getDrawable() != null);
		photoFromCamera(car, false);
		// 2 is the add cell plus the one photo just taken.
		waitFor("the car photo", () -> photos(car).getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		// The first save of a new car reports 上传成功, and a later save of the same car reports 更新成功.
		waitFor("the upload", () -> "上传成功".equals(toast()));
		JSONObject stored = server.user("15300000301").getJSONObject("carId");
		assertEquals("宝马 X5", stored.getString("brandName"));
		assertEquals("大型车", stored.getString("carLevel"));
		assertEquals("黑色", stored.getString("carColor"));
		assertEquals("2.0T", stored.getString("outValue"));
		assertEquals("自动", stored.getString("carGear"));
		assertTrue(stored.getString("carHead").startsWith(server.service() + "upload/"));
		assertEquals(1, stored.getString("imgUrl").split(",").length);

		// 再保存一次是修改同一辆车: 换颜色, 删掉照片
		pick(car, R.id.carColor_layout, "dialogColor", 2);
		// Position 1 is the first real photo, because position 0 is the add cell; item2 of its
		// dialog deletes it.
		photos(car).performItemClick(null, 1, 1);
		dialog(car, "dialogphotoList").findViewById(R.id.item2).performClick(); // 删除
		save.performClick();
		waitFor("the update", () -> "更新成功".equals(toast()));
		stored = server.user("15300000301").getJSONObject("carId");
		assertEquals("白色", stored.getString("carColor"));
		// With its only photo removed, the car's imgUrl is stored as an empty string.
		assertEquals("", stored.getString("imgUrl"));

		// 重新登录后, 资料页显示这辆车, 点开是它的资料
		signIn("15300000301", "pw1234");
		z = profile();
		assertEquals("宝马 X5", text(z, R.id.mineZhiLiao_car));
		z.findViewById(R.id.mineZhiLiao_car_layout).performClick();
		CarPortActivity again = follow(CarPortActivity.class);
		waitFor("the car", () -> "宝马 X5".equals(text(again, R.id.car_style)));
		assertEquals("白色", text(again, R.id.car_color));
		assertEquals("自动", text(again, R.id.car_dang));
		assertEquals(View.VISIBLE, again.findViewById(R.id.car_headImg).getVisibility());

		// 转屏重建: 服务器上的头像仍在头像查看列表里
		ActivityController<CarPortActivity> turn = Robolectric.buildActivity(CarPortActivity.class, again.getIntent()).setup();
		waitFor("the car", () -> "宝马 X5".equals(text(turn.get(), R.id.car_style)));
		CarPortActivity turned = turn.recreate().get();
		turned.findViewById(R.id.car_headImg).performClick();
		dialog(turned, "dialogSelectHeadImg").findViewById(R.id.item1).performClick();
		assertEquals("1/1", text(follow(ViewPager_Photos.class), R.id.dialogVP_tv));
	}

	@Test
	public void carPhotoChecks() {
		String me = me("15300000302", "小强").getUserId();
		// The add post returns the new car's id under "CarId", which the update below targets.
		String carId = post("userCar.action", "car.brandName", "大众", "car.carLevel", "小型车", "car.carColor", "银色",
				"car.outValue", "1.6", "car.carGear", "手动", "car.userId.userId", me, "opType", "add").getString("CarId");
		StringBuilder eight = new StringBuilder();
		// Builds a comma-joined list of c1.jpg to c8.jpg, with no comma before the first entry.
		for (int i = 1; i <= 8; i++) {
			eight.append(i > 1 ? "," : "").append(server.service()).append("upload/c").append(i).append(".jpg");
		}
		post("userCar.action", "car.carId", carId, "oldUserPhoto", eight.toString(), "opType", "update");
		CarPortActivity.actionStart(caller(), carId);
		CarPortActivity car = follow(CarPortActivity.class);
		// 9 cells is eight photos plus the add cell; the adapter may still be null while the car
		// loads.
		waitFor("the car photos", () -> photos(car).getAdapter() != null && photos(car).getAdapter().getCount() == 9);
		photoFromCamera(car, false);
		// 10 cells is the ninth photo plus the add cell. A further shot is refused with a toast
		// and the count stays at 10.
		waitFor("the ninth photo", () -> photos(car).getAdapter().getCount() == 10);
		photoFromCamera(car, false);
		waitFor("the refusal", () -> "照片最多9张".equals(toast()));
		assertEquals(10, photos(car).getAdapter().getCount());
		// 头像: 查看 / 重传 / 取消
		car.findViewById(R.id.car_headImg).performClick();
		// item1 of the head dialog opens the photo viewer.
		dialog(car, "dialogSelectHeadImg").findViewById(R.id.item1).performClick();
		assertEquals(ViewPager_Photos.class.getName(), nextScreen().getComponent().getClassName());
		// 空的品牌不被接受
		car.findViewById(R.id.carStyle_layout).performClick();
		// An empty brand is refused with a toast and the shown brand keeps its old value.
		type(car, "dialogStyle", "");
		assertEquals("内容不能为空", toast());
		assertEquals("大众", text(car, R.id.car_style));
	}
}
