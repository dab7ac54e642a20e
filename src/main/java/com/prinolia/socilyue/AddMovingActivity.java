/*
 * Composes a text post with optional photos and uploads it. The horizontal photo strip keeps an
 * add-photo placeholder at index 0, and picked photos are inserted after it with tag 2. Tapping
 * the placeholder opens the picker; tapping a photo offers view or delete. Posting needs non-empty
 * trimmed text. An AsyncTask compresses and rotates each tag-2 photo into a new file and sends the
 * text, files and user id through addMoving_S. The callbacks record an outcome code that
 * onPostExecute reads to finish or show an error.
 */
package com.prinolia.socilyue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinolia.adapterAll.MyPhotosHorListViewAdapter;
import com.prinolia.baseActivityAll.MyBaseActivityTakePhoto;
import com.prinolia.dialogFragment.MySelectBtnDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.viewUI.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 发表动态的页面
 */
public class AddMovingActivity extends MyBaseActivityTakePhoto {
	@BindView(id = R.id.et_moving)
	private EditText et_moving;

	@BindView(id = R.id.release_moving_back, click = true)
	private ImageButton release_moving_back;

	@BindView(id = R.id.btn_release_moving, click = true)
	private Button btn_release_moving;
	
	@BindView(id = R.id.release_act_photoList)
	private HorizontalListView horListView;

	private MyPhotosHorListViewAdapter photosAdapter;

	private int[] layoutIds = new int[] { R.layout.photo_horiz_listview };
	/**
	 * Index 0 holds the placeholder from initListView; real photos follow it.
	 */
	private List<MyPhotosbean> photoLists = new ArrayList<MyPhotosbean>();
	private ArrayList<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
	private ArrayList<File> photoFiles = new ArrayList<File>();
	/**
	 * 服务器返回的结果
	 */
	private String result = "";
	/**
	 * 发表的内容
	 */
	private String mtxt;
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AddMovingActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void setRootView() {
		setContentView(R.layout.add_moving);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		et_moving.setText(mtxt);
		initListView();
	}

	/**
	 * 创建HorListView
	 */
	private void initListView() {
		// The placeholder at index 0 acts as the add button, which is how clickItem treats
		// position 0.
		photoLists.add(0, new MyPhotosbean());
		photosAdapter = new MyPhotosHorListViewAdapter(this,photoLists, 0, layoutIds);
		horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickItem(view, position);
			}
		});
		photosAdapter.notifyDataSetChanged();
		horListView.setAdapter(photosAdapter);
	}

	/**
	 * ListView的item点击事件，进入查看大图或拍照
	 * @param view
	 * @param position
	 */
	private void clickItem(View view, final int position) {
		if (position == 0) {
			putPhoto();
		} else {
			new MySelectBtnDialogFragment(this,
					R.layout.delete_menu, "查看",
					"删除") {

				@Override
				public void clickTopBtn() {
					// The viewer gets the list without the placeholder, so the index drops by one:
					// tapping position 3 opens photo 2.
					List<MyPhotosbean> list = new ArrayList<MyPhotosbean>();
					for (int i = 1; i < photoLists.size(); i++) {
						list.add(photoLists.get(i));
					}
					ViewPager_Photos.actionStart(AddMovingActivity.this, list, position-1);
				}

				@Override
				public void clickBottomBtn() {
					// Deletes by strip position, which matches the list index because the
					// placeholder stays at 0.
					photoLists.remove(position);
					photosAdapter.notifyDataSetChanged();
					horListView.setAdapter(photosAdapter);
				}
			}.show(getFragmentManager(), "simplebtnDialog");

		}
	}
	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * 点击事件捕获
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.release_moving_back:
			finish();
			break;
		case R.id.btn_release_moving:
			releaseMoving();
			break;
		default:
			break;
		}
	}

	/**
	 * 发表动态
	 */
	private void releaseMoving() {
		// Text is trimmed, so input that is only whitespace counts as empty.
		mtxt = et_moving.getText().toString().trim();
		if (StringUtils.isEmpty(mtxt)) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog opened here is closed in onPostExecute.
			beginDialog();
			new AddMovingInfoAsyncTask().execute();
		}
	}

	@Override
	protected void myOnCreate(Bundle arg0) {
		
	}

	@Override
	protected void putTheSingImg(File path, Bitmap bitmap) {
		
	}

	@Override
	protected void putTheListImg(ArrayList<File> paths, ArrayList<Bitmap> bitmaps) {
		// paths and bitmaps are parallel: file i belongs to bitmap i.
		photoFiles = paths;
		photoBitmaps = bitmaps;
		// The count includes the placeholder, so a limit of 10 allows 9 photos. Example:
		// placeholder plus 6 photos is 7; adding 3 gives 10 and is accepted, adding 4 gives 11 and
		// the whole batch is refused.
		if (photoLists.size() <= 10 && (photoLists.size()+photoBitmaps.size()) <= 10) {
			int i = 0;
			for (Bitmap mbitmap : bitmaps) {
				MyPhotosbean myPhotosbean = new MyPhotosbean();
				myPhotosbean.setTag(2);
				myPhotosbean.setBitmap(mbitmap);
				myPhotosbean.setLocalPath(photoFiles.get(i).getAbsolutePath());
				// Each photo goes in at index 1, so a batch appears in reverse order right after
				// the placeholder.
				photoLists.add(1, myPhotosbean);
				i++;
			}
			photosAdapter.notifyDataSetChanged();
			horListView.setAdapter(photosAdapter);
		} else {
			Toast.makeText(this, "图片最多9张", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发表动态完成后返回
	 *
	 */
	class AddMovingInfoAsyncTask extends AsyncTask<Void, Void, Void> {
		private String reback = "";
		/**
		 * Outcome code: -1 success (also the initial value), 2 login failure, 3 connection error;
		 * onPostExecute switches on it.
		 */
		private int state = -1;
		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<File> ptFiles = new ArrayList<File>();
			for (MyPhotosbean mbean : photoLists) {
				// Only tag-2 entries, photos picked on this device, are uploaded; the placeholder
				// is skipped.
				if (mbean.getTag() == 2) {
					try {
						// Each photo is compressed, rotated using its file path, and written to a
						// new file named IMG_ plus the current milliseconds. A photo that throws
						// or whose file is missing is left out of the upload.
						Bitmap bitmap = MyBitMapHelper.compressBitmapStream(mbean.getLocalPath());
						bitmap = MyBitMapHelper.rotateBitmap(bitmap, mbean.getLocalPath());
						String pth = MyBitMapHelper.compressBitmap(AddMovingActivity.this, bitmap, "IMG_"+new Date().getTime());
						bitmap.recycle();
						File file = new File(pth);
						if (file.exists()) {
							ptFiles.add(file);
						}
					} catch (Exception e) {}
				}
			}
			new MyWorkRunnableHandler() {
				@Override
				public void onRunLoginSuccess(String content) {
					MyMovingActivity.actionStart(AddMovingActivity.this);
					state = -1;
				}
				
				@Override
				public void onRunLoginFail(String errMsg) {
					state = 2;
					reback = errMsg;
				}
				
				@Override
				public void onRunConnectError(String errMsg) {
					state = 3;
					reback = errMsg;
				}
			}.addMoving_S(mtxt,ptFiles, userObj.getUserId(), "add");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			switch (state) {
			case -1:
				finish();
				break;
			case 2:
				MyLogManager.loginFailToast(AddMovingActivity.this, reback);
				break;
			case 3:
				MyLogManager.connErrorToast(AddMovingActivity.this, reback);
				break;
			default:
				break;
			}
			// The dialog is closed whatever the outcome.
			closeDialog();
		}
	}

	@Override
	protected void saveInstance() {
		
	}
	@Override
	protected void getInstance() {
		
	}
}
