/*
 * Binds photo beans to a horizontal image list. Rows handled by convertTopN always show a fixed
 * add-photo drawable. Every other row shows the bean's own image, loaded from its URL when its tag
 * is 1 or taken from its in-memory bitmap otherwise, and that image is then rounded.
 */
package com.prinolia.adapterAll;

import android.content.Context;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.socilyue.R;

import java.util.List;

public class MyPhotosHorListViewAdapter extends MyBaseAdapter<MyPhotosbean> {

    public MyPhotosHorListViewAdapter(Context context, List<MyPhotosbean> datas,
                                      int topN, int[] layoutIds) {
        super(context, datas, topN, layoutIds);
    }

    @Override
    public void convertTopN(MyBaseViewHolder holder, MyPhotosbean t, int position) {
        holder.setImageViewResource(R.id.photoHorizListImg,
                R.drawable.add_photo2);
    }

    @Override
    public void convertItem(MyBaseViewHolder holder, MyPhotosbean t, int position) {
        // tag 1: image loaded from a URL, otherwise a local bitmap
        if (t.getTag() == 1) {
            holder.setImageViewURI(R.id.photoHorizListImg, t.getUrl());
        } else {
            holder.setImageViewBitmap(R.id.photoHorizListImg, t.getBitmap());
        }
        // Rounding runs after either image source is set, so URL and bitmap rows get the same
        // shape.
        holder.setImageViewRadius(R.id.photoHorizListImg);
    }
}
