/*
 * Callback through which an implementer receives a single Bitmap.
 */
package com.prinolia.myinterface;

import android.graphics.Bitmap;

public interface ClipImageCallBackInterface {
    void getBitmap(Bitmap bitmap);
}
