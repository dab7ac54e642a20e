/*
 * Abstract activity base that lets subclasses take a head image or album images, either from a
 * picker dialog or from a returned Intent. photoLabel decides the route: 0 goes through the clip
 * screen and ends in putTheSingImg, and 1 ends in putTheListImg. Each route shows the waiting
 * dialog and then runs an AsyncTask that decodes at 240x240 or compresses to a file and rotates.
 * Its onPostExecute calls the subclass hook and closes the dialog. photoLabel and userObj survive
 * recreation in a nested "BUNDLE" that subclasses also fill and read through saveInstance and
 * getInstance.
 */
package com.prinolia.baseActivityAll;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prinolia.dialogFragment.SelectPicDialogFragment;
import com.prinolia.dialogFragment.WatingDialog;
import com.prinolia.jsonbean.userLogin.UserLoginedObj;
import com.prinolia.myinterface.ClipImageCallBackInterface;
import com.prinolia.myinterface.PhotoSelectInterface;
import com.prinolia.socilyue.Img_ClipImageActivity;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.MyPhoneTools;
import com.prinolia.toolsUtil.bitmapHelper.MyBitMapHelper;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;
import com.prinolia.toolsUtil.securityPermission.PermissionsChecker;
import com.prinolia.toolsUtil.securityPermission.PermissionsHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.kymjs.kjframe.KJActivity;

/**
 * 添加图片（头像或相册图片）的公共基类
 */
public abstract class MyBaseActivityTakePhoto extends KJActivity {

    // 选择图片的标志，是头像或者是相册图片的标志
    private int photoLabel = 0;

    /**
     * Shared with subclasses: saveInstance writes its keys into it before it is stored, and
     * getInstance reads from it after it is restored.
     */
    protected Bundle bundle = null;

    /**
     * Created on first use and then reused, so repeated tasks show the same dialog.
     */
    private Dialog dialog = null;

    protected UserLoginedObj userObj = null;
    private String userPhone = "";

    protected abstract void myOnCreate(Bundle savedInstanceState);

    protected abstract void saveInstance();

    protected abstract void getInstance();

    protected abstract void putTheListImg(ArrayList<File> paths,
            ArrayList<Bitmap> postBitmaps);

    protected abstract void putTheSingImg(File path, Bitmap postBitmap);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The global user comes first; the saved copy is only a fallback when the global one is
        // null after recreation.
        userObj = MyPublicInfos.getUserObj();

        if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle("BUNDLE");
            photoLabel = bundle.getInt("PHOTOLABEL");

            if (userObj == null) {
                userObj = (UserLoginedObj) bundle.getSerializable("USEROBJ");
            }
            // Called after the base keys are restored and before myOnCreate, so subclass state is
            // back before subclass setup runs.
            getInstance();
        }

        if (userObj != null) {
            userPhone = userObj.getUserPhone();
        }
        // Runs last so subclasses already see userObj, userPhone and the restored state.
        myOnCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // On API 23 and above the camera/photo permissions are checked on every resume, before
        // super.onResume.
        if (MyPhoneTools.PHONE_SDK_INT >= 23) {
            PermissionsHandler.checkPermission(this,
                    PermissionsChecker.PERMISSION_PhotoCamera);
        }
        super.onResume();

    }

    /**
     * 选择图片弹窗，是头像图片
     */
    protected void putImg() {
        // Set before the dialog opens so that a result coming back through onActivityResult takes
        // the head-image route.
        photoLabel = 0;
        new SelectPicDialogFragment(R.layout.delete_menu, photoLabel,
                new PhotoSelectInterface() {

                    @Override
                    public void getPhotoSelect(ArrayList<String> photoPaths) {
                        // Only the first chosen path is used for a head image.
                        if (!photoPaths.isEmpty()) {
                            setHeadImg(photoPaths.get(0));
                        }
                    }
                }).show(getFragmentManager(), "selPicDialog");
    }

    /**
     * 选择图片弹窗，是相册图片
     */
    protected void putPhoto() {
        // Label 1 sends later results to the album routes, which accept several images.
        photoLabel = 1;
        new SelectPicDialogFragment(R.layout.delete_menu, photoLabel,
                new PhotoSelectInterface() {

                    @Override
                    public void getPhotoSelect(ArrayList<String> photoPaths) {
                        if (!photoPaths.isEmpty()) {
                            setPhotoImg(photoPaths);
                        }
                    }
                }).show(getFragmentManager(), "selPicDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data is handled; requestCode is not checked, so every
        // result goes through this path.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        // A returned content Uri is turned into a file path by querying the
                        // MediaStore DATA column.
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(originalUri,
                                proj, null, null, null);
                        if (cursor != null) {
                            // An empty cursor gives no path, and the cursor is closed however
                            // the lookup ends.
                            try {
                                if (cursor.moveToFirst()) {
                                    int colunm_index = cursor
                                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    String path = cursor.getString(colunm_index);

                                    if (photoLabel == 0) {
                                        setHeadImg(path);
                                    } else {
                                        setPhotoImg(path);
                                    }
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    } else {
                        // With no Uri, the image is read as a Bitmap from the "data" extra.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (photoLabel == 0) {
                            setHeadImg(bitmap);
                        } else {
                            // Album bitmaps are scaled before the background task runs; head
                            // bitmaps are instead written to a file and then clipped.
                            Bitmap bitmapS = MyBitMapHelper
                                    .compressBitmapScale(this, bitmap);
                            setPhotoImg(bitmapS);
                        }
                        // The original bitmap is recycled once the branch above has used it.
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    private void setHeadImg(String imgPath) {
        // The picked path opens the clip screen; the clipped bitmap it returns is compressed with
        // type 0, which ends in putTheSingImg.
        Img_ClipImageActivity.actionStart(new ClipImageCallBackInterface() {

            @Override
            public void getBitmap(Bitmap pressBitmap) {
                beginDialog();
                new PressSingleImgTask(0).execute(pressBitmap);
            }
        }, this, 100, imgPath);

    }

    private void setHeadImg(Bitmap postBitmap) {
        // The bitmap is first written to a file so it can take the same clip route as a picked
        // path.
        String imgPath = MyBitMapHelper.compressBitmap(this, postBitmap);
        setHeadImg(imgPath);
    }

    /**
     * Each album route shows the dialog first; its task closes the dialog in onPostExecute.
     */
    private void setPhotoImg(ArrayList<String> photoPaths) {
        beginDialog();
        new PressListImgTask(photoPaths).execute();
    }

    private void setPhotoImg(String oldPath) {
        beginDialog();
        new PressSingleImgTaskPath(1).execute(oldPath);
    }

    private void setPhotoImg(Bitmap postbitmap) {
        beginDialog();
        new PressSingleImgTask(1).execute(postbitmap);
    }

    protected void beginDialog() {
        if (dialog == null) {
            dialog = WatingDialog.createDialog(this, "处理中");
        }
        dialog.show();
    }

    protected void closeDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * 保存资源
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fresh bundle is built on each save; saveInstance runs after the base keys are put and
        // before the bundle is attached, so subclass keys end up in the same bundle.
        bundle = new Bundle();
        bundle.putInt("PHOTOLABEL", photoLabel);
        bundle.putSerializable("USEROBJ", userObj);
        saveInstance();
        outState.putBundle("BUNDLE", bundle);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * 压缩多个图片
     * 
     */
    class PressListImgTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in parallel in doInBackground: index i of paths and of bitmaps describes the same
         * image.
         */
        private ArrayList<File> paths = null;
        private ArrayList<Bitmap> bitmaps = null;
        private ArrayList<String> strPaths;

        public PressListImgTask(ArrayList<String> strPaths) {
            this.strPaths = strPaths;
        }

        @Override
        protected Void doInBackground(Void... params) {

            paths = new ArrayList<File>();
            bitmaps = new ArrayList<Bitmap>();
            // Each path is decoded at 240x240 and rotated using that path. Both lists get an entry
            // only when the file exists, and any exception skips that path, so the lists stay the
            // same length.
            for (String pth : strPaths) {
                try {
                    Bitmap scaleBitmap = MyBitMapHelper.compressBitmapStream(
                            pth, 240, 240);

                    scaleBitmap = MyBitMapHelper.rotateBitmap(scaleBitmap, pth);

                    File file = new File(pth);
                    if (file.exists()) {
                        bitmaps.add(scaleBitmap);
                        paths.add(file);
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so putTheListImg may update views directly.
            putTheListImg(paths, bitmaps);
            closeDialog();
        }
    }

    /**
     * 压缩单个Bitmap图片
     * 
     */
    class PressSingleImgTask extends AsyncTask<Bitmap, Void, Void> {

        private int type = 0;
        private File file;
        private Bitmap bitmap;

        private ArrayList<File> paths = null;
        private ArrayList<Bitmap> bitmaps = null;

        public PressSingleImgTask(int type) {
            this.type = type;
        }

        @Override
        protected Void doInBackground(Bitmap... params) {

            bitmap = params[0];
            // The bitmap is written to a file named "IMG_" plus the current millisecond time, and
            // that path is then used to rotate it.
            String path = MyBitMapHelper
                    .compressBitmap(MyBaseActivityTakePhoto.this, bitmap,
                            "IMG_" + new Date().getTime());

            bitmap = MyBitMapHelper.rotateBitmap(bitmap, path);
            file = new File(path);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Type 0 (head image) gives one file and bitmap; any other type wraps them in
            // one-element lists for the album hook.
            if (type == 0) {
                putTheSingImg(file, bitmap);
            } else {
                paths = new ArrayList<File>();
                paths.add(file);
                bitmaps = new ArrayList<Bitmap>();
                bitmaps.add(bitmap);
                putTheListImg(paths, bitmaps);
            }
            closeDialog();
        }
    }

    /**
     * 压缩单个Bitmap图片,内容通过指示的图路径
     * 
     */
    class PressSingleImgTaskPath extends AsyncTask<String, Void, Void> {

        private int type = 0;
        private File file;
        private Bitmap bitmap;
        private String path;

        private ArrayList<File> paths = null;
        private ArrayList<Bitmap> bitmaps = null;

        public PressSingleImgTaskPath(int type) {
            this.type = type;
        }

        @Override
        protected Void doInBackground(String... oldPath) {

            path = oldPath[0];
            // If decoding throws IOException, file and bitmap stay null and onPostExecute passes
            // on empty lists.
            try {
                // Same 240x240 decode and rotation as the list task, but for a single path.
                bitmap = MyBitMapHelper.compressBitmapStream(path, 240, 240);
                bitmap = MyBitMapHelper.rotateBitmap(bitmap, path);
                file = new File(path);
            } catch (IOException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (type == 0) {
                putTheSingImg(file, bitmap);
            } else {
                paths = new ArrayList<File>();
                bitmaps = new ArrayList<Bitmap>();
                // On decode failure file stays null, so the album hook gets two empty lists
                // instead of null entries.
                if (file != null) {
                    paths.add(file);
                    bitmaps.add(bitmap);
                }
                putTheListImg(paths, bitmaps);
            }
            closeDialog();
        }
    }

}
