/*
 * Checks writing a post with photos: picking from the album screens, taking a photo through the
 * camera intent, camera answers that add nothing, empty text, the nine-photo limit, and viewing or
 * removing a picked photo. The helpers act as a user would. pickSource opens the source dialog
 * from the first cell of the photo strip, pickFromAlbum walks the album list and image grid
 * screens, and takePhoto answers the camera intent with a bitmap. After posting, the first test
 * downloads every image URL the server returns and compares the decoded sizes, so each photo's
 * dimensions must survive the upload.
 */
package com.prinolia.socilyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.photoselectTools.ImageItem;
import com.prinolia.viewUI.HorizontalListView;

/** J44 发表带照片的动态: 相册(Photo_select_box → Photo_select_imageGrid)和拍照 */
public class PostWriteTest extends AppTestBase {

	/** 手机相册里的一张照片: 应用存储里的 JPEG 文件 */
	static String photoFile(String name, int width, int height) throws Exception {
		// Makes a solid blue bitmap of the given size and saves it as a JPEG at quality 90 in the
		// files dir. Different sizes let the upload test tell the photos apart after download.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	/** 点照片条的第一格, 在"上传照片"里点 label("相册获取"或"拍照获取") */
	static void pickSource(AddMovingActivity add, String label) {
		// The first cell of the strip is the add cell, and clicking it opens the dialog tagged
		// "selPicDialog".
		HorizontalListView strip = (HorizontalListView) add.findViewById(R.id.release_act_photoList);
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		waitFor("the dialog", () -> add.getFragmentManager().findFragmentByTag("selPicDialog") != null);
		View dialog = ((DialogFragment) add.getFragmentManager().findFragmentByTag("selPicDialog")).getView();
		assertEquals("上传照片", ((TextView) dialog.findViewById(R.id.dialogSimple_title)).getText().toString());
		// The shared dialog layout reuses its edit button for the album choice and its delete
		// button for the camera choice.
		TextView source = (TextView) dialog.findViewById(label.equals("相册获取") ? R.id.edit : R.id.delete);
		assertEquals(label, source.getText().toString());
		source.performClick();
		// Waits for the dialog to close so that the next pickSource finds a fresh one.
		waitFor("the dialog to close", () -> add.getFragmentManager().findFragmentByTag("selPicDialog") == null);
	}

	/** 相册获取: 相册目录页, 再像目录页那样打开一个目录的图片页, 点选这些照片, 点确定 */
	static void pickFromAlbum(AddMovingActivity add, String... paths) {
		pickSource(add, "相册获取");
		// The extra is asserted to be 5 on every call, even after nine photos have been picked.
		Intent box = nextScreen();
		assertEquals(Photo_select_box.class.getName(), box.getComponent().getClassName());
		assertEquals(5, box.getIntExtra("CANSEL", 0));
		Photo_select_box boxScreen = open(Photo_select_box.class, box);
		// The album items are built from the given paths instead of being found on the device, and
		// the grid is then opened the way the album list would open it.
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		for (String p : paths) {
			ImageItem item = new ImageItem();
			item.imagePath = p;
			album.add(item);
		}
		Photo_select_imageGrid.actionStart(boxScreen, album, "Camera", box.getIntExtra("CANSEL", 0));
		Photo_select_imageGrid grid = open(Photo_select_imageGrid.class, nextScreen());
		GridView gv = (GridView) grid.findViewById(R.id.photoSelImg_gridView);
		for (int i = 0; i < paths.length; i++) {
			// Lays out the grid again before each click so that getChildAt(i) returns a current
			// child.
			shadowOf(gv).populateItems();
			gv.getChildAt(i).findViewById(R.id.photoSelImg_itemImg).performClick();
		}
		View ok = grid.findViewById(R.id.photoSelImg_ok);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// Confirming must close both album screens.
		assertTrue(grid.isFinishing() && boxScreen.isFinishing());
	}

	/** 拍照获取: 相机拍完把缩略图放在 "data" 里交回 */
	static void takePhoto(AddMovingActivity add, int width, int height) {
		pickSource(add, "拍照获取");
		Intent camera = nextScreen();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		// Delivers the result to the screen as if the camera had returned a thumbnail under
		// "data".
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
	}

	/**
	 * The adapter count includes the add cell, so a count of 3 means 2 photos.
	 */
	static int photosOn(AddMovingActivity add) {
		// 第一格是"添加照片"
		return ((HorizontalListView) add.findViewById(R.id.release_act_photoList)).getAdapter().getCount() - 1;
	}

	/**
	 * Fetches the whole response body as bytes and turns any failure into an AssertionError.
	 */
	static byte[] download(String url) {
		try {
			return EntityUtils.toByteArray(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void postWithAlbumAndCameraPhotosIsServedBack() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机有SD卡
		register("15000000010", "123456", "执笔", "g");
		String me = signIn("15000000010", "123456").getUserId();
		AddMovingActivity add = open(AddMovingActivity.class, null);
		pickFromAlbum(add, photoFile("a1", 300, 200), photoFile("a2", 200, 300));
		waitFor("the album photos", () -> photosOn(add) == 2);
		takePhoto(add, 160, 120);
		waitFor("the camera photo", () -> photosOn(add) == 3);
		// 拍的照片压缩后放在SD卡上应用的目录里
		MyPhotosbean shot = (MyPhotosbean) ((HorizontalListView) add.findViewById(R.id.release_act_photoList)).getAdapter().getItem(1);
		// Index 1 is the first photo after the add cell, and it holds the camera shot even though
		// it was picked last, so new photos are added in front.
		assertTrue(shot.getLocalPath().startsWith(new File(Environment.getExternalStorageDirectory(), "yaxing").getPath()));
		// 相机交回一个媒体库里没有的图片 Uri: 不加照片
		pickSource(add, "拍照获取");
		// The Uri names no row in the media store, so the photo count stays at 3.
		shadowOf(add).receiveResult(nextScreen(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/404")));
		waitFor("the camera answer", () -> true);
		assertEquals(3, photosOn(add));
		// 媒体库里有这张, 它的文件却读不出来: 也不加照片
		Robolectric.setupContentProvider(MineScreensTest.Photos.class, "mine.photos");
		pickSource(add, "拍照获取");
		shadowOf(add).receiveResult(nextScreen(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://mine.photos/1")));
		// The screen shows a dialog while it reads the photo; once that dialog is no longer
		// showing, the read has ended.
		waitFor("the photo to be read", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, photosOn(add));

		((EditText) add.findViewById(R.id.et_moving)).setText("今天去爬山了");
		// Posting starts the user's feed and closes the write page.
		add.findViewById(R.id.btn_release_moving).performClick();
		Intent next = nextScreen();
		assertEquals(MyMovingActivity.class.getName(), next.getComponent().getClassName());
		waitFor("the page to close", add::isFinishing);

		JSONObject posted = PostFeedTest.postsOf(me, me).getJSONObject(0).getJSONObject("movementObj");
		assertEquals("今天去爬山了", posted.getString("content"));
		List<String> sizes = new ArrayList<String>();
		// imgUrl holds the URLs separated by commas. Each one is downloaded and decoded, and the
		// sizes are sorted, so the check does not depend on upload order.
		for (String url : posted.getString("imgUrl").split(",")) {
			byte[] jpeg = download(url);
			Bitmap served = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			sizes.add(served.getWidth() + "x" + served.getHeight());
		}
		sizes.sort(null);
		// In sorted order, "160x120" (the camera shot) comes before "200x300" and "300x200" (the
		// album photos).
		assertEquals(List.of("160x120", "200x300", "300x200"), sizes);

		MyMovingActivity mine = open(MyMovingActivity.class, next);
		android.widget.ListView list = (android.widget.ListView) mine.findViewById(R.id.my_moving_listview);
		waitFor("my feed", () -> PostFeedTest.contents(list).contains("今天去爬山了"));
		shadowOf(list).populateItems();
		// Three photos fill the third thumbnail slot in the feed.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.moving_content_photo3).getVisibility());
	}

	/** 不带回调打开的相册(进程被回收后也一样): 选好点确定, 只关掉相册的两个界面 */
	@Test
	public void anAlbumOpenedWithoutACallbackOnlyCloses() throws Exception {
		// Clearing the static callback matches a process restart, when no caller waits for the
		// result.
		ActTest.setStatic(Photo_select_imageGrid.class, "callBack", null);
		Photo_select_box.actionStart(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get());
		Photo_select_box box = open(Photo_select_box.class, nextScreen());
		ImageItem item = new ImageItem();
		item.imagePath = photoFile("c1", 64, 64);
		// Opens the grid directly from the album list with one photo.
		Photo_select_imageGrid.actionStart(box, new ArrayList<ImageItem>(List.of(item)), "Camera", 5);
		Photo_select_imageGrid grid = open(Photo_select_imageGrid.class, nextScreen());
		GridView gv = (GridView) grid.findViewById(R.id.photoSelImg_gridView);
		shadowOf(gv).populateItems();
		gv.getChildAt(0).findViewById(R.id.photoSelImg_itemImg).performClick();
		grid.findViewById(R.id.photoSelImg_ok).performClick();
		// Runs the main-thread work the confirm click posted, so both screens can finish.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(grid.isFinishing() && box.isFinishing());
	}

	@Test
	public void emptyTextNinePhotosAtMostAndAPhotoCanBeViewedOrRemoved() throws Exception {
		register("15000000011", "123456", "留白", "b");
		signIn("15000000011", "123456");
		AddMovingActivity add = open(AddMovingActivity.class, null);
		((EditText) add.findViewById(R.id.et_moving)).setText("   ");
		// Text made only of spaces is refused with a toast.
		add.findViewById(R.id.btn_release_moving).performClick();
		assertEquals("不能为空", toast());

		String[] five = new String[5];
		for (int i = 0; i < 5; i++) {
			five[i] = photoFile("n" + i, 64, 64);
		}
		pickFromAlbum(add, five);
		waitFor("five photos", () -> photosOn(add) == 5);
		// Five photos plus four more makes nine, the limit.
		pickFromAlbum(add, five[0], five[1], five[2], five[3]);
		waitFor("nine photos", () -> photosOn(add) == 9);
		// A tenth photo from the camera is refused with a toast, and the count stays 9.
		takePhoto(add, 64, 64);
		waitFor("the limit", () -> "图片最多9张".equals(toast()));
		assertEquals(9, photosOn(add));

		HorizontalListView strip = (HorizontalListView) add.findViewById(R.id.release_act_photoList);
		// Position 2 is the second photo, because position 0 is the add cell. It opens the menu
		// tagged "simplebtnDialog", which reuses the same edit and delete ids.
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		waitFor("the menu", () -> add.getFragmentManager().findFragmentByTag("simplebtnDialog") != null);
		View menu = ((DialogFragment) add.getFragmentManager().findFragmentByTag("simplebtnDialog")).getView();
		assertEquals("查看", ((TextView) menu.findViewById(R.id.edit)).getText().toString());
		menu.findViewById(R.id.edit).performClick();
		ViewPager_Photos photos = open(ViewPager_Photos.class, nextScreen());
		// The pager opens at the clicked photo, 2 of 9.
		assertEquals("2/9", ((TextView) photos.findViewById(R.id.dialogVP_tv)).getText().toString());

		// Waits for the menu to close before opening it again.
		waitFor("the menu to close", () -> add.getFragmentManager().findFragmentByTag("simplebtnDialog") == null);
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		waitFor("the menu", () -> add.getFragmentManager().findFragmentByTag("simplebtnDialog") != null);
		((DialogFragment) add.getFragmentManager().findFragmentByTag("simplebtnDialog")).getView()
				.findViewById(R.id.delete).performClick();
		// Delete removes the photo at once, leaving 8.
		assertEquals(8, photosOn(add));
	}
}
