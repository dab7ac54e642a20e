package com.prinolia.myinterface;

/**
 *
 * 关联选择图片来源的dialog
 */
public interface PhotoDialogInterface {

    /**
     * 拍照
     */
    void takeCamera();

    /**
     * 获取图片
     */
    void takePhoto();
}
