/*
 * Shows user tips in a list with three row layouts chosen by each model's objectType: topics,
 * posts and activity posts sharing one layout, and comments taking every other type. getView
 * inflates or reuses a row and keeps its holder in the view tag. bindHeader fills the shared
 * header, then bindTopicView, bindPostView or bindCommentView fills the body, and a
 * UserTipItemClickListener is attached. A click comes back to onTipClicked, which records the
 * position in mode and opens the detail screen for that type, using the keyword and source stored
 * by setTipSource.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.circle.bean.UserTipModel;
import net.quameto.guluguluapp.module.topic.TopicPostCommentUserTipActivity;
import net.quameto.guluguluapp.module.topic.TopicPostUserTipActivity;
import net.quameto.guluguluapp.module.topic.TopicUserTipActivity;
import net.quameto.guluguluapp.module.topic.bean.TipTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class UserTipAdapter extends BaseCircleAdapter<UserTipModel> {
    /**
     * Kept here because super receives only the list; all inflation, resource lookups and activity
     * starts use this context.
     */
    private Context context;
    private String tipKeyword;
    /**
     * Position of the last clicked tip, written by onTipClicked; it starts at 0.
     */
    private int mode = 0;
    /**
     * Stays 0, and the keyword stays null, until setTipSource is called.
     */
    private int tipSource;

    public UserTipAdapter(Context context, List<UserTipModel> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycling pools from this count, so every objectType returned below
        // must lie in 0..4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        UserTipModel model = list.get(position);
        // The raw objectType serves as the view type, so a recycled row is only handed back for
        // rows of the same type, which keeps the tag casts in getView valid.
        return model.objectType;
    }

    final void onTipClicked(View v, int position) {
        UserTipModel model = list.get(position);
        int type = model.objectType;
        // Records the clicked position before leaving, so getMode can report which row was opened.
        setMode(position);
        if (type == YoYoEnum.TopicContentType.Topic.getValue()) {
            TopicUserTipActivity.startActivity(position, context, model.objectId,
                    tipKeyword, model.getUserName(), tipSource);
        } else if (type == YoYoEnum.TopicContentType.Post.getValue()) {
            // Posts and activity posts open the same screen and are told apart by request codes 12
            // and 22.
            TopicPostUserTipActivity.startForResult(context, tipKeyword, model.getUserName(), model.id, model.objectId, 12);
        } else if (type == YoYoEnum.TopicContentType.ActivityPost.getValue()) {
            TopicPostUserTipActivity.startForResult(context, tipKeyword, model.getUserName(), model.id, model.objectId, 22);
        } else {
            // Any type other than topic, post or activity post is handled as a comment.
            TopicPostCommentUserTipActivity.startActivity(context, tipSource, tipKeyword, model.getUserName(), model.comment);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Fills a comment row; when the model has no comment, only the header is updated.
     */
    public void bindCommentView(int position, int type, UserTipCommentHolder holder, View v) {
        UserTipModel model = list.get(position);
        bindHeader(model, holder, v);
        TopicComment comment = model.comment;
        if (comment != null) {
            if (comment.getVic() != null) {
                holder.voiceView.setVisibility(View.VISIBLE);
                String dcLen = comment.getVic().len;
                // The length must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException; "23" gives the width for 23 seconds and the label 23".
                this.setItemWidth(holder.voiceView, Integer.valueOf(dcLen));
                holder.voiceView.setText(dcLen + "\"");
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.voiceView.getLayoutParams();
                // The bubble sits 8.5 dp below the text when the comment has text, and 15 dp from
                // the top when it is voice only.
                if (!TextUtils.isEmpty(comment.getTxt()))
                    lp.topMargin = ScreenUtils.dpToPx(8.5f);
                else
                    lp.topMargin = ScreenUtils.dpToPx(15);
            } else {
                holder.voiceView.setVisibility(View.GONE);
            }
            MultimediaUtil.loadBigImage(comment.getPortraitUrl(),
                    holder.headImage, R.drawable.quanziyonghu_xiao);
            holder.nameText.setText(comment.getNickname());
            holder.timeText.setText(comment.getTime());
            // Computes the colour spans (orange and cl_4c) into locationColorInfos, which must
            // happen before replyText reads them below.
            comment.setLocationsAndColorInfoWithoutNickname(context.getResources().getColor(R.color.orange), context
                      .getResources().getColor(R.color.cl_4c));
            // Visibility follows getTxt, while the text shown comes from getComment.
            if (comment.getTxt() != null) {
                holder.replyText.setLocationAndColors(comment.locationColorInfos);
                holder.replyText.setText(comment.getComment());
                holder.replyText.setVisibility(View.VISIBLE);
            } else {
                holder.replyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a post row; any type other than Post reads activityPost, so comment rows must never
     * reach this method.
     */
    public void bindPostView(int position, int type, UserTipPostHolder holder,
                             View v) {
        UserTipModel model = list.get(position);
        bindHeader(model, holder, v);
        TopicPost aPost;
        if (type == YoYoEnum.TopicContentType.Post.getValue()) {
            aPost = model.post;
        } else {
            aPost = model.activityPost;
        }
        // The full post view is reused inside the tip row, with its divider hidden and its padding
        // removed.
        holder.postView.bindPostFull(position, aPost, true, false);
        holder.postView.setDividerLineVisible(View.GONE);
        holder.postView.setPadding(0, 0, 0, 0);
    }

    /**
     * Fills a topic row; model.topic must not be null, since its fields are read without a check.
     */
    public void bindTopicView(int position, UserTipTopicHolder holder, View v) {
        UserTipModel model = list.get(position);
        bindHeader(model, holder, v);
        TipTopicModel aTopic = model.topic;
        holder.titleText.setColoredText(aTopic.txtContent, context
                .getResources().getColor(R.color.cl_4c));
        holder.titleText.setText(aTopic.txtContent);
        CharSequence cs = EmojiSpanHelper.buildSpannable(context,
                aTopic.txtContent);
        // This emoji spannable is the text the title keeps after binding.
        holder.titleText.setText(cs);
        holder.userNameText.setText(aTopic.nickname);
        // picType 2 marks a video and shows the overlay icon; the same picType also tells
        // LoadImage how to load the picture.
        if (aTopic.picType == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        LoadImage.loadImage(holder.picImage, aTopic.getImageUrlPackage(), aTopic.picType, this);
        holder.commentText.setVisibility(View.VISIBLE);
        // Places the huoyuedu drawable, sized a_30 by a_30 with an a_5 gap, beside the rank count.
        ViewUtil.setCompoundDrawableWithPadding(holder.commentText, context
                .getResources().getDrawable(R.drawable.huoyuedu),
                (int) context.getResources().getDimension(R.dimen.a_30),
                (int) context.getResources().getDimension(R.dimen.a_30),
                (int) context.getResources().getDimension(R.dimen.a_5));
        holder.commentText.setText("" + aTopic.rankCount);
    }

    // Widens the voice bubble with the clip length
    public void setItemWidth(View view, int seconds) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Exactly 60 seconds gets the fixed a_440 width; below that, the width grows 28 px per
        // full 5 seconds over a_130, so 23 seconds gives a_130 + 4 × 28 = a_130 + 112 px because
        // of integer division.
        if (seconds == 60)
            lParams.width = (int) context.getResources().getDimension(R.dimen.a_440);
        else
            lParams.width = (int) context.getResources().getDimension(R.dimen.a_130) + (seconds / 5)
                    * 28;
    }

    /**
     * Must be called before rows are clicked, so the screens opened from them get a keyword and
     * source.
     */
    public void setTipSource(String keyword, int source) {
        this.tipKeyword = keyword;
        this.tipSource = source;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int type = this.getItemViewType(position);
        UserTipCommentHolder commentHolder = null;
        UserTipPostHolder postHolder = null;
        UserTipTopicHolder topicHolder = null;
        // New row: inflate the layout for the type, build its holder and store it in the tag; post
        // rows also hand this adapter to their post view.
        if (v == null) {
            if (type == YoYoEnum.TopicContentType.Topic
                    .getValue()) {
                v = LayoutInflater.from(context).inflate(
                        R.layout.item_circle_manage_usertip_topic, null);
                topicHolder = new UserTipTopicHolder(UserTipAdapter.this, v);
                v.setTag(topicHolder);
            } else if (type == YoYoEnum.TopicContentType.Post.getValue()
                    || type == YoYoEnum.TopicContentType.ActivityPost.getValue()) {
                v = LayoutInflater.from(context).inflate(
                        R.layout.item_circle_manage_usertip_post, null);
                postHolder = new UserTipPostHolder(UserTipAdapter.this, v);
                postHolder.postView.setAdapter(this);
                v.setTag(postHolder);
            } else {
                v = LayoutInflater.from(context).inflate(
                        R.layout.item_circle_manage_usertip_comment, null);
                commentHolder = new UserTipCommentHolder(UserTipAdapter.this, v);
                v.setTag(commentHolder);
            }
            // Only new rows get the selector background; recycled rows already carry it.
            v.setBackgroundResource(R.drawable.list_item_selector);
        } else {
            // Reused row: the tag is cast to the holder for this type, which holds only because
            // getItemViewType keeps rows of different types apart.
            if (type == YoYoEnum.TopicContentType.Topic
                    .getValue()) {
                topicHolder = (UserTipTopicHolder) v.getTag();
            } else if (type == YoYoEnum.TopicContentType.Post.getValue()
                    || type == YoYoEnum.TopicContentType.ActivityPost.getValue()) {
                postHolder = (UserTipPostHolder) v.getTag();
            } else {
                commentHolder = (UserTipCommentHolder) v.getTag();
            }
        }
        if (type == YoYoEnum.TopicContentType.Topic.getValue()) {
            this.bindTopicView(position, topicHolder, v);
        } else if (type == YoYoEnum.TopicContentType.Post.getValue()
                || type == YoYoEnum.TopicContentType.ActivityPost.getValue()) {
            this.bindPostView(position, type, postHolder, v);
        } else {
            this.bindCommentView(position, type, commentHolder, v);
        }
        // A new listener is attached on every bind, so it carries the row's current position.
        v.setOnClickListener(new UserTipItemClickListener(this, position));
        return v;
    }

    /**
     * Sets the texts shared by every layout from the model's left string and creation time.
     */
    public void bindHeader(UserTipModel model, UserTipBaseHolder holder, View v) {
        holder.leftText.setText(model.getLeftString());
        holder.rightText.setText(model.createTime);
    }
}
