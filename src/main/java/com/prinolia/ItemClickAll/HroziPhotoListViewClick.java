/*
 * Item click listener that keeps the context and MyPhotosbean passed to its constructor; its click
 * handler has an empty body.
 */
package com.prinolia.ItemClickAll;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.prinolia.jsonbean.photosbean.MyPhotosbean;

public class HroziPhotoListViewClick implements AdapterView.OnItemClickListener {

	private Context context;
	private MyPhotosbean photoBean;

	public HroziPhotoListViewClick(Context context, MyPhotosbean photo) {
		this.context = context;
		photoBean = photo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
