/*
 * Binds MovingMain feed posts: author details, text, up to three photos, a relative age, praise
 * and comment counts, and, for type 2, a delete control on the user's own posts. Praise taps call
 * MyWorkRunnableHandler.praise and, on success, toggle the position-keyed state maps, redraw the
 * row, update the item, and for type 2 push it back through MyMovingActivity.setPositionData. A
 * successful delete reloads the list through MyMovingActivity's static layout.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseAdapter;
import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.httpUtil.MyWorkRunnableHandler;
import com.prinolia.jsonbean.MovingMain;
import com.prinolia.jsonbean.photosbean.MyPhotosbean;
import com.prinolia.socilyue.MyMovingActivity;
import com.prinolia.socilyue.R;
import com.prinolia.socilyue.ViewPager_Photos;
import com.prinolia.toolsUtil.dataUtils.MyDateUtils;
import com.prinolia.toolsUtil.publicInfo.MyPublicInfos;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Binds feed items. convertItem stores praiseStates and praiseCounts by list position, and the
 * praise click handler reads them by list position.
 */
public class MovingAdapter extends MyBaseAdapter<MovingMain> {
	private Map<Integer, Boolean> praiseStates = new HashMap<Integer, Boolean>();
	private Map<Integer, Integer> praiseCounts = new HashMap<Integer, Integer>();
	private ListView pullableListView;
	private int type;
	private int vipColor = R.color.vipTxtColor;
	private int nameColor = R.color.nameTxtColor;
	private int[] imgids = {R.id.moving_content_photo1,R.id.moving_content_photo2,R.id.moving_content_photo3};
	/**
	 * Every constructor call overwrites this static field with its adapter argument, not with the
	 * instance being built.
	 */
	public static MovingAdapter adapter = null;
	public MovingAdapter(Context context, List<MovingMain> datas, int topN,
			boolean topReview, int[] layoutIds,MovingAdapter adapter,ListView listView,int type) {
		super(context, datas, topN, topReview, layoutIds);
		this.type = type;
		this.pullableListView = listView;
		MovingAdapter.adapter = adapter;
	}
	/**
	 * Passes topN -1 and topReview true to the main constructor; the list and type arguments come
	 * in a different order than there.
	 */
	public MovingAdapter(Context context, List<MovingMain> datas, int[] layoutIds,int type,ListView listViews,MovingAdapter adapter) {
		this(context,datas,-1,true,layoutIds,adapter,listViews,type);
	}


	/**
	 * Writes a line to standard output after each base refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		System.out.println("正在执行notifyDataSetChanged。。。");
	}


	@Override
	public void convertTopN(MyBaseViewHolder holder, MovingMain t, int position) {
	}


	@Override
	public void convertItem(final MyBaseViewHolder holder, final MovingMain t, final int position) {
		///////////发动态人 信息//////////////
		holder.setImageViewURI(R.id.moving_head_img, t.getMovementObj().getUserId().getUserHead());
		holder.setTextViewText(R.id.moving_name, t.getMovementObj().getUserId().getUserName());
		holder.setTextViewColor(R.id.moving_name, t.getMovementObj().getUserId().getIfVip().equalsIgnoreCase("Y")?vipColor:nameColor);
		holder.setTextViewText(R.id.moving_sex_age, t.getMovementObj().getUserId().getUserAge());
		// Sex "b" in any case gets the sexm icon and background; every other value, including
		// empty, gets the sexg pair.
		if("b".equalsIgnoreCase(t.getMovementObj().getUserId().getUserSex())){
			holder.setTextViewDrawable(R.id.moving_sex_age, R.drawable.sexm);
			holder.setTextViewBackgroundDrawable(R.id.moving_sex_age, R.drawable.bg_textview_sexm);
		}else{
			holder.setTextViewDrawable(R.id.moving_sex_age, R.drawable.sexg);
			holder.setTextViewBackgroundDrawable(R.id.moving_sex_age, R.drawable.bg_textview_sexg);			
		}
		holder.setViewVisible(R.id.moving_vip, t.getMovementObj().getUserId().getIfVip().equalsIgnoreCase("Y")?View.VISIBLE:View.INVISIBLE);
		/////////////动态信息//////////////
		holder.setTextViewText(R.id.moving_content, t.getMovementObj().getContent());
		// All three photo slots are hidden first so a reused row never shows an earlier post's
		// photos when this post has fewer or none.
		holder.setViewVisible(imgids[0], View.GONE);
		holder.setViewVisible(imgids[1], View.GONE);
		holder.setViewVisible(imgids[2], View.GONE);
		if(!StringUtils.isEmpty(t.getMovementObj().getImgUrl())){
			// Every comma-separated URL goes into the list handed to the photo pager, but at most
			// three are shown; for "a,b,c,d" four beans are built, slots 0 to 2 show a to c, and
			// tapping slot i opens the pager at index i of the full list.
			String[] imgs = t.getMovementObj().getImgUrl().split(",");
			final List<MyPhotosbean> list = new ArrayList<MyPhotosbean>();
			for(String str:imgs){
				MyPhotosbean bean = new MyPhotosbean();
				bean.setUrl(str);
				bean.setTag(1);
				list.add(bean);
			}
			for(int i = 0;i < (imgs.length > 3 ? 3 : imgs.length);i++){
				// Copies i into a final local so each listener keeps its own slot index.
				final int s = i;
				holder.setImageViewURI(imgids[i], imgs[i]);
				holder.setViewVisible(imgids[i], View.VISIBLE);
				holder.setOnClickListener(imgids[i], new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ViewPager_Photos.actionStart(context, list,s);						
					}
				});
			}
		}
		/////////////发动态时间//////////////
		Date doTime = MyDateUtils.strToDate("yyyy-MM-dd HH:mm:ss", t.getMovementObj().getOpenTime());//发布时间	
		// The age is split into whole days, leftover hours and leftover minutes, and only the
		// largest non-zero unit is shown: for 26 h 30 min, day is 1, hour 2, min 30, so the text
		// is the days form with 1; anything under a minute shows 0 minutes. The open time must
		// parse in this pattern for doTime to be usable.
		long between = System.currentTimeMillis()-doTime.getTime();	
		long day=between/(24*60*60*1000);
		long hour=(between/(60*60*1000)-day*24);
		long min=((between/(60*1000))-day*24*60-hour*60);
		String timeago = "";
		timeago=day!= 0?day+"天前":hour!=0?hour+"小时前":min+"分钟前";		
		holder.setTextViewText(R.id.moving_timeago,timeago);
		/////////////点赞 评论//////////////
		String ifAgree = t.getIfAgree();
		// The praise state and count are stored under this list position for the click handler to
		// read and update; getIfAgree must not be null.
		if(ifAgree.equalsIgnoreCase("Y")){
			holder.setTextViewDrawable(R.id.moving_praise,
					R.drawable.praise_selected);
			praiseStates.put(position, true);
		}else{
			holder.setTextViewDrawable(R.id.moving_praise,
					R.drawable.praise_unselected);
			praiseStates.put(position, false);
		}
		// A zero count shows the placeholder word instead of "0".
		holder.setTextViewText(R.id.moving_praise, t.getAgreeCount() == 0 ? "赞":String.valueOf(t.getAgreeCount()));
		praiseCounts.put(position, t.getAgreeCount());
		// The listener is set directly on the view, replacing any listener a reused row carried.
		TextView moving_praise = (TextView) holder.getView(R.id.moving_praise);
		final String mid = t.getMovementObj().getId();
		moving_praise.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The request sends "del" when the stored state is praised and "add" otherwise;
				// the state is read at tap time, before the success callback flips it.
				new MyWorkRunnableHandler() {
					
					@Override
					public void onRunLoginSuccess(String content) {						
						// On success the state toggles, so praised with 5 becomes unpraised with
						// 4, and the item t is updated to match so a later rebind shows the same
						// values; the increase branch writes the number without the zero check.
						if(praiseStates.get(position)){
							praiseStates.put(position,false);
							praiseCounts.put(position, praiseCounts.get(position)-1);
							holder.setTextViewDrawable(R.id.moving_praise,
									R.drawable.praise_unselected);
							holder.setTextViewText(R.id.moving_praise, praiseCounts.get(position) == 0 ? "赞":""+String.valueOf(praiseCounts.get(position)));
							t.setIfAgree("N");
							t.setAgreeCount(praiseCounts.get(position));
						}else{
							praiseStates.put(position,true);
							praiseCounts.put(position, praiseCounts.get(position)+1);
							holder.setTextViewDrawable(R.id.moving_praise,
									R.drawable.praise_selected);
							holder.setTextViewText(R.id.moving_praise, ""+String.valueOf(praiseCounts.get(position)));
							t.setIfAgree("Y");
							t.setAgreeCount(praiseCounts.get(position));
						}
						// Only type 2 copies the changed item back to MyMovingActivity by
						// position.
						if(type == 2){
							MyMovingActivity.setPositionData(t, position);
						}
					}
					
					// Login failure and connection errors leave the state, row and item unchanged.
					@Override
					public void onRunLoginFail(String loginFail) {
					}
					
					@Override
					public void onRunConnectError(String connErr) {
					}
				}.praise(mid,MyPublicInfos.getUserId(context),praiseStates.get(position)?"del":"add");
			}
		});
		holder.setTextViewText(R.id.moving_comment, t.getCommentCount() == 0 ? "评论":String.valueOf(t.getCommentCount()));
		// The delete button is shown and wired only when the post's author id equals the logged-in
		// user id, ignoring case, and type is 2.
		if(MyPublicInfos.getUserId(context).equalsIgnoreCase(t.getMovementObj().getUserId().getUserid()) && type == 2){
			holder.setViewVisible(R.id.moving_delete, View.VISIBLE);
			ImageView moving_delete = (ImageView) holder.getView(R.id.moving_delete);
			moving_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button is wired only when type is 2 and type is set only in the
					// constructor, so this check always passes.
					if(type != 1){		//type = 2；删除动态
						new MyWorkRunnableHandler() {							
							@Override
							public void onRunLoginSuccess(String content) {
								// After a successful delete the whole list reloads through the
								// activity's static layout instead of removing the row here.
								MyMovingActivity.pullToRefreshLayout.autoRefresh();
								Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
							}						
							@Override
							public void onRunLoginFail(String loginFail) {
							}						
							@Override
							public void onRunConnectError(String connErr) {
							}
						}.deleteMoving(mid,"del");
					}
				}
			});
		}
	}
}
