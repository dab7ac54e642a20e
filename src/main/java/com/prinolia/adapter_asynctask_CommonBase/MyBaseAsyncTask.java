package com.prinolia.adapter_asynctask_CommonBase;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.prinolia.pulltorefresh.pullablelayout.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载基类
 * 
 * @param <T>
 *            数据集合
 */
@SuppressWarnings("SameParameterValue")
public abstract class MyBaseAsyncTask<T> extends AsyncTask<Void, Void, List<T>>
{
	/**
	 * 正常的数据
	 */
	protected List<T> pullListInfos;

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 下拉集合布局
	 */
	protected ListView listView;
	/**
	 * 是否是在刷新
	 */
	protected boolean isRef = true;
	/**
	 * 下拉框架.....如果是ScrollView 或者 GridView时，可以传null
	 */
	protected PullToRefreshLayout pullToRefreshLayout;

	/**
	 * 当次加载/刷新 选中的position
	 */
	protected int selectItemPosition = 0;

	/**
	 * 每个列表的当前页码 , 从 0 开始
	 */
	private static Map<ListView, Integer> pages = new WeakHashMap<ListView, Integer>();

	/**
	 * 加载完成后回传给setBackListInfo , 用于识别数据所属的页面
	 */
	protected int pagePosition = 0;
	/**
	 * 是否开启了topReview刷新头部
	 */
	protected boolean topReview;
	/**
	 * 头部标识
	 */
	protected int topN;
	/**
	 * 正常布局 , 特殊布局
	 */
	protected int[] layoutIds;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param listView
	 *            要设置Adapter的ListView
	 * @param pullListInfos
	 *            adapter数据
	 * @param pullToRefreshLayout
	 *            支持下拉刷新上拉加载的控件
	 * @param isRef
	 *            是否是在刷新
	 * @param pageposition
	 *            页码 , 用于区分数据所属的页面
	 * @param topN
	 *            头部个数
	 * @param topReview
	 *            是否刷新头部
	 * @param layoutIds
	 *            正常数据 , 头部数据
	 */
	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int topN, boolean topReview, int[] layoutIds)
	{

		this.context = context;
		this.listView = listView;
		this.pullListInfos = pullListInfos;
		this.pullToRefreshLayout = pullToRefreshLayout;
		this.isRef = isRef;
		this.pagePosition = pageposition;
		this.topN = topN;
		this.topReview = topReview;
		this.layoutIds = layoutIds;
	}

	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pageposition, int topN, int[] layoutIds)
	{
		this(context, listView, pullListInfos, pullToRefreshLayout, isRef, pageposition, topN, true, layoutIds);

	}

	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, PullToRefreshLayout pullToRefreshLayout, boolean isRef,
			int pagePosition, int[] layoutIds)
	{
		this(context, listView, pullListInfos, pullToRefreshLayout, isRef, pagePosition, -1, true, layoutIds);
	}

	/***
	 * 无下拉控件 , 刷新模式 , 带头部 , 是否刷新头部可指定
	 */
	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, int pagePosition, int topN, boolean topReview,
			int[] layoutIds)
	{
		this(context, listView, pullListInfos, null, true, pagePosition, topN, topReview, layoutIds);
	}

	/***
	 * 无下拉控件 , 刷新模式 , 带头部并刷新头部
	 */
	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, int pagePosition, int topN, int[] layoutIds)
	{
		this(context, listView, pullListInfos, null, true, pagePosition, topN, true, layoutIds);
	}

	/***
	 * 默认不带头部
	 * 
	 * @param context
	 *            上下文
	 * @param listView
	 *            要加载数据的listView
	 * @param pullListInfos
	 *            数据集合
	 * @param pageposition
	 *            当前的页面所在的position
	 * @param layoutIds
	 *            集合控件布局-- 头像布局
	 */
	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, int pageposition, int[] layoutIds)
	{
		this(context, listView, pullListInfos, null, true, pageposition, -1, true, layoutIds);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param listView
	 *            要加载的控件
	 * @param pullListInfos
	 *            数据
	 * @param layoutIds
	 *            集合控件布局-- 头像布局
	 */
	public MyBaseAsyncTask(Context context, ListView listView, List<T> pullListInfos, int[] layoutIds)
	{
		this(context, listView, pullListInfos, null, true, 0, -1, true, layoutIds);
	}

	@Override
	protected List<T> doInBackground(Void... params)
	{
		if (isRef)
		{
			// A refresh starts a new list instead of appending, so the list the caller passed in
			// is left unchanged.
			pullListInfos = new ArrayList<T>();
			// The page is kept per ListView, so a refresh restarts paging for this list only.
			pages.put(listView, 0);
		}
		int page = pages.containsKey(listView) ? pages.get(listView) : 0;
		// This runs on the worker thread and must not return null. An empty page appends nothing,
		// but page still advances.
		List<T> listInfo = getInfos(page);
		// This is the row count before this page is added. For example, 20 rows loaded plus 10
		// fetched gives 20. After a refresh it is 0.
		selectItemPosition = pullListInfos.size();
		if (pullToRefreshLayout != null)
		{
			// Touch on the pull layout is off only while rows are appended, and is turned back on
			// afterwards.
			pullToRefreshLayout.setCanTouch(false);
		}
		for (T t : listInfo)
		{
			pullListInfos.add(t);
		}
		if (pullToRefreshLayout != null)
		{
			pullToRefreshLayout.setCanTouch(true);
		}

		// 为页面设置数据
		setBackListInfo(this.pagePosition, pullListInfos);

		// This advances only after the load and callback have completed, so the next non-refresh
		// call asks for the following page.
		pages.put(listView, page + 1);
		// The same list given to setBackListInfo on the worker thread is handed to onPostExecute.
		return pullListInfos;
	}

	/***
	 * 加载完成后回传数据 , pagePosition 用于识别数据所属的页面
	 * 
	 * @param pagePosition
	 *            页面所在位置
	 * @param pullListInfos
	 *            加载完成的数据
	 */
	public abstract void setBackListInfo(int pagePosition, List<T> pullListInfos);

	/**
	 * 获取数据
	 * 
	 * @param page
	 *            第几页数据，**从0开始**
	 * @return 该页数据
	 */
	public abstract List<T> getInfos(int page);

	@Override
	protected void onPostExecute(final List<T> result)
	{

		// onPostExecute runs on the main thread, so this Handler binds to the main looper. Its
		// body runs in a later message, after the current one finishes.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// pullToRefreshLayout may be null. isRef decides whether the refresh indicator or
				// the load-more indicator is finished.
				if (pullToRefreshLayout != null)
				{
					if (isRef)
					{
						pullToRefreshLayout.refreshFinish(0);
					} else
					{

						pullToRefreshLayout.loadmoreFinish(0);
					}
				}
				// The adapter gets its own copy, so later changes to pullListInfos do not reach
				// the adapter's list.
				List<T> lists = new ArrayList<T>();
				for (T t : result)
				{
					lists.add(t);
				}
				adapterChanged(lists, selectItemPosition);

				// This scrolls to the last row that existed before the load. With 20 earlier rows
				// it selects 19; on a refresh it stays at 0. listView must not be null.
				listView.setSelection(selectItemPosition > 0 ? selectItemPosition - 1 : selectItemPosition);
			}
		}.sendEmptyMessage(0);
	}

	/**
	 * 显式调用的adapter更改方法，你可以通过复写该方法来调用相应ListView Adapter的方法
	 * 
	 * @param lists
	 *            获取到的集合数据
	 * @param positionTop
	 *            本次加载前已有的数据条数
	 */
	public abstract void adapterChanged(List<T> lists, int positionTop);
}
