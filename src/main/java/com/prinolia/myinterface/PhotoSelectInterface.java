package com.prinolia.myinterface;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * selectPhotos --select photo localPath List
 *
 * 返回选择的图片接口
 */
public interface PhotoSelectInterface {
    /**
     * Receives the selected photos as a list of local path strings.
     */
    public void getPhotoSelect(ArrayList<String> selectPhotos);

    /**返回选择的图片接口,返回路径,Bitmap,和SelectList
     * Interface Use for get the localPath
     */
    public interface PhotoSetSourceInterface {
        /**
         * Delivers one chosen path, its Bitmap and the whole selection list in a single call.
         */
        public void setPhotoSelect(String selectPhoto, Bitmap selectedImg, ArrayList<String> selectPhotoList);
    }
}
