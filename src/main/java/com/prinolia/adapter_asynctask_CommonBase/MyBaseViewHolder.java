package com.prinolia.adapter_asynctask_CommonBase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinolia.socilyue.R;
import com.prinolia.viewUI.MyHeadImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * ViewHodler基类
 * 
 */
public class MyBaseViewHolder
{
	private SparseArray<View> mViews;
	private View convertView;
	private int position;
	private Context context;
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoaderConfiguration configuration;
	private File cacheFile;

	// 默认图片
	private int defImg = R.drawable.defhead;
	// 布局类型标记：0 为头部布局，1 为正常布局
	private int rowType = 1;
	private int topN;

	/**
	 * This constructor only prepares the image loader. No row is inflated and mViews stays null,
	 * so the view setters need a holder made by get().
	 */
	public MyBaseViewHolder(Context context)
	{
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		initImageLoader();
	}

	public MyBaseViewHolder(Context context, ViewGroup parent, int layoutId, int position, int rowType)
	{
		this.context = context;
		this.position = position;
		imageLoader = ImageLoader.getInstance();
		this.mViews = new SparseArray<View>();
		// attachToRoot is false because the ListView adds the row itself; parent still supplies
		// the layout params.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.rowType = rowType;
		// The holder is stored as the row's tag and getHolder reads it back with a cast, so
		// nothing else may overwrite the root view's tag.
		convertView.setTag(this);
		// ImageLoader.getInstance() is process-wide, and init is called again for every holder
		// built.
		initImageLoader();
	}

	private void initImageLoader()
	{
		// The disk cache in this directory has no size limit.
		cacheFile = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		configuration = new ImageLoaderConfiguration.Builder(context).discCache(new UnlimitedDiscCache(cacheFile)).build();
		imageLoader.init(configuration);
		options = new DisplayImageOptions.Builder().showImageOnLoading(defImg) // 设置图片在加载期间显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置是否缓存在SD卡中
				.build();
	}

	public static MyBaseViewHolder get(Context context, View convertView, ViewGroup parent, int position, int topN, int... layoutIds)
	{

		// 头部使用 layoutIds[1]（没有时用 layoutIds[0]），正常数据使用 layoutIds[0]
		if (position <= topN)
		{
			// A header row keeps a recycled holder only if its rowType is not 1, meaning it was built
			// as a header (0); a new holder gets rowType 0. With a single layout id, headers share
			// layoutIds[0].
			return getHolder(context, convertView, parent, position, topN, 1, 0, layoutIds.length > 1 ? layoutIds[1] : layoutIds[0]);
		} else
		{
			// Normal rows reject holders with rowType 0 and build new ones with rowType 1.
			return getHolder(context, convertView, parent, position, topN, 0, 1, layoutIds[0]);
		}
	}

	/**
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param position
	 * @param rebuildType
	 *            复用的Holder的rowType等于该值时需要重新创建
	 * @param newType
	 *            如果创建之后设置的rowType
	 * @param layoutId
	 * @return
	 */
	private static MyBaseViewHolder getHolder(Context context, View convertView, ViewGroup parent, int position, int topN, int rebuildType, int newType,
			int layoutId)
	{
		boolean isCreate = false;// 是否需要创建
		MyBaseViewHolder holder = null;
		if (convertView == null)
		{
			isCreate = true;
		} else
		{
			// Every recycled row must come from this class, because the tag is cast without a
			// check.
			holder = (MyBaseViewHolder) convertView.getTag();
			// position is updated even when this holder is about to be replaced. The replacement
			// gets the same position from its constructor.
			holder.position = position;
			// rowType is only ever 0 or 1, so a match means the holder belongs to the other row type.
			// For example, a header at position 0 given a recycled normal row (rowType 1) is rebuilt.
			if (holder.rowType == rebuildType)
			{
				isCreate = true;
			}
		}
		return isCreate ? new MyBaseViewHolder(context, parent, layoutId, position, newType) : holder;
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId)
	{
		// Each id is searched in the row once and then served from mViews. A lookup that finds
		// nothing stores null, so that id is searched again next time.
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = convertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// This cast is unchecked: the caller's target type must match the real view, or the
		// assignment throws ClassCastException.
		return (T) view;
	}

	public View getConvertView()
	{
		return convertView;
	}

	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param txt
	 * @return
	 */
	public MyBaseViewHolder setTextViewText(int viewId, String txt)
	{
		TextView tv = getView(viewId);
		tv.setText(txt);
		return this;
	}

	/**
	 * 为TextView设置Drawable
	 * 
	 * @param viewId
	 * @param drawId
	 * @return
	 */
	public MyBaseViewHolder setTextViewDrawable(int viewId, int drawId)
	{
		Drawable drawable = context.getResources().getDrawable(drawId);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		TextView tv = getView(viewId);
		// Only the left drawable is set; the top, right and bottom ones are cleared.
		tv.setCompoundDrawables(drawable, null, null, null);
		return this;
	}

	/**
	 * 为TextView设置背景Drawable
	 * 
	 * @param viewId
	 * @param drawId
	 * @return
	 */
	public MyBaseViewHolder setTextViewBackgroundDrawable(int viewId, int drawId)
	{
		TextView tv = getView(viewId);
		tv.setBackgroundDrawable(context.getResources().getDrawable(drawId));
		return this;
	}

	/**
	 * 为TextView设置颜色
	 * 
	 * @param viewId
	 * @param resColor
	 * @return
	 */
	public MyBaseViewHolder setTextViewColor(int viewId, int resColor)
	{
		// resColor is a color resource id, not a color value.
		ColorStateList csl = context.getResources().getColorStateList(resColor);
		TextView tv = getView(viewId);
		tv.setTextColor(csl);
		return this;
	}

	/**
	 * 为ImageView设置图片资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public MyBaseViewHolder setImageViewResource(int viewId, int resId)
	{
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 为ImageView设置图片Bitmap
	 * 
	 * @param viewId
	 * @param bitmap
	 * @return
	 */
	public MyBaseViewHolder setImageViewBitmap(int viewId, Bitmap bitmap)
	{
		ImageView iv = getView(viewId);
		iv.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * 为ImageView设置图片URI 调用ImageLoader
	 * 
	 * @param viewId
	 * @param url
	 * @return
	 */
	public MyBaseViewHolder setImageViewURI(int viewId, String url)
	{
		ImageView iv = getView(viewId);
		// This uses the options built in initImageLoader, so defImg shows until the URL has
		// loaded.
		imageLoader.displayImage(url, iv, options);
		return this;
	}

	/* 为指定的ImageView设置图片URI */
	public MyBaseViewHolder setImageViewURI(ImageView view ,String url)
	{
		imageLoader.displayImage(url, view, options);
		return this;
	}

	/**
	 * 为ImageView设置背景资源
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public MyBaseViewHolder setImageViewBackgroundResource(int viewId, int resId)
	{
		ImageView iv = getView(viewId);
		iv.setBackgroundResource(resId);
		return this;
	}

	/**
	 * 为ImageView设置背景Drawable
	 * 
	 * @param viewId
	 * @param drawId
	 * @return
	 */
	public MyBaseViewHolder setImageViewBackgroundDrable(int viewId, int drawId)
	{
		ImageView iv = getView(viewId);
		iv.setBackgroundDrawable(context.getResources().getDrawable(drawId));
		return this;
	}

	/**
	 * 为Button按钮设置字符串
	 * 
	 * @param viewId
	 * @param txt
	 * @return
	 */
	public MyBaseViewHolder setButtonText(int viewId, String txt)
	{
		Button btn = getView(viewId);
		btn.setText(txt);
		return this;
	}

	/***
	 * 为View设定 Tag
	 */
	public MyBaseViewHolder setTag(int viewId, String tag)
	{
		View view = getView(viewId);
		// Use this for child views only. If viewId is the row root, it replaces the holder stored
		// in that tag.
		view.setTag(tag);
		return this;
	}

	public MyBaseViewHolder setViewVisible(int viewId, int visible)
	{
		View view = getView(viewId);
		// visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
		view.setVisibility(visible);
		return this;
	}

	public MyBaseViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener)
	{
		View view = getView(viewId);
		view.setOnClickListener(clickListener);
		return this;
	}

	/**
	 * 设置评论条
	 * 
	 * @return
	 */
	public MyBaseViewHolder setRatingBarNumber(int viewId, float star)
	{
		RatingBar view = getView(viewId);
		view.setRating(star);
		return this;
	}

	/**
	 * 画圆角框
	 * 
	 * @param viewId
	 */
	public MyBaseViewHolder setImageViewRadius(int viewId)
	{
		// The view must be a MyHeadImageView, and the radius is always 5.
		MyHeadImageView view = getView(viewId);
		view.setBorderRadius(5);

		return this;
	}
}
