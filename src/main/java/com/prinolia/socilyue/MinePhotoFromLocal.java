/*
 * Offers a choice between the gallery and the camera. The LABEL extra picks the placeholder image
 * and how many photos may be chosen. Gallery picks go through Photo_select_box with a wrapper that
 * forwards the path list. A camera result becomes a single-path list, built either from a saved
 * thumbnail bitmap or from a MediaStore path lookup. actionStart sets the callback before the
 * activity starts, and every delivery checks it for null at that moment.
 */
package com.prinolia.socilyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.toolsUtil.MyScreenTools;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.viewUI.MyRoundImageView;

import java.util.ArrayList;

/**
 * Lets the user take a photo or pick from the gallery. The chosen paths go to the static
 * photoSelect callback; after the process was killed it is null and nothing is delivered.
 */
public class MinePhotoFromLocal extends Activity implements View.OnClickListener{

	/**
	 * The callback is stored before startActivity. label must be 0 or 1, because it indexes
	 * defHead and canSels.
	 */
	public static void actionStart(Context context,int label,PhotoSelectInterface ps){
		photoSelect=ps;
		Intent i=new Intent(context,MinePhotoFromLocal.class);
		i.putExtra("LABEL", label);
		context.startActivity(i);
	}
	
	private ImageButton cameraBtn,photoBtn;
	private MyRoundImageView headImg;
	/**
	 * The request code passed with the camera intent.
	 */
	private int CAMERA_CODE=99;
	private int label=0;//0 head (1 selectable)  1 photo (5 selectable)
	private int[] defHead=new int[]{R.drawable.upload_head_img,R.drawable.upload_photo};
	private static PhotoSelectInterface photoSelect=null;
	private int[] canSels=new int[]{1,5};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is called before setContentView, which the platform requires for
		// window features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_photo_from_local);
		MyScreenTools.setDialogFullScreen(this);
		initGetMSG();
		initView();
	}

	private void initGetMSG(){
		// The value is 0 (head) when the extra is missing.
		label=getIntent().getIntExtra("LABEL", 0);
	}
	
	private void initView() {
		headImg=(MyRoundImageView) findViewById(R.id.minePhoto_Img);
		headImg.setImageResource(defHead[label]);
		photoBtn=(ImageButton) findViewById(R.id.minePhoto_photo);
		photoBtn.setOnClickListener(this);
		cameraBtn=(ImageButton) findViewById(R.id.minePhoto_camera);
		cameraBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minePhoto_photo:
			// The wrapper looks up the static callback when paths arrive, not when the box is
			// opened.
			Photo_select_box.actionStartCallBack(new PhotoSelectInterface() {
				@Override
				public void getPhotoSelect(ArrayList<String> paths) {
					if (photoSelect != null)
						photoSelect.getPhotoSelect(paths);
				}
			}, this, canSels[label]);
			break;
		case R.id.minePhoto_camera:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes other than cancel and OK are ignored.
		if(resultCode==RESULT_CANCELED){
			// 当resultCode为0时，表示点击了取消按钮
		}else if(resultCode==RESULT_OK){
			if(data!=null){
				// 拍照后返回
				getContentResolver();
				Uri originalUri = data.getData();// 获得图片的uri
				// 相机只交回一张小图(data)、没有uri时: 存成文件, 交出它的路径
				if (originalUri == null) {
					ArrayList<String> paths=new ArrayList<String>();
					// compressBitmap takes the thumbnail Bitmap from the "data" extra, and the
					// path string it returns is what gets delivered.
					paths.add(MyBitMapHelper.compressBitmap(this, (Bitmap) data.getExtras().get("data")));
					if (photoSelect != null)
						photoSelect.getPhotoSelect(paths);
					return;
				}
				// Only the DATA column is requested, because it holds the image's file path.
				String[] projection = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to this activity's lifecycle. getColumnIndexOrThrow
				// throws IllegalArgumentException if the column is absent.
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri, projection, null, null,
						null);
				if (cursor != null) {
					getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read, giving one path per result.
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					ArrayList<String> paths=new ArrayList<String>();
					paths.add(path);
					System.out.println("begin goit");
					if (photoSelect != null)
						photoSelect.getPhotoSelect(paths);
					System.out.println("goit end");
				}
			}
		}
	}

}
