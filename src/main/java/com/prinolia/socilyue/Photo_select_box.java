/*
 * Lets the user choose an image folder for a photo picker. Folders come from AlbumHelper and fill
 * a grid. The list is reloaded in onStart, so it is rebuilt each time the screen comes back into
 * view. Tapping a folder opens Photo_select_imageGrid and passes it the folder's images, the
 * folder name and the selection limit. The activity keeps itself in a static field so the grid
 * screen's closePhoto can finish both screens once a selection is confirmed.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.toolsUtil.photoselectTools.AlbumHelper;
import com.prinolia.toolsUtil.photoselectTools.ImageBucket;
import com.prinolia.toolsUtil.photoselectTools.ImageBucketAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 总的文件夹
 */

public class Photo_select_box extends Activity {
	
	/**
	 * Set in onCreate to the most recently created instance and null before that.
	 * Photo_select_imageGrid.closePhoto reads it through getInstance to finish this screen.
	 */
	private static Photo_select_box photoSelectBox = null;
	public static Photo_select_box getInstance(){
		return photoSelectBox;
	}
	
	public static final String EXTRA_IMAGE_LIST ="IMAGELIST";
	public static Bitmap bitMap;
	private AlbumHelper helper;
	private List<ImageBucket> dataList;
	private GridView boxGV;
	private ImageBucketAdapter adapter;// 自定义的适配器
	private ImageButton backit;
	
	/**
	 * Maximum number of photos the user may pick. onCreate overwrites it from the "CANSEL" extra
	 * and falls back to 5 when the extra is absent.
	 */
	private int canSel  = 1;
	
	/**
	 * MaxPic is sent as "CANSEL" and forwarded unchanged to the grid screen. This overload leaves
	 * any callback stored earlier in Photo_select_imageGrid as it was.
	 */
	public static void actionStart(Context mContext,int MaxPic){
		Intent in = new Intent(mContext,Photo_select_box.class);
		in.putExtra("CANSEL", MaxPic);
		mContext.startActivity(in);
	}
	public static void actionStart(Context mContext){
		actionStart(mContext, 5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_box);
		
		// Stored before the views are set up so getInstance works for any screen opened from here.
		photoSelectBox = this;
		
		initGetMsg();
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, not only the first, so coming back from the grid reloads the folder
		// list and attaches a new adapter.
		initData();
		initGridView();
	}
	
	private void initGetMsg() {
		canSel = getIntent().getIntExtra("CANSEL", 5);
	}
	private void initData() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(false);
	}
	private void initView() {
		backit = (ImageButton) findViewById(R.id.photoSelBox_backit);
		backit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initGridView() {
		boxGV = (GridView) findViewById(R.id.photoSelBox_gridView);
		adapter = new ImageBucketAdapter(Photo_select_box.this, dataList);
		boxGV.setAdapter(adapter);
		boxGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast lets the list travel as an Intent extra. It throws ClassCastException
				// if the list's runtime class does not implement Serializable.
				Serializable imgList = (Serializable) dataList.get(position).imageList;
				String boxName = dataList.get(position).bucketName;
				Photo_select_imageGrid.actionStart(Photo_select_box.this, imgList, boxName, canSel);
			}

		});
	}
	
	/**
	 * Stores pCall before the activity starts, so the grid screen opened later from here delivers
	 * its selection to pCall.
	 */
	public static void actionStartCallBack(PhotoSelectInterface pCall ,Context mContext,int MaxPic){
		Photo_select_imageGrid.setCallBack(pCall);
		Intent in = new Intent(mContext,Photo_select_box.class);
		in.putExtra("CANSEL", MaxPic);
		mContext.startActivity(in);
	}
	public static void actionStartCallBack(PhotoSelectInterface pCall ,Context mContext){
		actionStartCallBack(pCall, mContext,5);
	}
}
