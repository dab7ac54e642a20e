/*
 * Offers two ways to get a photo: from the gallery or from the camera. The gallery row opens
 * Photo_select_box with a selection limit chosen by label and forwards the chosen paths to the
 * PhotoSelectInterface passed to the constructor. The camera row launches the system capture
 * intent from the host activity. Both rows dismiss the dialog right after launching.
 */
package com.prinolia.dialogFragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.socilyue.Photo_select_box;
import com.prinolia.socilyue.R;

import java.util.ArrayList;

/**
 * 
 * 俩个条目选择照片的dialog，相册获取打开照片选择界面，选择完毕后把路径集合交给PhotoSelect回调；拍照获取启动相机；之后关闭本Dialog
 * */
 
public class SelectPicDialogFragment extends MyBaseDialogFragment {

	private LinearLayout titleLayout;
	private TextView titleTv, selPhoto, selCamera;
	private int label = 0;
	/**
	 * Selection limits indexed by label: label 0 allows 1 photo and label 1 allows 5. Any other
	 * label throws an index error when the gallery is opened.
	 */
	private int[] canSels = new int[] { 1, 5 };

	private Uri photoUri;

	/**
	 * Request code for the capture intent. The activity starts the intent, so the result arrives
	 * in the host activity's onActivityResult, not in this dialog.
	 */
	private int CAMERA_CODE = 99;

	public SelectPicDialogFragment(int layout_id, int label,
			PhotoSelectInterface photoSelect) {
		super(layout_id, photoSelect);
		this.label = label;
	}

	@Override
	public void initView(View v) {

		titleLayout = (LinearLayout) getView(v, R.id.dialogSimple_titleLayout);
		titleTv = (TextView) getView(v, R.id.dialogSimple_title);
		titleLayout.setVisibility(View.VISIBLE);
		titleTv.setText("上传照片");

		// Reuses the layout's edit and delete rows as the gallery and camera rows.
		selPhoto = (TextView) getView(v, R.id.edit);
		selCamera = (TextView) getView(v, R.id.delete);
		selPhoto.setText("相册获取");
		selCamera.setText("拍照获取");
		selPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPhoto();
			}
		});

		selCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera();

			}
		});

	}

	private void openPhoto() {
		Photo_select_box.actionStartCallBack(new PhotoSelectInterface() {
			@Override
			public void getPhotoSelect(ArrayList<String> paths) {
				photoSelect.getPhotoSelect(paths);
			}
		}, getActivity(), canSels[label]);
		dismiss();
	}

	private void openCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		getActivity().startActivityForResult(intent, CAMERA_CODE);

		dismiss();
	}

}
