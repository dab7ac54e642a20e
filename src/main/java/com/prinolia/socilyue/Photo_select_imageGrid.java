/*
 * Shows the images of one folder in a grid and hands the chosen entries to a static
 * PhotoSelectInterface callback. The folder's image list, name and limit arrive as extras from
 * Photo_select_box. ImageGridAdapter keeps the selection and reports changes through TextCallback.
 * When more than one photo may be picked, the OK button appears once something is selected. OK
 * delivers the selection and then closes both picker screens. With a single-photo limit,
 * singleClick delivers the selection immediately but does not close anything.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.toolsUtil.photoselectTools.ImageGridAdapter;
import com.prinolia.toolsUtil.photoselectTools.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Photo_select_imageGrid extends Activity {
	
	/**
	 * Static callback set through setCallBack by Photo_select_box.actionStartCallBack. While it is
	 * null (picker opened without one, or the process was killed) a selection goes to nobody.
	 */
	private static PhotoSelectInterface callBack = null;
	/**
	 * Holds the latest created instance so the static closePhoto can finish it.
	 */
	private static Photo_select_imageGrid photoSelectImg = null;
	public static Photo_select_imageGrid getInstance(){
		return photoSelectImg;
	}
	
	/**
	 * The extra keys here must match the ones read in initGetMSG.
	 */
	public static void actionStart(Context mContext, Serializable galleryList,String BoxName,int MaxPhoto){
		Intent in = new Intent(mContext,Photo_select_imageGrid.class);
		in.putExtra("IMAGELIST", galleryList);
		in.putExtra("BOXNAME", BoxName);
		in.putExtra("CANSEL", MaxPhoto);
		mContext.startActivity(in);
	}
	
	private TextView boxName;
	private ImageButton backit;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private Button ok;
	
	private List<ImageItem> dataList;
	private String name;
	private int canSel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select_image_grid);
		
		photoSelectImg = this;
		
		initGetMSG();
		initView();
		initGridView();
		System.out.println("canSel["+canSel+"]");
	}
	
	private void initGetMSG(){
		Intent in = getIntent();
		// Unchecked cast of the image list that Photo_select_box put under "IMAGELIST".
		dataList = (List<ImageItem>) in.getSerializableExtra("IMAGELIST");
		name = in.getStringExtra("BOXNAME");
		// The default of 5 matches the one used by Photo_select_box.
		canSel = in.getIntExtra("CANSEL", 5);
	}
	
	private void initView(){
		boxName = (TextView) findViewById(R.id.photoSelImg_txt);
		boxName.setText(name);
		backit = (ImageButton) findViewById(R.id.photoSelImg_backit);
		backit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ok = (Button) findViewById(R.id.photoSelImg_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromSelect();
				closePhoto();
			}
		});
	}
	
	private void initGridView(){
		gridView = (GridView) findViewById(R.id.photoSelImg_gridView);
		// A transparent selector stops the grid from drawing its default highlight when a cell is
		// tapped.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		adapter = new ImageGridAdapter(Photo_select_imageGrid.this, dataList, canSel);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				// Only applies in multi-select mode. With canSel 3, a count of 0 hides OK and a
				// count of 2 shows it. With canSel 1 the button keeps the visibility the layout
				// gives it.
				if(canSel > 1)
					ok.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			public void singleClick() {
				getPhotoFromSelect();
			}
		});

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection state lives in the adapter, so an item tap here only redraws the grid.
				adapter.notifyDataSetChanged();
			}

		});
	}
	
	private void getPhotoFromSelect(){
		ArrayList<String> list = new ArrayList<String>();
		// Copies the String values of adapter.map in the map's iteration order, taken at the
		// moment of the click.
		Iterator<String> it = adapter.map.values().iterator();
		while(it.hasNext()){
			list.add(it.next());
		}
		
		final ArrayList<String> lista = list;
		
		// This Handler is bound to the looper of the current thread, here the UI thread. The
		// callback therefore runs in a later message, after the click handler returns. On OK, that
		// means it runs after closePhoto has already called finish.
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(callBack != null)
					callBack.getPhotoSelect(lista);
			}
		}.sendEmptyMessage(0);
	}
	
	/**
	 * Static, so a callback set before this screen exists is still there when it opens.
	 */
	public static void setCallBack(PhotoSelectInterface pCall){
		callBack = pCall;
	}
	
	public static void closePhoto(){
		// Either instance may be null. Any exception is swallowed, and if the first finish throws,
		// the second finish is skipped.
		try {
			Photo_select_box.getInstance().finish();
			getInstance().finish();
		} catch (Exception e) {
		}
	}

}
