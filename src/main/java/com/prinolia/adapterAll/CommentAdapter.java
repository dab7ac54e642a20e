/*
 * Binds comment rows from a static list shared by every instance, so constructing a new adapter
 * replaces the data any earlier instance shows. Each row gets the commenter's avatar, using a
 * bundled default when the user or head URL is missing, plus name and time; the content is run
 * through SpannableStringUtil so emotion markers appear as images.
 */
package com.prinolia.adapterAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolia.adapter_asynctask_CommonBase.MyBaseViewHolder;
import com.prinolia.jsonbean.CommentJson;
import com.prinolia.jsonbean.User;
import com.prinolia.socilyue.R;
import com.prinolia.toolsUtil.SpannableStringUtil;

import org.kymjs.kjframe.utils.StringUtils;

import java.util.List;

/**
 * 动态详情里的评论列表。数据放在静态的data里,换数据时直接给data赋值再notifyDataSetChanged
 */
public class CommentAdapter extends BaseAdapter {

	/** 评论数据 */
	public static List<CommentJson> data;
	private Context context;

	/**
	 * Assigns the static field rather than an instance copy; a null list makes getCount return 0,
	 * so the list shows no rows.
	 */
	public CommentAdapter(Context context, List<CommentJson> list) {
		this.context = context;
		data = list;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyBaseViewHolder holder = MyBaseViewHolder.get(context, convertView, parent, position, -1, R.layout.comment_item);
		CommentJson comment = data.get(position);
		User user = comment.getUserId();
		// 评论人的头像、名字
		if (user == null || StringUtils.isEmpty(user.getUserHead())) {
			holder.setImageViewResource(R.id.comment_item_head, R.drawable.defhead);
		} else {
			holder.setImageViewURI(R.id.comment_item_head, user.getUserHead());
		}
		holder.setImageViewRadius(R.id.comment_item_head);
		// A missing user sets the name to an empty string, so a recycled row does not keep the
		// previous commenter's name.
		holder.setTextViewText(R.id.comment_item_name, user != null ? user.getUserName() : "");
		holder.setTextViewText(R.id.comment_item_time, comment.getOpenTime());
		// 评论内容,表情标记换成图片
		String content = comment.getContent() != null ? comment.getContent() : "";
		TextView contentTv = holder.getView(R.id.comment_item_content);
		contentTv.setText(SpannableStringUtil.getSpannableString(context, content));
		return holder.getConvertView();
	}
}
