/*
 * Tests for another user's profile screen and the screens it opens: the fields shown, placeholders
 * for an empty profile, following and unfollowing, chat, photos, posts, credit, flowers and car.
 * rich builds a fully filled-in user on the backend on its first call, and later calls in the run
 * reuse the stored ids. Every test opens the profile through openProfile, which also checks for
 * the first-view guide screen.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J13 别人的资料, J14 关注/取消关注, J15-J20 从资料进聊天、相册、动态、信用、鲜花、座驾 */
public class NearbyProfileTest extends NearbyBase {

	/** 资料齐全的"王五"(会员, 有照片、座驾、两条动态、两位粉丝("我"和赵六)、3朵花、一条4分的评价), 离"我"约100米 */
	private static String rich, car;

	/**
	 * "Me" is signed in again on every call, but the user data is created only while rich is still
	 * null.
	 */
	private static String rich() {
		String me = me("13705000000", -35, 140).getUserId();
		if (rich == null) {
			// 0.0009° of latitude south of me is about 100 m, the distance the chat test expects.
			String a = person("13705000001", "王五", "g", -35.0009, 140);
			// The fan sits at (0, 0), far from everyone in this test.
			String fan = person("13705000002", "赵六", "b", 0, 0);
			// The photo URLs point under the test server's upload/ path.
			String url = server.service() + "upload/";
			// The four prices 50, 60, 70 and 300 show up as "50.0/时", "60.0/时", "70.0/时" and
			// "300.0/天" in the profile test.
			post("userManage.action", "user.userId", a, "opType", "update", "user.userSign", "你好", "user.userHeight", "170",
					"user.userWeight", "50", "user.userHobby", "跑步", "user.userGoodSite", "西湖", "user.userPrice1", "50",
					"user.userPrice2", "60", "user.userPrice3", "70", "user.userPrice4", "300", "oldUserPhoto", url + "p1.jpg," + url + "p2.jpg");
			payVip(a);
			// The car id is kept in the static car field so the car test can check the intent
			// extra.
			car = post("userCar.action", "car.userId.userId", a, "opType", "add", "car.brandName", "宝马", "car.carLevel", "中型车",
					"car.carColor", "白色", "car.outValue", "2.0", "car.carGear", "自动").getString("CarId");
			post("userCar.action", "car.carId", car, "opType", "update", "oldUserPhoto", url + "c1.jpg," + url + "c2.jpg");
			post("userMovement.action", "movement.userId.userId", a, "opType", "add", "movement.content", "第一条");
			// This post is added last, and the profile shows it as the latest one.
			post("userMovement.action", "movement.userId.userId", a, "opType", "add", "movement.content", "今天天气好");
			post("userFriends.action", "friend.focusId.userId", fan, "friend.focusedId.userId", a, "opType", "add");
			// Two follows, from the fan and from me, give the fan count "2" and the "已关注" label
			// for me.
			post("userFriends.action", "friend.focusId.userId", me, "friend.focusedId.userId", a, "opType", "add");
			payCoins(fan, 10);
			// The fan gets 10 coins and then sends 3 through opType "update3"; the profile expects
			// 3 flowers.
			post("userAccount.action", "user.userId", fan, "user1.userId", a, "changeValue", "3", "opType", "update3");
			String order = post("userOrder.action", "order.inviter.userId", fan, "order.invitee.userId", a, "order.orderType", "1",
					"order.beginTime", "2030-01-01 10:00:00", "order.endTime", "2030-01-01 10:00:00", "opType", "add").getString("orderKey");
			// The order is stepped through these states before it is scored; the four scores of 4
			// give the "4.0" rating.
			for (String state : new String[] { "0102", "0200", "0201" }) {
				post("userOrder.action", "order.id", order, "order.orderState", state, "opType", "update");
			}
			post("orderScore.action", "score.orderId.id", order, "score.scorer.userId", fan, "score.scoree.userId", a, "score.score1", "4",
					"score.score2", "4", "score.score3", "4", "score.score4", "4", "score.content", "很守时", "opType", "add");
			// rich is set only after every request above has run, so a call that throws leaves it
			// null.
			rich = a;
		}
		return rich;
	}

	private static <T extends android.app.Activity> T follow(Intent next, Class<T> screen) {
		// Same check as the base class's follow, but it takes an intent the test already has, such
		// as one returned by tap.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void profileShowsTheFourAnswers() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		// The follow state is awaited on its own, since it can arrive after the other data that
		// openProfile waits for.
		await("the follow state", () -> text(info, R.id.nearInfo_guangzhu).equals("已关注"));
		assertEquals("王五", text(info, R.id.nearInfo_username));
		assertEquals(View.VISIBLE, info.findViewById(R.id.nearInfo_vip).getVisibility());
		// A weight saved as "50" is shown as "50.0kg".
		assertEquals(Arrays.asList("你好", "170", "50.0kg", "跑步", "西湖", "4.0", "3"),
				Arrays.asList(text(info, R.id.nearInfo_sign), text(info, R.id.nearInfo_height), text(info, R.id.nearInfo_weight),
						text(info, R.id.nearInfo_hobby), text(info, R.id.nearInfo_goodSite), text(info, R.id.nearInfo_sourceTxt),
						text(info, R.id.nearInfo_flower)));
		assertEquals(4f, ((RatingBar) info.findViewById(R.id.nearInfo_sourceBar)).getRating(), 0.01);
		// 约饭、逛街、看电影(单价 1、2、3, 按时), 旅游(按天)
		assertEquals(Arrays.asList("50.0/时", "60.0/时", "70.0/时", "300.0/天"), Arrays.asList(text(info, R.id.nearInfo_foodTv),
				text(info, R.id.nearInfo_streetTv), text(info, R.id.nearInfo_moveTv), text(info, R.id.nearInfo_tourTv)));
		assertEquals("宝马", text(info, R.id.nearInfo_car));
		assertEquals("今天天气好", text(info, R.id.near_info_moveTxt));
		assertEquals(View.VISIBLE, info.findViewById(R.id.near_info_photoLayout).getVisibility());
		assertEquals(2, ((AdapterView<?>) info.findViewById(R.id.near_info_photoList)).getAdapter().getCount());
	}

	@Test
	public void emptyProfileShowsPlaceholdersAndAnUnknownUserAToast() {
		me("13706000000", -30, 130);
		String plain = person("13706000001", "素人", "b", -30.001, 130);
		// A user with no extra data has no fans, so openProfile waits for "0".
		NearByInfo info = openProfile(plain, "0");
		await("the prices", () -> text(info, R.id.nearInfo_tourTv).equals("暂未定价") && text(info, R.id.near_info_moveTxt).equals("暂无动态"));
		assertEquals(Arrays.asList("暂未定价", "暂未定价", "暂未定价", "未认证", "未填", "未填", "未填"),
				Arrays.asList(text(info, R.id.nearInfo_foodTv), text(info, R.id.nearInfo_streetTv), text(info, R.id.nearInfo_moveTv),
						text(info, R.id.nearInfo_car), text(info, R.id.nearInfo_sign), text(info, R.id.nearInfo_height), text(info, R.id.nearInfo_hobby)));
		// With no VIP the badge is INVISIBLE, while the empty photo section is GONE.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.nearInfo_vip).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.near_info_photoLayout).getVisibility());
		// 没有座驾: 那一行点了没反应
		info.findViewById(R.id.nearInfo_car_layout).performClick();
		// Without a car the row's click starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		NearByInfo.actionStart(caller(), "nobody");
		NearByInfo unknown = open(NearByInfo.class, nextScreen());
		// An unknown id gets the [101] toast; the assertNull below covers both the chat click and
		// the guide screen, which is not shown again.
		await("the refusal", () -> "服务端获取请求失败[101]".equals(toast()));
		// 没有资料: 聊天不打开
		unknown.findViewById(R.id.nearInfo_chat).performClick();
		// 引导页只在第一次看资料时出现
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void followAndUnfollowFlipTheLabelAndTheFans() {
		String me = me("13707000000", -25, 120).getUserId();
		String other = person("13707000001", "被关注", "g", -25.001, 120);
		// A second user follows first, so the count starts at "1" and goes to "2" after my follow.
		post("userFriends.action", "friend.focusId.userId", person("13707000002", "老粉", "b", 0, 0), "friend.focusedId.userId", other, "opType", "add");
		NearByInfo info = openProfile(other, "1");
		assertEquals("加关注", text(info, R.id.nearInfo_guangzhu));
		// 请求没回来之前的第二下不算
		info.findViewById(R.id.nearInfo_guangzhu).performClick();
		// If the second click counted, the fan count would not end at 2 and the label could flip
		// back.
		info.findViewById(R.id.nearInfo_guangzhu).performClick();
		await("following", () -> text(info, R.id.nearInfo_guangzhu).equals("已关注"));
		assertEquals("2", text(info, R.id.nearInfo_fans));
		assertEquals("已添加关注", toast());
		// The backend confirms the follow with ifFocus "Y".
		assertEquals("Y", post("userIfFocus.action", "friend.focusId.userId", me, "friend.focusedId.userId", other).getString("ifFocus"));

		info.findViewById(R.id.nearInfo_guangzhu).performClick();
		await("unfollowed", () -> text(info, R.id.nearInfo_guangzhu).equals("加关注"));
		assertEquals("1", text(info, R.id.nearInfo_fans));
		assertEquals("已取消关注", toast());
		assertEquals("N", post("userIfFocus.action", "friend.focusId.userId", me, "friend.focusedId.userId", other).getString("ifFocus"));

		// 服务端不答应(已经在别处关注了): 提示, 标签和粉丝数不变
		post("userFriends.action", "friend.focusId.userId", me, "friend.focusedId.userId", other, "opType", "add");
		info.findViewById(R.id.nearInfo_guangzhu).performClick();
		await("the refusal", () -> "服务端获取请求失败[201]".equals(toast()));
		assertEquals("加关注", text(info, R.id.nearInfo_guangzhu));
		assertEquals("1", text(info, R.id.nearInfo_fans));
	}

	@Test
	public void chatOpensWithThisPersonAndTheDistance() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		Intent next = tap(info, R.id.nearInfo_chat);
		assertEquals(a, next.getStringExtra("TOCHATUSERID"));
		MsgChitChatActivity chat = follow(next, MsgChitChatActivity.class);
		assertEquals("王五", text(chat, R.id.msgChat_userName));
		// "100m" comes from the 0.0009° latitude gap set in rich.
		assertEquals("100m", text(chat, R.id.msgChat_range));
	}

	@Test
	public void photosOpenInThePagerAtTheTappedOne() {
		NearByInfo info = openProfile(rich(), "2");
		AdapterView<?> strip = (AdapterView<?>) info.findViewById(R.id.near_info_photoList);
		// Tapping the second photo opens the pager on it, shown as "2/2".
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		ViewPager_Photos photos = follow(nextScreen(), ViewPager_Photos.class);
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.dialogVP_viewPager)).getAdapter().getCount());
		assertEquals("2/2", text(photos, R.id.dialogVP_tv));
		// The head image opens a pager with just that one picture, shown as "1/1".
		photos = follow(tap(info, R.id.nearInfo_headImg), ViewPager_Photos.class);
		assertEquals("1/1", text(photos, R.id.dialogVP_tv));
		// 进程被回收后重建的照片页: 照片列表已不在, 它关掉自己
		ActTest.setStatic(ViewPager_Photos.class, "imgPaths", null);
		assertTrue(follow(photos.getIntent(), ViewPager_Photos.class).isFinishing());
	}

	@Test
	public void latestPostOpensTheirPosts() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		Intent next = tap(info, R.id.near_info_dongtLayout);
		assertEquals(a, next.getStringExtra("USERID"));
		MyMovingActivity posts = follow(next, MyMovingActivity.class);
		assertEquals("TA的动态", text(posts, R.id.my_moving_title));
		await("their posts", () -> texts(posts).containsAll(Arrays.asList("今天天气好", "第一条")));
	}

	@Test
	public void scoreBarOpensTheirCredit() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		Intent next = tap(info, R.id.nearInfo_sourceBar_layout);
		assertEquals(a, next.getStringExtra("USERID"));
		MineCreditActivity credit = follow(next, MineCreditActivity.class);
		// The credit screen must list the scorer's name and the comment from rich.
		await("their scores", () -> texts(credit).containsAll(Arrays.asList("赵六", "很守时")));
	}

	@Test
	public void flowersOpenWhoSentThem() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		Intent next = tap(info, R.id.nearInfo_follower);
		assertEquals(a, next.getStringExtra("USERID"));
		MineFlowerActivity flowers = follow(next, MineFlowerActivity.class);
		await("their flowers", () -> texts(flowers).containsAll(Arrays.asList("TA共收到", "3", "赵六")));
	}

	@Test
	public void carOpensReadOnlyWithItsPhotos() {
		String a = rich();
		NearByInfo info = openProfile(a, "2");
		Intent next = tap(info, R.id.nearInfo_car_layout);
		// The car id reaches the car screen under the "CARID" extra.
		assertEquals(car, next.getStringExtra("CARID"));
		CarPortActivity port = follow(next, CarPortActivity.class);
		await("the car", () -> text(port, R.id.car_style).equals("宝马"));
		List<String> shown = Arrays.asList(text(port, R.id.car_level), text(port, R.id.car_color), text(port, R.id.car_pail), text(port, R.id.car_dang));
		assertEquals(Arrays.asList("中型车", "白色", "2.0", "自动"), shown);
		// For someone else's car the save button is GONE and the edit arrow INVISIBLE, so nothing
		// can be edited.
		assertEquals(View.GONE, port.findViewById(R.id.car_save).getVisibility());
		assertEquals(View.INVISIBLE, port.findViewById(R.id.carStyle_into).getVisibility());
		AdapterView<?> strip = (AdapterView<?>) port.findViewById(R.id.car_photoList);
		assertEquals(2, strip.getAdapter().getCount());
		// Tapping the first photo opens the pager at "1/2".
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		ViewPager_Photos photos = follow(nextScreen(), ViewPager_Photos.class);
		assertEquals("1/2", text(photos, R.id.dialogVP_tv));
	}
}
