package com.prinolia.adapter_asynctask_CommonBase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter基类
 * 
 * @param <T>
 *            集合数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter
{
	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 数据集合
	 */
	protected List<T> datas;

	/**
	 * 正常数据顶部、头像布局
	 */
	protected int[] layoutIds;
	/**
	 * 顶部几个header
	 */
	protected int topN;
	/**
	 * 是否需要刷新头部数据
	 */
	protected boolean topReview;

	protected LayoutInflater layoutInflater;

	/**
	 * 当前的pagePosition
	 */
	protected int pagePosition;

	/***
	 * 带pagePosition参数 , 记录当前条目所在的pagePosition
	 * 
	 * @param context
	 *            Adapter Context
	 * @param datas
	 *            adapter数据
	 * @param topN
	 *            头部个数(不需要可以传 -1)
	 * @param topReview
	 *            头部是否需要刷新
	 * @param pagePosition
	 *            当前的pagePosition
	 * @param layoutIds
	 *            正常布局 , 特殊布局
	 */
	public MyBaseAdapter(Context context, List<T> datas, int topN, boolean topReview, int pagePosition, int... layoutIds)
	{
		// layoutIds needs at least one entry: normal rows always use layoutIds[0], and header rows
		// use layoutIds[1] when it is present.
		this.context = context;
		// datas is kept by reference and not copied, so changes to the caller's list appear after
		// notifyDataSetChanged.
		this.datas = datas;
		this.layoutIds = layoutIds;
		this.topN = topN;
		this.topReview = topReview;
		this.pagePosition = pagePosition;
		layoutInflater = LayoutInflater.from(context);
	}

	/***
	 * 无pagePosition参数 , 用来设置是否刷新头部数据
	 * 
	 * @param context
	 *            Adapter Context
	 * @param datas
	 *            adapter数据
	 * @param topN
	 *            头部个数(不需要可以传 -1)
	 * @param topReview
	 *            头部是否需要刷新
	 * @param layoutIds
	 *            正常布局 , 特殊布局
	 */
	public MyBaseAdapter(Context context, List<T> datas, int topN, boolean topReview, int... layoutIds)
	{

		// Without a pagePosition argument the adapter records page 0.
		this(context, datas, topN, topReview, 0, layoutIds);
	}

	/***
	 * 最基本的方法 , 有头部 , 头部刷新
	 * 
	 * @param context
	 *            Adapter Context
	 * @param datas
	 *            adapter数据
	 * @param topN
	 *            头部个数(不需要可以传 -1)
	 * @param layoutIds
	 *            正常布局 , 特殊布局
	 */
	public MyBaseAdapter(Context context, List<T> datas, int topN, int... layoutIds)
	{
		this(context, datas, topN, true, 0, layoutIds);
	}

	/***
	 * 有头部 , 头部刷新 , 并且需要传当前的pagePosition
	 * 
	 * @param context
	 *            Adapter Context
	 * @param datas
	 *            adapter数据
	 * @param topN
	 *            头部个数(不需要可以传 -1)
	 * @param pagePosition
	 *            当前的pagePosition
	 * @param layoutIds
	 *            正常布局 , 特殊布局
	 */
	public MyBaseAdapter(Context context, List<T> datas, int topN, int pagePosition, int... layoutIds)
	{
		this(context, datas, topN, true, pagePosition, layoutIds);
	}

	/***
	 * 最基础的Adapter , 无头部
	 * 
	 * @param context
	 *            Adapter Context
	 * @param datas
	 *            adapter数据
	 * @param layoutIds
	 *            正常布局 , 特殊布局
	 */
	public MyBaseAdapter(Context context, List<T> datas, int... layoutIds)
	{
		// -1 means no header rows, because every position is greater than it.
		this(context, datas, -1, true, 0, layoutIds);
	}

	/***
	 * 无头部 , 需要传当前的pagePosition
	 * @param context
	 * @param datas
     * @param pagePosition
     * @param canNull
     * @param layoutIds
     */
	// 为了区别第三个参数topN
	public MyBaseAdapter(Context context, List<T> datas, int pagePosition, String canNull, int...  layoutIds) {

		this(context, datas, -1, true, pagePosition, layoutIds);
	}

	@Override
	public int getCount()
	{
		// A null list shows as empty instead of failing.
		return datas != null ? datas.size() : 0;
	}

	/***
	 * @param position
	 *            position
	 * @return The data at the specified position, or null when there are no datas.
	 */
	@Override
	public T getItem(int position)
	{
		// Null comes back only when datas is null; any position is otherwise passed to the list
		// unchanged.
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are plain positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder picks its layout with the same position <= topN test used below. Both checks
		// must stay in step, or a header would be bound to a normal layout.
		MyBaseViewHolder holder = MyBaseViewHolder.get(context, convertView, parent, position, topN, layoutIds);
		// 当数据来自于头部数据[0-1]是集合、头像布局
		if (position <= topN)
		{
			// topN is the index of the last header row, not a count. With topN = 1, positions 0
			// and 1 go to convertTopN. With -1 no position qualifies.
			convertTopN(holder, getItem(position), position);
		} else
		{

			convertItem(holder, getItem(position), position);
		}
		return holder.getConvertView();
	}

	/***
	 * 设置正常数据布局
	 * 
	 * @param helper
	 *            holder
	 * @param item
	 *            数据
	 * @param position
	 *            位置
	 */
	public abstract void convertItem(MyBaseViewHolder helper, T item, int position);

	/***
	 * 设置头部/头像布局
	 * 
	 * @param helper
	 *            holder
	 * @param item
	 *            头部/头像数据
	 * @param position
	 *            位置
	 */
	public abstract void convertTopN(MyBaseViewHolder helper, T item, int position);

}
