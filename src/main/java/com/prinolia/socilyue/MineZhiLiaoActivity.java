/*
 * Displays the current user's profile in editable form and uploads the changes. On create, the
 * cached user object fills the photo strip and the text fields. Two requests then load the latest
 * post preview and the received-flower count. Each edit rewrites a view and reveals the Save
 * button. Save reads the values back out of the views, and a background task compresses newly
 * picked images and submits everything, updating the cached user only on success. photoLists is
 * shared by the strip adapter, the tap handlers, the picker callbacks and the upload task, and
 * keeps an empty add tile at index 0 ahead of tag 1 server photos and tag 2 local pictures.
 */
package com.prinolia.socilyue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MyPhotosHorListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.baseActivityAll.MyBaseActivityTakePhoto;
import com.prinolia.dialogFragment.MyDialog_date_picker;
import com.prinolia.dialogFragment.MyMutilSelectDialogFragment;
import com.prinolia.dialogFragment.MyPickerViewDialogFragment;
import com.prinolia.dialogFragment.MySelectBtnDialogFragment;
import com.prinolia.dialogFragment.MySimpleDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.jsonbean.MyWalletJson;
import com.prinolia.jsonbean.carlist.CarMain;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyFlowerPageManager;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.MyOtherTools;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.securityPermission.PermissionsChecker;
import com.prinolia.toolsUtil.securityPermission.PermissionsHandler;
import com.prinolia.viewUI.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class MineZhiLiaoActivity extends MyBaseActivityTakePhoto implements
		OnClickListener {

	/**
	 * Set in myOnCreate to the most recently created instance and returned by the static getter;
	 * nothing in this class clears it.
	 */
	private static MineZhiLiaoActivity mineZhiLiaoActivity = null;

	public static MineZhiLiaoActivity getMineZhiLiaoActivity() {
		return mineZhiLiaoActivity;
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MineZhiLiaoActivity.class);
		context.startActivity(intent);
	}

	private ImageButton backit;
	private ImageView headImg;
	private TextView userName, tvSign, tvAge, tvShenGao, tvTiZhong, tvHobby,
			tvFocus, tvStar, tvGetFollowers, moveTv, tvPrice;
	private RatingBar ratingBar;
	private HorizontalListView horListView, moveListView;
	private MyPhotosHorListViewAdapter photosAdapter, moveAdapter;
	private Button chgHead, saveChg;
	private LinearLayout intoSign, intoAge, intoShenGao, intoTiZong,
			intoHobby, intoManYi, intoStar, intoDongTai, intoFollower,
			carLayout, intoPrice;

	/**
	 * Birth date text in the yyyy-MM-dd form that openDataPacker parses. It is copied from the
	 * user in findView, replaced by the date picker and sent unchanged on save.
	 */
	private String birth = "";
	/**
	 * Single row layout shared by both photo strip adapters.
	 */
	private int[] layoutIds = new int[] { R.layout.photo_horiz_listview };
	/**
	 * Backing list of the editable strip, handed to photosAdapter by reference, so each change
	 * here needs notifyDataSetChanged before the strip shows it.
	 */
	private List<MyPhotosbean> photoLists = new ArrayList<MyPhotosbean>();
	/**
	 * Photos of the latest post, rebuilt by getDongTaiPhoto.
	 */
	private List<MyPhotosbean> movePhotoLists = new ArrayList<MyPhotosbean>();
	private List<MovingMain> movingList = new ArrayList<MovingMain>();
	/**
	 * File of the picked avatar, kept across instance state; the upload itself reads headBitmap
	 * instead.
	 */
	private File headFile = null;
	/**
	 * Last batch of picked files; putTheListImg pairs each entry with the bitmap at the same
	 * index.
	 */
	private ArrayList<File> photoFiles = new ArrayList<File>();
	/**
	 * Non-null only after a new avatar is picked. doInBackground uploads an avatar only when this
	 * is set, and it is not kept across instance state.
	 */
	private Bitmap headBitmap = null;// 用于存储头像
	/**
	 * Blocks repeated Save taps while an upload is pending. Each upload callback clears it, and so
	 * does the nine-photo refusal.
	 */
	private boolean isSaved = false;

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_zhi_liao);

		mineZhiLiaoActivity = this;
		// initGetMSG must run before initHorListView so the strip adapter starts with the parsed
		// photos. findView must run before the two requests because their callbacks write moveTv
		// and tvGetFollowers.
		initGetMSG();
		findView();
		initHorListView();
		// 最新动态
		initGetAct();
		// 收到的花数
		initFollowers();
		MyFlowerPageManager.lanuch04(this);
	}

	/**
	 * 收到的花数
	 */
	private void initFollowers() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				// reFlower is parsed as a number with 0.0 as the fallback and then truncated, so
				// "12.0" shows as 12. On failure or connection error the text keeps whatever the
				// layout had.
				JSONObject jo = JSON.parseObject(content);
				MyWalletJson wallet = JSON.parseObject(jo.get("account")
						.toString(), MyWalletJson.class);
				int reFlower = (int) (MyOtherTools.stringToDouble(jo.get(
						"reFlower").toString(), 0.0));
				String flower = reFlower + "";
				tvGetFollowers.setText(flower);
			}

			@Override
			public void onRunLoginFail(String loginFail) {

			}

			@Override
			public void onRunConnectError(String connErr) {

			}
		}.userMine_query(MyPublicInfos.getUserId(MineZhiLiaoActivity.this));
	}

	/**
	 * 最新一条动态
	 */
	private void initGetAct() {
		new MyWorkRunnableHandler() {

			@Override
			public void onRunLoginSuccess(String content) {
				// Only the first parsed post is shown. Either failure path shows the placeholder
				// text instead.
				JSONObject jo = JSON.parseObject(content);
				movingList = JSONObject.parseArray(
						jo.get("movements").toString(), MovingMain.class);
				initDongTai(false);
			}

			@Override
			public void onRunLoginFail(String loginFail) {
				initDongTai(true);
			}

			@Override
			public void onRunConnectError(String connErr) {
				initDongTai(true);
			}
		}.getFirstMovingByMine(MyPublicInfos.getUserId(MineZhiLiaoActivity.this));
	}

	/**
	 * 处理动态
	 */
	private void initDongTai(boolean noMove) {
		String moveContent = "暂无动态";
		// A non-empty image string wins over text: the image strip replaces the text view.
		// Otherwise the post text is shown, or the placeholder when the text is empty, noMove is
		// set or the list is empty.
		if (movingList.size() != 0 && !noMove) {
			MovingMain movingMain = movingList.get(0);
			String txt = movingMain.getMovementObj().getContent();
			String img = movingMain.getMovementObj().getImgUrl();
			if (!StringUtils.isEmpty(img)) {
				moveTv.setVisibility(View.GONE);
				moveListView.setVisibility(View.VISIBLE);
				getDongTaiPhoto(img);
				initDongTaiListView();
			} else {
				moveTv.setVisibility(View.VISIBLE);
				moveListView.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(txt))
					moveTv.setText(txt);
				else
					moveTv.setText(moveContent);
			}
		} else {
			moveTv.setVisibility(View.VISIBLE);
			moveListView.setVisibility(View.GONE);
			moveTv.setText(moveContent);
		}
	}

	/**
	 * 获取最后一条动态图片
	 * 
	 * @param photoUrls
	 */
	private void getDongTaiPhoto(String photoUrls) {
		// Clears first so a second call does not append to the previous post's photos. For
		// example, "a.jpg,b.jpg" gives two tag 1 beans.
		movePhotoLists.clear();
		String[] ps = photoUrls.split(",");
		for (String str : ps) {
			MyPhotosbean bean = new MyPhotosbean();
			bean.setTag(1);
			bean.setUrl(str);
			movePhotoLists.add(bean);
		}
	}

	/**
	 * 初始化动态
	 */
	private void initDongTaiListView() {
		// A tap on any tile opens the posts screen, whatever its position. A new adapter is built
		// on every call, with -1 as third argument where the editable strip passes 0.
		moveListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// 打开动态界面
						MyMovingActivity.actionStart(MineZhiLiaoActivity.this);
					}
				});
		moveAdapter = new MyPhotosHorListViewAdapter(
				MineZhiLiaoActivity.this, movePhotoLists, -1, layoutIds);
		moveAdapter.notifyDataSetChanged();
		moveListView.setAdapter(moveAdapter);
	}

	private void findView() {
		backit = (ImageButton) findViewById(R.id.mineZhiLiao_backit);
		backit.setOnClickListener(this);

		intoDongTai = (LinearLayout) findViewById(R.id.near_info_dongtLayout);
		intoDongTai.setOnClickListener(this);

		intoSign = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_Singn_layout);
		intoSign.setOnClickListener(this);

		intoAge = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_age_layout);
		intoAge.setOnClickListener(this);

		intoShenGao = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_shenGao_layout);
		intoShenGao.setOnClickListener(this);

		intoTiZong = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_tiZong_layout);
		intoTiZong.setOnClickListener(this);

		intoHobby = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_hobby_layout);
		intoHobby.setOnClickListener(this);

		intoManYi = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_mangyi_layout);
		intoManYi.setOnClickListener(this);

		intoStar = (LinearLayout) findViewById(R.id.mineZhiLiao_tv_star_layout);
		intoStar.setOnClickListener(this);

		intoFollower = (LinearLayout) findViewById(R.id.mineZhiLiao_follower);
		intoFollower.setOnClickListener(this);

		carLayout = (LinearLayout) findViewById(R.id.mineZhiLiao_car_layout);
		carLayout.setOnClickListener(this);

		carTv = (TextView) findViewById(R.id.mineZhiLiao_car);
		// The car's brand name is shown only when the user has a car.
		if (userObj.getCarId() != null)
			carTv.setText(userObj.getCarId().getBrandName());

		chgHead = (Button) findViewById(R.id.mineZhiLiao_chgImg);
		chgHead.setOnClickListener(this);

		saveChg = (Button) findViewById(R.id.mineZhiLiao_saveChg);
		saveChg.setOnClickListener(this);
		// saveChg must be bound before this call, which restores the visibility held in isShow.
		showSaveBtn(isShow);

		headImg = (ImageView) findViewById(R.id.mineZhiLiao_headImg);
		initHeadImg();

		userName = (TextView) findViewById(R.id.mineZhiLiao_tv_userName);
		userName.setText(userObj.getUserName());
		userName.setOnClickListener(this);

		tvSign = (TextView) findViewById(R.id.mineZhiLiao_tv_Singn);
		tvSign.setText(userObj.getUserSign());

		tvAge = (TextView) findViewById(R.id.mineZhiLiao_tv_age);
		// Shows the stored birth date text itself, not a computed age.
		tvAge.setText(userObj.getUserBirth() + "");

		tvShenGao = (TextView) findViewById(R.id.mineZhiLiao_tv_shenGao);
		String height = userObj.getUserHeight();
		// Height gets the cm suffix only when non-empty, while weight always gets kg appended;
		// getHeight and getWeight strip these suffixes again.
		tvShenGao.setText(StringUtils.isEmpty(height) ? "" : height + "cm");

		tvTiZhong = (TextView) findViewById(R.id.mineZhiLiao_tv_tiZong);
		tvTiZhong.setText(userObj.getUserWeight() + "kg");

		tvHobby = (TextView) findViewById(R.id.mineZhiLiao_tv_hobby);
		tvHobby.setText(userObj.getUserHobby());

		tvFocus = (TextView) findViewById(R.id.mineZhiLiao_tv_manYi);
		tvFocus.setText(userObj.getUserGoodSite());

		tvStar = (TextView) findViewById(R.id.mineZhiLiao_tv_star);
		tvStar.setText(userObj.getUserScore() + "");

		ratingBar = (RatingBar) findViewById(R.id.mineZhiLiao_ratingBar);
		// The score is used both as label text and as the rating.
		ratingBar.setRating((float) userObj.getUserScore());
		// 收到的花数
		tvGetFollowers = (TextView) findViewById(R.id.mineZhiLiao_tv_follower);

		birth = userObj.getUserBirth();
		moveTv = (TextView) findViewById(R.id.mineZhiLiao_moveTxt);
		moveTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyMovingActivity.actionStart(MineZhiLiaoActivity.this);
			}
		});
		moveListView = (HorizontalListView) findViewById(R.id.mineZhiLiao_moveList);
	}

	private void initHorListView() {
		horListView = (HorizontalListView) findViewById(R.id.mineZhiLiao_photoList);
		photosAdapter = new MyPhotosHorListViewAdapter(
				MineZhiLiaoActivity.this, photoLists, 0, layoutIds);
		// Taps are routed to clickItem, which treats position 0 as the add tile.
		horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				clickItem(view, position);

			}
		});
		photosAdapter.notifyDataSetChanged();
		horListView.setAdapter(photosAdapter);
	}

	public void delPhotoPosition(int position) {
		// Does not notify the adapter, so the strip keeps showing the removed item until a later
		// notifyDataSetChanged.
		photoLists.remove(position);
	}

	private void clickItem(View view, final int position) {
		// Position 0 is the add tile and starts photo picking; any other position offers view or
		// delete.
		if (position == 0) {
			putPhoto();
		} else {
			new MySelectBtnDialogFragment(MineZhiLiaoActivity.this,
					R.layout.delete_menu, "查看", "删除") {

				@Override
				public void clickTopBtn() {
					// 跳过第0项（添加按钮）
					List<MyPhotosbean> list = new ArrayList<MyPhotosbean>();
					// Because the copied list drops the tile, the viewer index is position - 1:
					// tapping position 3 opens index 2.
					for (int i = 1; i < photoLists.size(); i++) {
						list.add(photoLists.get(i));
					}
					ViewPager_Photos.actionStart(
							MineZhiLiaoActivity.this, list,
							position - 1);
				}

				@Override
				public void clickBottomBtn() {
					// The removed photo is left out of the next save, because getOldUserPhoto and
					// the upload task read photoLists only when Save runs.
					showSaveBtn(1);
					photoLists.remove(position);
					photosAdapter.notifyDataSetChanged();
					horListView.setAdapter(photosAdapter);
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(),
					"simplebtnDialog");
		}
	}

	private void initGetMSG() {
		// Clearing first and inserting the empty tile last keeps it at index 0: "u1,u2" gives
		// [tile, u1, u2]. Without a user, the list holds only the tile.
		photoLists.clear();
		if (userObj != null) {
			String userPhotos = userObj.getUserPhoto();
			// A null or empty photo string leaves only the add tile. Otherwise the string is
			// split on commas, one tag 1 bean per entry.
			if (!StringUtils.isEmpty(userPhotos)) {
				String[] ps = userPhotos.split(",");
				for (String str : ps) {
					MyPhotosbean bean = new MyPhotosbean();
					bean.setTag(1);
					bean.setUrl(str);
					photoLists.add(bean);
				}
			}
			// 获取车辆信息ID
			CarMain carMain = userObj.getCarId();
			// carId stays "" when the user has no car, and that value is passed to the car screen.
			if (carMain != null)
				carId = carMain.getCarId();
		}
		photoLists.add(0, new MyPhotosbean());
	}

	@Override
	public void onClick(View v) {
		// Dialog results only rewrite a view and show Save; nothing is sent to the server until
		// Save is pressed.
		switch (v.getId()) {
		case R.id.near_info_dongtLayout:
			MyMovingActivity.actionStart(MineZhiLiaoActivity.this);
			break;
		case R.id.mineZhiLiao_chgImg:
			putImg();
			break;
		case R.id.mineZhiLiao_backit:
			finish();
			break;
		case R.id.mineZhiLiao_tv_userName:
			new MySimpleDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_simple_txt, userName.getText()
					.toString().trim(), "输入新的昵称") {

				@Override
				public void getInfo(String msg) {
					userName.setText(msg);
					showSaveBtn(1);
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(),
					"simpleDialog");
			break;
		case R.id.mineZhiLiao_saveChg:
			// While an upload is pending, a second tap does nothing until a callback or the
			// nine-photo refusal resets isSaved.
			if (!isSaved) {
				isSaved = true;
				saveChg();
			}
			break;
		case R.id.mineZhiLiao_tv_Singn_layout:
			new MySimpleDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_simple_txt, tvSign.getText().toString()
					.trim(), "输入签名") {

				@Override
				public void getInfo(String msg) {
					tvSign.setText(msg);
					showSaveBtn(1);
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(),
					"simpleDialog");
			break;
		case R.id.mineZhiLiao_tv_age_layout:
			openDataPacker();
			break;
		case R.id.mineZhiLiao_tv_shenGao_layout:
			final String[] heights = getResources().getStringArray(
					R.array.height);
			// getHeight returns the shown height without cm as an integer string; the picker opens
			// on that value and it is compared against the choice.
			final String nowHeight = getHeight();
			new MyPickerViewDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_picker_view_xml, heights, nowHeight,
					"选择身高(cm)") {

				@Override
				public void ok(String value) {
					// Choosing the current value again leaves the text and the Save button
					// untouched. The chosen height is shown without cm, a form getHeight also
					// accepts.
					if (!nowHeight.equalsIgnoreCase(value)) {
						tvShenGao.setText(value);
						showSaveBtn(1);
					}
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(), "pickerViewDialog");
			break;
		case R.id.mineZhiLiao_tv_tiZong_layout:
			final String[] weights = getResources().getStringArray(
					R.array.weight);
			final String nowWeight = getWeight();
			new MyPickerViewDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_picker_view_xml, weights, nowWeight,
					"选择体重(kg)") {

				@Override
				public void ok(String value) {
					if (!nowWeight.equalsIgnoreCase(value)) {
						// Unlike height, the weight is shown again with its kg suffix.
						tvTiZhong.setText(value + "kg");
						showSaveBtn(1);
					}
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(), "pickerViewDialog");
			break;
		case R.id.mineZhiLiao_tv_hobby_layout:
			final String oldHobbyTxt = tvHobby.getText().toString().trim();
			new MyMutilSelectDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_mutil_select_mangyi, hobbyItems, "我的爱好",
					oldHobbyTxt) {

				@Override
				public void ok(boolean[] selectItems) {
					// Joins the checked names in array order, each followed by a space, and
					// getHobby trims the last one. Checking nothing gives an empty string and
					// still shows Save.
					String txt = "";
					for (int i = 0; i < selectItems.length; i++) {
						if (selectItems[i]) {
							txt += hobbyItems[i] + " ";
						}
					}
					tvHobby.setText(txt);
					showSaveBtn(1);
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(), "mutilSelectDialog");
			break;
		case R.id.mineZhiLiao_tv_mangyi_layout:
			final String oldTxt = tvFocus.getText().toString().trim();
			new MyMutilSelectDialogFragment(MineZhiLiaoActivity.this,
					R.layout.dialog_mutil_select_mangyi, mangYiItems, "满意部位",
					oldTxt) {

				@Override
				public void ok(boolean[] selectItems) {
					// Same scheme against mangYiItems; getFocus trims the trailing space.
					String txt = "";
					for (int i = 0; i < selectItems.length; i++) {
						if (selectItems[i]) {
							txt += mangYiItems[i] + " ";
						}
					}
					tvFocus.setText(txt);
					showSaveBtn(1);
				}
			}.show(MineZhiLiaoActivity.this.getFragmentManager(), "mutilSelectDialog");
			break;
		case R.id.mineZhiLiao_car_layout:
			CarPortActivity.actionStart(MineZhiLiaoActivity.this, carId);
			break;
		case R.id.mineZhiLiao_tv_star_layout:
			gotoCredit();
			break;
		case R.id.mineZhiLiao_follower:
			MineFlowerActivity.actionStart(MineZhiLiaoActivity.this);
			break;
		default:
			break;
		}
	}

	private void saveChg() {
		// The size counts the add tile at index 0 as well as every photo, so 10 is nine photos.
		// On refusal isSaved is reset so that Save can be pressed again.
		if (photoLists.size() > 10) {
			Toast.makeText(MineZhiLiaoActivity.this, "照片最多上传9张", Toast.LENGTH_SHORT)
					.show();
			isSaved = false;
		} else {
			// The progress dialog opened here is closed in onPostExecute whatever the outcome.
			beginDialog();
			String nickName = getNickName();
			String sign = getSign();
			String height = getHeight();
			String weight = getWeight();
			String hobby = getHobby();
			String focus = getFocus();
			/**
			 * 标签 1，原有的网络图片，字符串 2，本地图片，bitmap
			 */
			String oldUserPhoto = getOldUserPhoto();
			new UpdateUserInfoAsync(nickName, sign, birth, height, weight,
					hobby, focus, oldUserPhoto).execute();
		}

	}

	/*
	 * 后台压缩图片并提交资料
	 */
	class UpdateUserInfoAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * recbak holds the failure message for onPostExecute.
		 */
		private String nickName, sign, birth, height, weight, hobby, focus,
				oldUserPhoto, price, recbak = "";
		/**
		 * -1 means success or no callback yet, 2 a login failure, 3 a connection error.
		 */
		private int state = -1;

		public UpdateUserInfoAsync(String nickName, String sign, String birth,
								   String height, String weight, String hobby, String focus,
								   String oldUserPhoto) {
			super();
			this.nickName = nickName;
			this.sign = sign;
			this.birth = birth;
			this.height = height;
			this.weight = weight;
			this.hobby = hobby;
			this.focus = focus;
			this.oldUserPhoto = oldUserPhoto;
		}

		@Override
		protected Void doInBackground(Void... params) {
			/**
			 * 头像
			 */
			File hdFile = null;
			// Only a newly picked avatar bitmap is compressed into an IMG_ file; otherwise hdFile
			// stays null and no avatar is sent.
			if (headBitmap != null) {
				String path = MyBitMapHelper.compressBitmap(
						MineZhiLiaoActivity.this, headBitmap,
						"IMG_" + new Date().getTime());
				try {
					hdFile = new File(path);
				} catch (Exception e) {
				}
			}
			ArrayList<File> ptFiles = new ArrayList<File>();
			for (MyPhotosbean bean : photoLists) {
				// Only tag 2 local pictures are compressed, rotated to match their file, written
				// to a new IMG_ file and collected, and each decoded bitmap is recycled once
				// written. An exception or a missing output file silently drops that picture from
				// the upload.
				if (bean.getTag() == 2) {
					try {
						Bitmap bitmap = MyBitMapHelper
								.compressBitmapStream(bean.getLocalPath());
						bitmap = MyBitMapHelper.rotateBitmap(bitmap,
								bean.getLocalPath());
						String compressedPath = MyBitMapHelper.compressBitmap(
								MineZhiLiaoActivity.this, bitmap,
								"IMG_" + new Date().getTime());
						bitmap.recycle();
						File file = new File(compressedPath);
						if (file.exists())
							ptFiles.add(file);
					} catch (Exception e) {
					}
				}
			}

			/**
			 * 回调
			 */
			new MyWorkRunnableHandler() {

				// Every callback clears isSaved and records the outcome in state and recbak for
				// onPostExecute. This one writes the submitted values into userObj and stores it;
				// avatar and photo fields are not changed here.
				@Override
				public void onRunLoginSuccess(String content) {
					isSaved = false;
					userObj.setUserName(nickName);
					userObj.setUserSign(sign);
					userObj.setUserHeight(height);
					userObj.setUserBirth(birth);
					// If the weight string does not parse, the old weight is kept.
					userObj.setUserWeight(MyOtherTools.stringToDouble(weight,
							userObj.getUserWeight()));
					userObj.setUserHobby(hobby);
					userObj.setUserGoodSite(focus);
					state = -1;
					MyPublicInfos.setUserObj(MineZhiLiaoActivity.this,
							userObj);
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					isSaved = false;
					recbak = loginFail;
					state = 2;
				}

				@Override
				public void onRunConnectError(String connErr) {
					isSaved = false;
					state = 3;
					recbak = connErr;
				}
			}.update_userInfo_S(nickName, userObj.getUserId(), hdFile,
					ptFiles, sign, birth, height, weight, hobby, focus,
					oldUserPhoto);
			// onPostExecute reads state as the callbacks left it; if none has run by this return,
			// state is still -1 and treated as success.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Success hides Save and resets isShow. The failure cases keep Save visible so the
			// user can retry.
			switch (state) {
				case -1:
					showSaveBtn(0);
					break;
				case 2:
					MyLogManager.loginFailToast(MineZhiLiaoActivity.this, recbak);
					break;
				case 3:
					MyLogManager.connErrorToast(MineZhiLiaoActivity.this,
							recbak);
					break;

				default:
					break;
			}
			closeDialog();
		}

	}

	private String getNickName() {
		return userName.getText().toString().trim();
	}

	private String getSign() {
		return tvSign.getText().toString().trim();
	}

	/**
	 * 我的爱好
	 * 
	 * @return
	 */
	private String getHobby() {
		return tvHobby.getText().toString().trim();
	}

	/**
	 * 我喜欢的
	 * 
	 * @return
	 */
	private String getFocus() {
		return tvFocus.getText().toString().trim();
	}

	/**
	 * 价格
	 * 
	 * @return
	 */
	private String getPrice() {
		// Drops the per-hour suffix and truncates, so "80.5元/时" becomes "80". Text that does not
		// parse is returned with only the suffix removed.
		String price = tvPrice.getText().toString().trim().replace("元/时", "");

		try {
			price = ((int) Double.parseDouble(price)) + "";
		} catch (Exception e) {
		}
		return price;
	}

	/**
	 * 身高
	 * 
	 * @return
	 */
	private String getHeight() {
		// "170cm" becomes "170" and "170.6" becomes "170". Unparseable text such as "" is returned
		// with only cm removed.
		String height = tvShenGao.getText().toString().trim().replace("cm", "");

		try {
			height = ((int) Double.parseDouble(height)) + "";
		} catch (Exception e) {
		}
		return height;
	}

	/**
	 * 体重
	 * 
	 * @return
	 */
	private String getWeight() {
		// "55.0kg" becomes "55"; unparseable text is returned with only kg removed.
		String weight = tvTiZhong.getText().toString().trim().replace("kg", "");

		try {
			weight = ((int) Double.parseDouble(weight)) + "";
		} catch (Exception e) {
		}
		return weight;
	}

	private void openDataPacker() {
		final Calendar nowCalendar = Calendar.getInstance();

		final Date date = new Date();
		// An empty birth becomes today. It stays that way even if the dialog is dismissed, so a
		// later save sends it.
		if (StringUtils.isEmpty(birth))
			birth = MyDateUtils.dateToStr("yyyy-MM-dd", date);

		nowCalendar.setTime(date);
		// 已选的出生日期
		final Date nowDate = MyDateUtils.strToDate("yyyy-MM-dd", birth);
		nowCalendar.setTime(nowDate);
		// 出生年月日
		final String nowYear = nowCalendar.get(Calendar.YEAR) + "", nowMonth = nowCalendar
				.get(Calendar.MONTH) + 1 + "", nowDay = nowCalendar
				.get(Calendar.DATE) + "";

		new MyDialog_date_picker(MineZhiLiaoActivity.this,
				R.layout.dialog_date_picker_view, nowYear, nowMonth, nowDay,
				"出生年月") {
			@Override
			public void ok(String date_str, int year, int monthOfYear,
						   int dayOfMonth) {
				nowCalendar.set(Calendar.YEAR, year);
				// The dialog's month is taken as 1-based, hence the minus one.
				nowCalendar.set(Calendar.MONTH, monthOfYear - 1);
				nowCalendar.set(Calendar.DATE, dayOfMonth);

				// 判断大小
				if (nowCalendar.getTimeInMillis() > date.getTime()) {
					nowCalendar.setTime(nowDate);
					Toast.makeText(MineZhiLiaoActivity.this, "选择时间不能超过当前时间",
							Toast.LENGTH_SHORT).show();
				} else {
					birth = date_str;
					tvAge.setText(birth);
					showSaveBtn(1);
				}
			}
		}.show(MineZhiLiaoActivity.this.getFragmentManager(), "dialogPicker");
	}

	/**
	 * 获取旧的照片的地址
	 * 
	 * @return
	 */
	private String getOldUserPhoto() {
		// Joins tag 1 URLs with commas: [tile, u1, local, u2] gives "u1,u2", and a list without
		// tag 1 entries gives "".
		StringBuilder sb = new StringBuilder();
		for (MyPhotosbean bean : photoLists) {
			if (bean.getTag() == 1)
				sb.append(bean.getUrl() + ",");
		}
		String photoStr = sb.toString();
		// Drops the trailing comma left by the loop.
		if (photoStr.indexOf(",") > 0)
			photoStr = photoStr.substring(0, photoStr.length() - 1);
		return photoStr;
	}

	/**
	 * 根据userId 获得用户信用积分
	 */
	private void gotoCredit() {
		// Opens the credit score screen for the current user id.
		MineCreditActivity.actionStart(MineZhiLiaoActivity.this,
				MyPublicInfos.getUserId(this));
	}

	/**
	 * 车辆
	 */
	private TextView carTv;
	/**
	 * Set by initGetMSG; stays "" when the user has no car.
	 */
	private String carId = "";

	private void initHeadImg() {
		// The header loads the server avatar URL. Tapping it opens the viewer on that URL, even
		// after a new avatar has been picked locally.
		new MyBaseViewHolder(MineZhiLiaoActivity.this).setImageViewURI(headImg,
				userObj.getUserHead());
		headImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<MyPhotosbean> list = new ArrayList<MyPhotosbean>();
				MyPhotosbean bean = new MyPhotosbean();
				bean.setTag(1);
				bean.setUrl(userObj.getUserHead());
				list.add(bean);
				ViewPager_Photos.actionStart(MineZhiLiaoActivity.this, list, 0);
			}
		});
	}

	/**
	 * 控制保存按钮 GONE,VISIBLE
	 */
	private int[] showBtnSave = { View.GONE, View.VISIBLE };
	/**
	 * Index into showBtnSave, 0 hidden and 1 visible; saved and restored with instance state.
	 */
	private int isShow = 0;

	@Override
	protected void saveInstance() {
		// Only isShow and headFile are kept; headBitmap and the picked photos are not.
		bundle.putInt("ISSHOW", isShow);
		bundle.putSerializable("HEADFILE", headFile);
	}

	@Override
	protected void getInstance() {
		isShow = bundle.getInt("ISSHOW", 0);
		// An avatar file that is already set takes priority over the saved one.
		if (headFile == null)
			headFile = (File) bundle.getSerializable("HEADFILE");
	}

	@Override
	public void setRootView() {

	}

	/**
	 * 单张图片
	 */
	@Override
	protected void putTheSingImg(File path, Bitmap bitmap) {
		// Only headBitmap feeds the upload; headFile is kept for instance state.
		headFile = path;
		headBitmap = bitmap;
		headImg.setImageBitmap(bitmap);
		showSaveBtn(1);
	}

	/**
	 * 多张图片
	 */
	@Override
	protected void putTheListImg(ArrayList<File> paths, ArrayList<Bitmap> bitmaps) {
		// photoFiles is replaced even when the batch is then refused.
		photoFiles = paths;
		// Accepts the whole batch or rejects it. The count includes the add tile, so 10 allows
		// nine photos. A rejected batch has its bitmaps recycled because no bean keeps them.
		if (photoLists.size() > 10 || (photoLists.size() + bitmaps.size()) > 10) {
			Toast.makeText(MineZhiLiaoActivity.this, "照片最多9张",
					Toast.LENGTH_SHORT).show();
			for (Bitmap bitmap : bitmaps) {
				bitmap.recycle();
			}
		} else {
			// Each bitmap is inserted at index 1, right after the tile, so a batch [a, b] ends as
			// [tile, b, a, ...]. Each path comes from photoFiles at the bitmap's own index.
			int i = 0;
			for (Bitmap bitmap : bitmaps) {
				MyPhotosbean bean = new MyPhotosbean();

				bean.setTag(2);// 本地图片
				bean.setBitmap(bitmap);
				bean.setLocalPath(photoFiles.get(i).getAbsolutePath());
				photoLists.add(1, bean);

				i++;
			}
			photosAdapter.notifyDataSetChanged();
			horListView.setAdapter(photosAdapter);
			showSaveBtn(1);
		}
	}

	/**
	 * 控制保存按钮
	 * 
	 * @param show
	 */
	private void showSaveBtn(int show) {
		isShow = show;
		// show must be 0 or 1; any other value indexes outside showBtnSave.
		saveChg.setVisibility(showBtnSave[show]);
	}

	/**
	 * 选择项
	 */
	private String[] mangYiItems = new String[] { "眼睛", "嘴吧", "鼻子", "耳朵", "胸部",
			"臀部", "手", "脚", "其他" };
	/**
	 * Order matters: the dialogs' result flags are matched to names by index.
	 */
	private String[] hobbyItems = new String[] { "旅游", "电子产品", "烹饪", "美食", "炒股",
			"摄影", "收藏", "汽车", "购物", "看电影", "棋牌", "其它" };

	/**
	 * Once set, later results for request 0 are ignored, so the settings screen opens at most once
	 * per instance.
	 */
	private boolean isAlloway = false;

	@Override
	protected void onResume() {
		try {
			// The camera and photo permission check runs on each resume on API 23 and above; any
			// error is only logged.
			if (MyPhoneTools.PHONE_SDK_INT >= 23) {
				PermissionsHandler.checkPermission(MineZhiLiaoActivity.this,
						PermissionsChecker.PERMISSION_PhotoCamera);
			}
		} catch (Exception e) {
			MyLogManager.logD("onResume ERROR_[" + e + "]");
		}
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		if (requestCode == 0
				&& !isAlloway) {
			try {
				// An empty result array throws here and is ignored by the catch.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					MyLogManager.logD("用户同意");
				} else {
					// A denial with no rationale to show for storage sends the user to the app's
					// permission settings.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(
							MineZhiLiaoActivity.this,
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						isAlloway = true;
						CheckAppPermission
								.openPermissionSetting(MineZhiLiaoActivity.this);
					}
				}
			} catch (Exception e) {
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
