/*
 * Shows one car's details (model, level, color, displacement, gear), its head image and a
 * horizontal strip of photos, and lets the car's owner edit them and upload the result. On a fresh
 * start the activity queries the server by car ID and fills the views. With no car ID it starts
 * empty, and saving adds a new car instead of updating one. The owner's edits mark the save button
 * visible. Saving runs an AsyncTask whose server callbacks set state and reBack, and onPostExecute
 * reads both to report the outcome. saveInstance and getInstance copy the edits into the inherited
 * bundle and back, so the screen survives recreation.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinolia.adapterAll.MyPhotosHorListViewAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.baseActivityAll.MyBaseActivityTakePhoto;
import com.prinolia.dialogFragment.MyPickerViewDialogFragment;
import com.prinolia.dialogFragment.MySelectItemDialogFragment;
import com.prinolia.dialogFragment.MySimpleDialogFragment;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.carlist.CarList;
import com.prinolia.jsonbean.carlist.CarMain;
import com.prinolia.jsonbean.photosbean.MyPhotosBeanSer;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.toolsUtil.CheckAppPermission;
import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.viewUI.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

public class CarPortActivity extends MyBaseActivityTakePhoto {

	private ImageButton backit;  //返回按钮
	
	private String userId;  //用户ID
	private String carId;   //车辆ID
	
	private Button carSave;  //保存上传
	
	private TextView carStyle;  //车辆型号
	private TextView carLevel;  //车辆级别
	private TextView carColor;   //车辆颜色
	private TextView carPL;   //车辆排量
	private TextView carDang;  //变速箱挡位

	private LinearLayout carStyleLayout;   //车辆型号
	private LinearLayout carLevelLayout;   //车辆级别
	private LinearLayout carColorLayout;   //车辆颜色
	private LinearLayout carPLLayout;   //车辆排量
	private LinearLayout carDangLayout;  //变速箱挡位
	
	private ImageView carHeadImg; 

	private HorizontalListView horListView;   //水平滚动组件，显示照片
	private MyPhotosHorListViewAdapter adapter;
	
	/**
	 * Photos shown in the strip. Tag 1 marks a server photo with a URL and tag 2 a locally picked
	 * photo with a local path. For the owner, index 0 holds an untagged add-photo placeholder.
	 */
	private List<MyPhotosbean> photoLists=new ArrayList<MyPhotosbean>();
	/**
	 * Entries passed to the head-image viewer: the server head first (tag 1), then any heads
	 * picked locally (tag 2).
	 */
	private List<MyPhotosbean> userHeadLists=new ArrayList<MyPhotosbean>();
	/******为了让照片能保存到Activity的Instance***********/
	private List<MyPhotosBeanSer> photoListsSer=new ArrayList<MyPhotosBeanSer>();
	
	/**
	 * The single item layout handed to the photo strip adapter.
	 */
	private int[] layoutIds={R.layout.photo_horiz_listview};
	
	/**
	 * Fixed choices for the level and color pickers; the free-text fields have no such list.
	 */
	private String[] carLevels={"小型车","中型车","大型车","豪华车"};
	private String[] carColors={"银色","黑色","白色","灰色","蓝色","红色","棕色","金色","绿色","其他"};
	
	private ImageButton carStyleInto;
	private ImageButton carLevelInto;
	private ImageButton carColorInto;
	private ImageButton carPLInto;
	private ImageButton carDangInto;
	
	private ImageButton upHeadImg;
	
	private boolean isMine=false;   //判断车辆信息是否是自己的创建，如果是别人的，不可更改
	
	private File headFile=null;  //头像文件
	private Bitmap headBitmap = null;  //头像
	private ArrayList<File> userPhotos=new ArrayList<File>(); //用户照片文件
	private int selLabel=0;   //记录所更换照片的label,0表示head图片，1表示photos图片
	
	private boolean isUpdate=true;   //判断是更新，还是添加
	
	/**
	 * Stays null until the server query succeeds, or until getInstance rebuilds it holding only
	 * the saved head URL.
	 */
	private CarMain carMain=null;
	
	/**
	 * 存储服务器返回状态，
	 * -1   更新成功
	 * 0    添加成功
	 * 2    登录成功，异常
	 * 3    连接错误
	 */
	private int state=-1;
	
	private String reBack="";  //服务器返回的错误信息
	
	private boolean isRefresh=false;  //是否为重新加载界面
	
	private boolean isSave=false;  //判断是否需要保存信息

	/**
	 * Opens the screen as the logged-in user, so the car counts as the caller's own when the user
	 * IDs match.
	 */
	public static void actionStart(Context context,String carId){
		actionStart(context, MyPublicInfos.getUserId(context),carId);
	}
	
	/**
	 * An empty or null carId makes the screen add a new car on save; a non-empty one makes it load
	 * and update that car.
	 */
	public static void actionStart(Context context,String userId,String carId){
		Intent intent=new Intent(context,CarPortActivity.class);
		intent.putExtra("USERID", userId);
		intent.putExtra("CARID", carId);
		context.startActivity(intent);
	}
	
	/**
	 * isRefresh is only set by getInstance, so the restore branch runs only if restored state was
	 * read before this method. Otherwise the data comes from the server, or an empty form is
	 * shown.
	 */
	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_port);
		initGetMSG();
		initView();
		// After recreation the server is not queried again, so edits that were not yet saved are
		// kept instead of being overwritten.
		if(!isRefresh)
			initInfoFromService();
		else{
			initHortListView();
			showSaveBtn(isSave);
			// headBitmap stays null if no head was picked or the file failed to decode. The
			// server's head, if the car has one, is shown then.
			if(headBitmap!=null){
				carHeadImg.setImageBitmap(headBitmap);
				carHeadImg.setVisibility(View.VISIBLE);
			}else if(carMain!=null)
				initCarHeadImg();
			// These keys match the ones saveInstance writes, so the restored text is the trimmed
			// text that was on screen.
			carStyle.setText(bundle.getString("Style"));
			carLevel.setText(bundle.getString("Level"));
			carColor.setText(bundle.getString("Color"));
			carPL.setText(bundle.getString("PaiL"));
			carDang.setText(bundle.getString("Dang"));
		}

	}

	/**
	 * 保存实例
	 */
	@Override
	protected void saveInstance() {
		// REFRESH is always stored as true, so the next getInstance tells myOnCreate to restore
		// rather than reload.
		bundle.putBoolean("ISSAVE", isSave);
		bundle.putBoolean("REFRESH", true);
		bundle.putInt("SELLABEL", selLabel);
		if(headFile!=null)
			bundle.putString("HEADFILE",headFile.getAbsolutePath());
		
		// Bitmaps are not stored. Only tag, URL, local path and N go into serializable copies, and
		// getInstance decodes the bitmaps again from the local paths.
		photoListsSer.clear();
		for(int i=0;i<photoLists.size();i++){
			MyPhotosBeanSer bean=new MyPhotosBeanSer();
			bean.setN(photoLists.get(i).getN());
			bean.setTag(photoLists.get(i).getTag());
			bean.setUrl(photoLists.get(i).getUrl());
			bean.setLocalPath(photoLists.get(i).getLocalPath());
			photoListsSer.add(bean);
		}
		bundle.putSerializable("PHOTOS", (Serializable)(photoListsSer));
		// Only the server head URL is kept from carMain; the other server fields survive through
		// the saved text views.
		if(carMain!=null)
			bundle.putString("IMGURL", carMain.getCarHead());
		
		bundle.putString("Style", carStyle.getText().toString().trim());
		bundle.putString("Level", carLevel.getText().toString().trim());
		bundle.putString("Color", carColor.getText().toString().trim());
		bundle.putString("PaiL", carPL.getText().toString().trim());
		bundle.putString("Dang", carDang.getText().toString().trim());
		
	}

	/**
	 * 获取实例，与保存实例相对应
	 */
	@Override
	protected void getInstance() {
		// A failed decode is swallowed and leaves headBitmap null, so myOnCreate then falls back
		// to the server head if one was saved.
		isSave=bundle.getBoolean("ISSAVE");
		isRefresh=bundle.getBoolean("REFRESH");
		selLabel=bundle.getInt("SELLABEL", 0);
		if(headFile==null){
			String pth=bundle.getString("HEADFILE");
			if(!StringUtils.isEmpty(pth)){
				headFile=new File(pth);
				try {
					headBitmap=MyBitMapHelper.compressBitmapStream(pth);
				} catch (IOException e) {
				}
			}
		}

		// 服务器上的车头像: 重建后照样显示, 也是头像查看列表的第一张
		if(!StringUtils.isEmpty(bundle.getString("IMGURL"))){
			carMain=new CarMain();
			carMain.setCarHead(bundle.getString("IMGURL"));
		}

		// The list is rebuilt in saved order, so the placeholder stays at index 0 for the owner.
		photoListsSer=(List<MyPhotosBeanSer>) bundle.getSerializable("PHOTOS");
		photoLists.clear();
		MyLogManager.logD("photoListSer Size["+photoListsSer.size()+"]");
		for(int i=0;i<photoListsSer.size();i++){
			MyPhotosbean bean=new MyPhotosbean();
			bean.setN(photoListsSer.get(i).getN());
			bean.setTag(photoListsSer.get(i).getTag());
			bean.setUrl(photoListsSer.get(i).getUrl());
			String localPath=photoListsSer.get(i).getLocalPath();
			// Server photos have no local path and keep only their URL; picked photos get their
			// bitmap decoded again from disk.
			if(!StringUtils.isEmpty(localPath)){
				bean.setLocalPath(localPath);
				try {
					Bitmap bitmap=MyBitMapHelper.compressBitmapStream(localPath);
					bean.setBitmap(bitmap);
				} catch (IOException e) {
				}
			}
			photoLists.add(bean);
		}
		MyLogManager.logD("photoLists Size["+photoLists.size()+"]");
		
		
	}
	
	@Override
	public void setRootView() {
		
	}
	
	/**
	 * 获取intent信息
	 */
	private void initGetMSG(){
		// isMine compares the logged-in user with the passed user ID, ignoring case. isUpdate
		// starts true and becomes false only for an empty car ID.
		Intent intent=getIntent();
		if(intent!=null){
			userId=intent.getStringExtra("USERID");
			carId=intent.getStringExtra("CARID");
			if(MyPublicInfos.getUserId(CarPortActivity.this).equalsIgnoreCase(userId)){
				isMine=true;
			}
			if(StringUtils.isEmpty(carId)){
				isUpdate=false;
			}
		}
	}
	
	/**
	 * 获取activity_car_port.xml的控件
	 */
	private void initView(){
		backit=(ImageButton) findViewById(R.id.car_back);  //返回按钮
		backit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
 		
 		// The save button stays hidden until an edit calls showSaveBtn(true).
 		upHeadImg=(ImageButton) findViewById(R.id.car_upHeadImg);
 		carSave=(Button) findViewById(R.id.car_save);
 		carSave.setVisibility(View.GONE);
 		
 		carStyle=(TextView) findViewById(R.id.car_style);
 		carLevel=(TextView) findViewById(R.id.car_level);
 		carColor=(TextView) findViewById(R.id.car_color);
 		carPL=(TextView) findViewById(R.id.car_pail);
 		carDang=(TextView) findViewById(R.id.car_dang);
 		
 		carStyleInto=(ImageButton) findViewById(R.id.carStyle_into);
 		carLevelInto=(ImageButton) findViewById(R.id.carLevel_into);
 		carColorInto=(ImageButton) findViewById(R.id.carColor_into);
 		carPLInto=(ImageButton) findViewById(R.id.carPaiL_into);
 		carDangInto=(ImageButton) findViewById(R.id.carDang_into);
 		
 		// The edit arrows start hidden and are shown again only for the owner below.
 		carStyleInto.setVisibility(View.INVISIBLE);
 		carLevelInto.setVisibility(View.INVISIBLE);
 		carColorInto.setVisibility(View.INVISIBLE);
 		carPLInto.setVisibility(View.INVISIBLE);
 		carDangInto.setVisibility(View.INVISIBLE);
 		
		carHeadImg=(ImageView) findViewById(R.id.car_headImg);
		carHeadImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Non-owners can only view the head images, starting at the first one.
				if(isMine){
					selectHeadImg();
				}
				else{
					ViewPager_Photos.actionStart(CarPortActivity.this, userHeadLists, 0);
				}
			}
		});
		
		MyLogManager.logD("isMine["+isMine+"]");
		
		// Only the owner gets click handlers on the five field rows, the head upload button and
		// the save button, so for anyone else these rows do nothing.
		if(isMine){
			carStyleInto.setVisibility(View.VISIBLE);
			carLevelInto.setVisibility(View.VISIBLE);
			carColorInto.setVisibility(View.VISIBLE);
			carPLInto.setVisibility(View.VISIBLE);
			carDangInto.setVisibility(View.VISIBLE);
			
			upHeadImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					openHeadPhoto();
				}
			});
			
			carSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					saveChange();
				} 
			});
			
			// Replaces the earlier head listener for the owner, so a tap always opens the
			// view/re-upload menu.
			carHeadImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectHeadImg();
				}
			});
			
			carStyleLayout=(LinearLayout) findViewById(R.id.carStyle_layout);
			carStyleLayout.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					setStyle();
				}
			});
			
			carLevelLayout=(LinearLayout) findViewById(R.id.carLevel_layout);
			carLevelLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setLevel();
				}
			});
			
			carColorLayout=(LinearLayout) findViewById(R.id.carColor_layout);
			carColorLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setColor();
				}
			});
			
			carPLLayout=(LinearLayout) findViewById(R.id.carPaiL_layout);
			carPLLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setPL();
				}
			});
			
			carDangLayout=(LinearLayout) findViewById(R.id.carDang_layout);
			carDangLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setDang();
				}
			});
			
		}

	}
	
	private void selectHeadImg() {
		// Item 1 views the heads from index 0, item 2 picks a new head through openHeadPhoto, and
		// item 3 only closes the menu.
		new MySelectItemDialogFragment(CarPortActivity.this, R.layout.dialog_select_three_item_new_menu, new String[]{"查看","重传","取消"},"查看照片"){

			@Override
			public void clickItem3() {
				
			}

			@Override
			public void clickItem2() {
				openHeadPhoto();
			}

			@Override
			public void clickItem1() {
				ViewPager_Photos.actionStart(CarPortActivity.this, userHeadLists, 0);
			}
			
		}.show(this.getFragmentManager(),"dialogSelectHeadImg");
	}
	
	/**
	 * 保存更改
	 */
	private void saveChange(){
		// Shows a progress dialog whose text depends on whether this save updates or adds.
		// onPostExecute closes it.
		if(isUpdate){		
			CheckAppPermission.beginDialog(CarPortActivity.this,"正在更新");
			
		}else{
			CheckAppPermission.beginDialog(CarPortActivity.this,"正在上传");
		}
		
		new UpdateCarInfoAsync().execute();
	}
	
	/**异步处理保存更新***/
	class UpdateCarInfoAsync extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) { 
			// Field values are read as trimmed text, so whatever the views show, including empty
			// text, is what gets sent.
			String carGearStr=carDang.getText().toString().trim();
			String outValueStr=carPL.getText().toString().trim();
			String carColorStr=carColor.getText().toString().trim();
			String carLevelStr=carLevel.getText().toString().trim();
			String brandName=carStyle.getText().toString().trim();
			
			// Server photos the user kept are sent back as a comma list of URLs; deleted ones are
			// simply absent from it.
			String oldUserPhoto=getOldUserPhoto();
			
			ArrayList<File> ptFiles=new ArrayList<File>();
			
			// Only locally picked photos are uploaded as files. Each is re-encoded first, and if
			// that fails the empty path gives a nonexistent file, which is skipped.
			for(MyPhotosbean bean:photoLists){
				if(bean.getTag()==2){
					String pth=getBitPath(bean.getLocalPath());
					File file=new File(pth);
					if(file.exists())
						ptFiles.add(file);
				}
			}
			File hImgFile=null;
			// The head file, if one was picked, is re-encoded the same way, but without an
			// existence check.
			if(headFile!=null){
				String pth=getBitPath(headFile.getAbsolutePath());
				hImgFile=new File(pth);
			}
				
			// isUpdate is false only for a new car until addCar succeeds, so a later save updates
			// the car that was just added.
			if(isUpdate){
				updateCar(ptFiles, hImgFile, oldUserPhoto, carGearStr,outValueStr,carColorStr,carLevelStr,brandName);
			}else{
				addCar(ptFiles,hImgFile,carGearStr,outValueStr,carColorStr,carLevelStr,brandName);
			}
			return null;
		}
		
		/**
		 * Decodes the image, rotates it according to the file at path, then writes a compressed
		 * copy named with the current time in milliseconds. Any exception returns an empty string.
		 */
		private String getBitPath(String path){
			String pth="";
			try {
				Bitmap bitmap=MyBitMapHelper.compressBitmapStream(path);
				bitmap=MyBitMapHelper.rotateBitmap(bitmap, path);
				pth=MyBitMapHelper.compressBitmap(CarPortActivity.this,bitmap, "IMG_"+new Date().getTime());
				bitmap.recycle();
			} catch (Exception e) {
			}
			return pth;
		}

		@Override
		protected void onPostExecute(Void result) {
			CheckAppPermission.closeDialog();

			// Both success cases hide the save button and clear isSave. Login failure and
			// connection error show the server's message. Other values of state show nothing.
			switch(state){
			case -1:
			{
				showSaveBtn(false);
				Toast.makeText(CarPortActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
			}
			break;
			case 0:
			{
				showSaveBtn(false);
				Toast.makeText(CarPortActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			}
			break;
			case 2:
				MyLogManager.loginFailToast(CarPortActivity.this, reBack);
				break;
			case 3:
				MyLogManager.connErrorToast(CarPortActivity.this, reBack);
				break;
			}
		}
		
	}
	
	/**
	 * Joins the URLs of tag-1 photos with commas. For URLs a and b the loop builds "a,b," and the
	 * trailing comma is cut to give "a,b". With no server photos the result is empty.
	 */
	private String getOldUserPhoto(){
		StringBuilder sb=new StringBuilder();
		for(MyPhotosbean bean:photoLists){
			if(bean.getTag()==1)
				sb.append(bean.getUrl()+",");
		}
		String photoUrls=sb.toString();
		// The cut happens only when a comma sits past index 0, so an empty builder is returned
		// unchanged.
		if(photoUrls.indexOf(",")>0)
		   photoUrls=photoUrls.substring(0,photoUrls.length()-1);
		return photoUrls;
	}
	
	/**
	 * 更新Car
	 */

	private void updateCar(List<File> userPhotos,File headImg,String oldUserPhoto,String carGear,String outValue,String carColor,String carLevel,String brandName) {
		
		// Called from doInBackground. Each callback records its outcome in state and reBack for
		// onPostExecute.
		new MyWorkRunnableHandler(){


			@Override
			public void onRunLoginSuccess(String content) {
				state=-1;
			}



			@Override
			public void onRunLoginFail(String loginFail) {
				state=2;
				reBack=loginFail;
			}



			@Override
			public void onRunConnectError(String connErr) {
				reBack=connErr;
				state=3;
			}
			
		}.carManager_update_S(carId, userPhotos, headImg, oldUserPhoto, carGear, outValue, carColor, carLevel,brandName);
					
	
	}
	
	/**
	 * 添加car
	 */
 
	private void addCar(List<File> userPhotos,File headImg,String carGearStr,String outValueStr,String carColorStr,String carLevelStr,String brandName) { 
		
		new MyWorkRunnableHandler(){


			@Override
			public void onRunLoginSuccess(String content) {
				
				MyLogManager.logD("addCar - ["+content+"]");
				// The response is expected to be a JSON object with a CarId field. Storing it and
				// setting isUpdate makes later saves update this new car.
				JSONObject jo=JSON.parseObject(content);
				carId=jo.getString("CarId");
				MyLogManager.logD("addCar - ["+carId+"]");
				isUpdate=true;
				
				state=0;
			}



			@Override
			public void onRunLoginFail(String loginFail) {
				state=2;
				reBack=loginFail;
			}



			@Override
			public void onRunConnectError(String connErr) {
				reBack=connErr;
				state=3;
			}
			
		}.carManager_add_S(userId, userPhotos, headImg, carGearStr, outValueStr, carColorStr, carLevelStr, brandName);
		
	}
	
	/**
	 * 是否显示保存按钮
	 */

	private void showSaveBtn(boolean isShow){
		// isSave mirrors the button's visibility so saveInstance can restore it.
		isSave=isShow;
		carSave.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	/**
	 * 从服务器查询数据
	 */
	private void initInfoFromService(){
		// With a car ID the views are filled once the query succeeds. Failures only show a toast
		// and leave the form empty.
		MyLogManager.logD("init carId["+carId+"]");
		if(!StringUtils.isEmpty(carId)){
			MyLogManager.logD("carId["+carId+"]");
			new MyWorkRunnableHandler(){

				@Override
				public void onRunLoginSuccess(String content) {
					MyLogManager.logD("content["+content+"]");
					CarList carList=JSON.parseObject(content, CarList.class);
					carMain=carList.getUserCar();
					initCarInfo(); 
				}

				@Override
				public void onRunLoginFail(String loginFail) {
					MyLogManager.loginFailToast(CarPortActivity.this,loginFail);
				}

				@Override
				public void onRunConnectError(String connErr) {
					MyLogManager.connErrorToast(CarPortActivity.this,connErr);
				}
				
			}.carManager_query(carId);
		}
		else{
			// A new car has no photos, so the owner's strip holds just the add-photo placeholder.
			if(isMine)   //如果是我的，需要有添加照片按钮
			{
				MyPhotosbean bean=new MyPhotosbean();
				photoLists.add(0,bean);
			}
			
			initHortListView();
		}
	}
	
	/**
	 * 创建界面
	 */
	private void initCarInfo(){
		// Head first, then photos (which also builds the strip), then the five text fields.
		initCarHeadImg();
		initPhotoLists();
		initOther();
	}
	
	/**
	 * 初始化获取CarHead
	 */
	private void initCarHeadImg(){
		// The list is cleared before the server head is added, so repeated calls never stack
		// duplicate server heads.
		userHeadLists.clear();
		MyPhotosbean  bean=new MyPhotosbean();
		bean.setTag(1);
		bean.setUrl(carMain.getCarHead());
		userHeadLists.add(0, bean);
		MyBaseViewHolder holder=new MyBaseViewHolder(CarPortActivity.this);
		holder.setImageViewURI(carHeadImg, carMain.getCarHead());
		carHeadImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化获取photoList
	 */
	private void initPhotoLists(){
		// The comma-separated URL string is split into tag-1 beans. With "u1,u2" the owner sees
		// [placeholder, u1, u2] and anyone else sees [u1, u2].
		photoLists.clear();

        if(carMain!=null){	
	        String imgUrls=carMain.getImgUrl();	
	        if(!StringUtils.isEmpty(imgUrls)){	
	        	String[] ps=imgUrls.split(",");	
	        	for(String str:ps){	
	        		MyPhotosbean bean=new MyPhotosbean();	
	        		bean.setTag(1);	
	        		bean.setUrl(str);	
	        		photoLists.add(bean);	
	        	}	
	        }
        }
        
        if(isMine)   //如果是我的，需要有添加照片按钮
		{
			MyPhotosbean bean=new MyPhotosbean();
			photoLists.add(0,bean);
		}
		
		initHortListView();
	}
	
	/**
	 * 初始化其它信息
	 */
	private void initOther(){
		// The server values are shown as they are, and later saves send back whatever text these
		// views hold.
		carStyle.setText(carMain.getBrandName());
		carLevel.setText(carMain.getCarLevel());
		carColor.setText(carMain.getCarColor());
		carPL.setText(carMain.getOutValue());
		carDang.setText(carMain.getCarGear());
	}
	
	/**
	 * 初始化水平滚动listView
	 */
	private void initHortListView(){
		horListView=(HorizontalListView) findViewById(R.id.car_photoList);
 		// The adapter gets the shared photoLists and is created again on each call. It receives 0
 		// for the owner and -1 for others.
 		adapter=new MyPhotosHorListViewAdapter(CarPortActivity.this, photoLists, isMine?0:-1, layoutIds);
		
 		horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				openPhotoList(position);

			}
		});

	    // Setting the adapter again after notifying makes the strip redraw from the current
	    // photoLists.
	    adapter.notifyDataSetChanged();
	    horListView.setAdapter(adapter);
	}

	
	
	/**
	 * 打开照片列表
	 * @param position
	 */
	private void openPhotoList(final int position){
		// For the owner, position 0 is the placeholder and starts photo picking. Any other
		// position opens a view/delete/cancel menu.
		if(isMine){
			if(position==0){
				openPhoto();
			}else
			{
				new MySelectItemDialogFragment(CarPortActivity.this, R.layout.dialog_select_three_item_new_menu, new String[]{"查看","删除","取消"},"查看照片"){

					@Override
					public void clickItem3() {
						
					}

					@Override
					public void clickItem2() {
						showSaveBtn(true);
						// Deleting a tag-1 photo drops its URL from the list getOldUserPhoto
						// sends, and deleting a tag-2 photo keeps it from being uploaded.
						photoLists.remove(position);
						adapter.notifyDataSetChanged();
						horListView.setAdapter(adapter);
					}

					@Override
					public void clickItem1() {
						// The viewer gets the list without the placeholder, so indexes shift by
						// one: strip position 3 opens at index 2.
						List<MyPhotosbean> list=new ArrayList<MyPhotosbean>();
						for(int i=1;i<photoLists.size();i++)
							list.add(photoLists.get(i));
						ViewPager_Photos.actionStart(CarPortActivity.this, list, position-1);
					}
					
				}.show(this.getFragmentManager(),"dialogphotoList");
				
			}
		}
		else{
			// Non-owners have no placeholder, so strip positions match viewer indexes directly.
			ViewPager_Photos.actionStart(CarPortActivity.this, photoLists, position);
		}
	}

	
	/**
	 * 打开头像照相
	 */
	private void openHeadPhoto(){
		// selLabel tells putTheListImg where picked images belong, and it is saved with the
		// instance so it survives recreation while picking.
		selLabel=0;
		putPhoto();
	}
	
	
	/**
	 * 打开拍照
	 */
	private void openPhoto(){
		selLabel=1;
		putPhoto();
	}
	
	
	@Override
	protected void putTheListImg(ArrayList<File> paths, ArrayList<Bitmap> bitmaps) {
		// An empty or null pick changes nothing.
		if(paths==null||paths.isEmpty()){
		}else{
			switch(selLabel){
				case 0:   //更改headImg
				{
					// Only the first picked file and bitmap are used as the new head. Later
					// entries are ignored.
					headFile=paths.get(0);
					headBitmap=bitmaps.get(0);
					MyLogManager.logD("headFile["+headFile.getAbsolutePath()+"]");
					
					carHeadImg.setVisibility(View.VISIBLE);
					carHeadImg.setImageBitmap(headBitmap);
					
					//加入头像列表
					MyPhotosbean beanH=new MyPhotosbean();
					// The new head is appended to the viewer list after the server head. Only
					// headFile, the latest pick, is uploaded.
					beanH.setTag(2);
					beanH.setBitmap(headBitmap);
					beanH.setLocalPath(headFile.getAbsolutePath());
					userHeadLists.add(beanH);
					
					showSaveBtn(true);
				}
				break;
				case 1:  //更改otherphoto
				{
					// The nine-photo limit counts every entry in photoLists, including the
					// add-photo placeholder at index 0 for the owner, so 10 allows nine photos.
					// For example, a placeholder plus 8 photos gives size 9, and adding 2 gives
					// 11, which is rejected. On rejection the picked bitmaps are recycled because
					// nothing else keeps them.
					if(photoLists.size()>10||photoLists.size()+bitmaps.size()>10){
						Toast.makeText(this, "照片最多9张", Toast.LENGTH_SHORT).show();
						for(Bitmap bitmap:bitmaps)
							bitmap.recycle();

					}
					else{
						// paths and bitmaps are read by the same index, so each bitmap's local
						// path comes from the file at that position.
						userPhotos=paths;
						MyLogManager.logD("photoListSize["+photoLists.size()+"]");
						int i=0;
						for(Bitmap bitmap:bitmaps){
							MyPhotosbean bean=new MyPhotosbean();
							bean.setTag(2);
							bean.setBitmap(bitmap);
							bean.setLocalPath(userPhotos.get(i).getAbsolutePath());
							// Each photo is inserted at index 1, right after the placeholder, so a
							// pick of A then B shows as [placeholder, B, A, ...].
							photoLists.add(1, bean);
							i++;
						}

						adapter.notifyDataSetChanged();
						horListView.setAdapter(adapter);
						showSaveBtn(true);
	
					} 
				}
				break;
			}
			
		}

	}

	/**
	 * 回调，得到单个照片信息
	 */
	@Override
	protected void putTheSingImg(File path, Bitmap bitmap) {

		
	}
	
	
	/**
	 * 编辑车辆型号
	 */
	private void setStyle(){
		// Free-text edit prefilled with the current model; confirming shows the save button.
		new MySimpleDialogFragment(CarPortActivity.this,R.layout.dialog_simple_txt,carStyle.getText().toString().trim(), "品牌型号"){

			@Override
			public void getInfo(String msg) {
				carStyle.setText(msg);
				showSaveBtn(true);
			}
	
		}.show(this.getFragmentManager(),"dialogStyle");
	}
	
	/**
	 * 编辑车辆级别
	 */
	private void setLevel(){
		String nowLevel=carLevel.getText().toString().trim();
		// Picker over the fixed levels, starting from the level currently shown.
		new MyPickerViewDialogFragment(CarPortActivity.this,R.layout.dialog_picker_view_xml, carLevels, nowLevel,"级别"){

			@Override
			public void ok(String value) {
				carLevel.setText(value);
				showSaveBtn(true);
			}
			
		}.show(this.getFragmentManager(),"dialogLevel");
	}
	
	/**
	 * 编辑车辆颜色
	 */
	private void setColor(){
		String nowColor=carColor.getText().toString().trim();
		// Picker over the fixed colors, starting from the color currently shown; confirming shows
		// the save button.
		new MyPickerViewDialogFragment(CarPortActivity.this,R.layout.dialog_picker_view_xml, carColors, nowColor,"颜色"){

			@Override
			public void ok(String value) {
				carColor.setText(value);
				showSaveBtn(true);
			}
		
		}.show(this.getFragmentManager(),"dialogColor");
	}
	
	/**
	 * 编辑车辆排量
	 */
	private void setPL(){
		// Displacement is free text, with nothing checking its format or units.
		new MySimpleDialogFragment(CarPortActivity.this,R.layout.dialog_simple_txt,carPL.getText().toString().trim(), "排量"){

			@Override
			public void getInfo(String msg) {
				carPL.setText(msg);
				showSaveBtn(true);
			}
			
		}.show(this.getFragmentManager(),"dialogPL");
	}
	
	/**
	 * 编辑车辆挡位
	 */
	private void setDang(){
		// Gear is free text as well; confirming updates the view and shows the save button.
		new MySimpleDialogFragment(CarPortActivity.this,R.layout.dialog_simple_txt,carDang.getText().toString().trim(),"换档"){

			@Override
			public void getInfo(String msg) {
				carDang.setText(msg);
				showSaveBtn(true);
			}
			
		}.show(this.getFragmentManager(),"dialogDang");
	}


	

}
