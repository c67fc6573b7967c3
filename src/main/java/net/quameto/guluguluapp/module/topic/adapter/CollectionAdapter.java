/*
 * Lists a user's collected items, each of which is a post or a comment, with a separate row layout
 * and holder for each kind. getView picks the layout from the item's content type and fills the
 * shared header through bindCommon. It then binds either the post content or the comment's voice
 * clip and text. In select mode 1 each row shows a choose image whose picture follows the item's
 * isChoose value. selectMode is shared state read by both bindCommon and getView, and every row
 * click is forwarded to onChooseClick through CollectionItemClickListener.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.module.topic.bean.CollectionModel;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * @comment 收藏
 */
public class CollectionAdapter extends BaseCircleAdapter<CollectionModel> {
	/**
	 * Each PostHolder passes this value to its content view when the holder is created.
	 */
	protected ListView listView;
	/**
	 * A value of 0 hides the choose images. A value of 1 shows them and attaches listeners.
	 * bindCommon shows the image for any other nonzero value, but getView then hides it again.
	 */
	private int selectMode;

	public CollectionAdapter(Context context, List<CollectionModel> list) {
		super(context, list);
	}

	public void setSelectMode(int mode) {
		this.selectMode = mode;
	}

	@SuppressWarnings("deprecation")
	public void bindCommentItem(final int position, final CommentHolder holder, final View view) {
		final CollectionModel commentModel = list.get(position);
		bindCommon(commentModel, holder, view);
		
		// The voice part shows only when the content and its vic both exist. len is parsed as an
		// int for the width, so a non-numeric len throws NumberFormatException.
		if(commentModel.getContent()!=null && commentModel.getContent().vic!=null){
			holder.voiceView.setVisibility(View.VISIBLE);
			final String len = commentModel.getContent().vic.len;
			setItemWidth(holder.voiceView, Integer.valueOf(len));
			// The label is the length followed by a double quote, for example 12".
			holder.voiceView.setText(len + "\"");
			holder.voiceView.setOnClickListener(new VoiceClickListener(this, holder, commentModel));
		}else{
			holder.voiceView.setVisibility(View.GONE);
		}
		int highlightColor = context.getResources().getColor(R.color.orange);
		int textColor = context.getResources().getColor(R.color.cl_4c);
		// The color info has to be computed here, because the reply text reads locationColorInfos
		// just below.
		commentModel.setLocationsAndColorInfoWithoutNickname(highlightColor, textColor);
		
		// Visibility depends on the content having txt, but the text actually displayed is
		// commentModel.comment.
		if(commentModel.getContent()!=null && commentModel.getContent().getTxt()!=null){
			holder.replyText.setLocationAndColors(commentModel.locationColorInfos);
			holder.replyText.setText(commentModel.comment);
			holder.replyText.setVisibility(View.VISIBLE);
		}else{
			holder.replyText.setVisibility(View.GONE);
		}

	}

	public void bindPostItem(int position, PostHolder holder, final View view) {
		CollectionModel post = list.get(position);
		bindCommon(post, holder, view);
		holder.contentView.setReportType(9);
		// An objectType above 6 uses the three-argument setContent with true; lower values pass an
		// empty string instead.
		if(post.objectType>6){
			holder.contentView.setContent(post.getContent(), position, true);
		}else{
			holder.contentView.setContent(post.getContent(), "", position);
		}
		
		
	}

	@SuppressWarnings("deprecation")
	public void setItemWidth(View voiceView, int time) {
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
		if (time == 60) {
			rl.width = (int) context.getResources().getDimension(R.dimen.a_440);
		} else {
			rl.width = (int) context.getResources().getDimension(R.dimen.a_130) + (time / 5) * 28;
		}

	}

	public void bindCommon(CollectionModel post, CollectionHolder holder, View view) {
		MultimediaUtil.loadBigImage(post.getPortraitUrl(), holder.headImage, R.drawable.quanziyonghu_xiao);
		holder.nameText.setText(post.getNickname());
		holder.timeText.setText(post.getFriendlyTime());
		if (selectMode == 0) {
			holder.chooseImage.setVisibility(View.GONE);
		} else {
			holder.chooseImage.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Subtracts 1 from the content type, so types 1 and 2 map to 0 and 1, which matches the two
	 * view types reported by getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getContentType()-1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		PostHolder postHolder = null;
		CommentHolder commentHolder = null;
		// The 1 is added back so the value can be compared with the TopicContentType values.
		int type=getItemViewType(position)+1;
		
		if (view == null) {
			if (type == YoYoEnum.TopicContentType.Post.getValue()) {
				view = LayoutInflater.from(context).inflate(R.layout.item_setting_collection_post_yoyo, null);
				postHolder = new PostHolder(this, view);
				postHolder.contentView.setAdapter(this);
				view.setTag(postHolder);
			} else if (type == YoYoEnum.TopicContentType.Comment.getValue()) {
				view = LayoutInflater.from(context).inflate(R.layout.item_setting_collection_comment_yoyo, null);
				commentHolder = new CommentHolder(this, view);
				view.setTag(commentHolder);
			}
		} else {
			// When a view is reused, any type other than Post is read as a CommentHolder tag.
			if (type == YoYoEnum.TopicContentType.Post.getValue()) {
				postHolder = (PostHolder) view.getTag();
			} else {
				commentHolder = (CommentHolder) view.getTag();
			}
		}
		
		ImageView chooseImage = null;
		if (type == YoYoEnum.TopicContentType.Post.getValue()) {
			bindPostItem(position, postHolder, view);
			chooseImage = postHolder.chooseImage;
		} else {
			bindCommentItem(position, commentHolder, view);
			chooseImage = commentHolder.chooseImage;
		}
		
		// In select mode 1 the visibility set by bindCommon is overridden, and the checkbox
		// picture follows isChoose: 0 is unchecked, any other value is checked.
		if (selectMode == 1) {// 选择

			chooseImage.setVisibility(View.VISIBLE);
			chooseImage.setOnClickListener(new CircleItemClickListener(this, position,
					40, chooseImage));
			CollectionModel model = list.get(position);
			if (model.getIsChoose() == 0) {
				chooseImage.setImageResource(R.drawable.toupiao_duoxuan1);
			} else {
				chooseImage.setImageResource(R.drawable.toupiao_duoxuan2);
			}
		} else {
			chooseImage.setVisibility(View.GONE);
		}	
		
		// A new listener is created on each bind so that a recycled row carries its current
		// position.
		view.setOnClickListener(new CollectionItemClickListener(this, position));
		return view;
	}
	
	final void onChooseClick(View targetView, int position) {}
	

}
