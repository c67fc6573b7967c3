/*
 * Renders a poll inside a RelativeLayout by building every child view in code, either as
 * selectable options with a submit button or as results with vote counts and percentages. initVote
 * picks the state from the Vote's voted flag and the look from voteViewType: type 0 lays out three
 * views per option with ids from position*3+BASIC_ID, any other type one VoteItemView per option
 * with id position+BASIC_ID, and all positioning rules point at these ids. Option clicks go
 * through VoteClickListener to voteSelect, which flips each Item's selected flag and adjusts its
 * count in place. The submit button calls vote(Vote), which checks the static membership state,
 * joins the selected ids and posts them; on success the view redraws as results from those
 * adjusted counts. Long presses on children are passed on to an outside listener.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.topic.bean.Item;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.module.topic.ui.VoteItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Click handlers and the request callback read and change the Vote held here, so initVote (or
 * setVote followed by the second initVote) must run before any option or button is clicked.
 */
public class VoteView extends RelativeLayout {

    /**
     * Offset added to every generated child id, and every BELOW or ALIGN rule works out a
     * neighbour's id from it; for example topic option 2 uses ids 66, 67 and 68, and a non-topic
     * row 2 uses 62.
     */
    private final int BASIC_ID = 60;

    /**
     * 是否可以投票
     */
    private boolean canVote = false;

    /**
     * 是否已投票
     */
    boolean isVoted = false;

    /**
     * Created on first use with the pattern "##.##", which prints at most two decimals and drops
     * trailing zeros, so 50.0 shows as "50" and 66.666… as "66.67".
     */
    private DecimalFormat df;

    /**
     * Sent as topicId, and only by topic-style (type 0) requests; set through setparentId.
     */
    private String parentId;

    /**
     * 全部的票数
     */
    private int allvote;

    /**
     * Running sum of the percentages already shown for every option except the last, reset by
     * createVotedView; the last option shows 100 minus this sum so the column adds up to 100.
     */
    private double votePrecent = 0;

    /**
     * 投票显示的样式，0-话题，1-活动
     */
    int voteViewType;

    Vote vote;

    /**
     * 选项背景：0-首项，1、2-中间项交替，3、4-末项（按奇偶）
     */
    private int[] bgDrawables = new int[]{R.drawable.shap_vote_left_top_corner_xml, R.color.item_single_vote_color, R.color.item_double_vote_color, R.drawable.shap_vote_right_bottom_corner_xml, R.drawable.shap_vote_right_bottom_corner_xml2};

    /**
     * 如果是投票中，选中的图片
     */
    private TextView oldImageView;

    /**
     * Item that belongs to oldImageView, kept so a single-choice switch can clear the earlier
     * option's flag and undo its count.
     */
    private Item oldItem;

    /**
     * Submit button; the topic style reuses one instance across rebuilds, while the other style
     * builds a new one on each rebuild and overwrites this reference.
     */
    private TextView voteTextView;

    /**
     * Checked by vote(Vote) only when voteViewType is 1.
     */
    private boolean isJoinedHuodong;

    /**
     * Both constructors only set bottom padding and clickability; no child exists until initVote
     * runs.
     */
    public VoteView(Context context) {
        super(context);
        init(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 拼接选中选项的id，以逗号分隔
     */
    private String canVote(List<Item> items) {
        // Stays empty when nothing is selected or the list is null or empty, which vote(Vote)
        // treats as no choice made and answers with a toast.
        String canVote = "";
        if (items == null || items.size() == 0) {
            return canVote;
        }

        // Each item except the last adds its id and a comma when selected, and the last adds its
        // id with no comma; selecting ids 7 and 9 out of [5, 7, 9] gives "7,9".
        for (int i = 0; i < items.size() - 1; i++) {
            canVote = items.get(i).getSelected() == 1 ? (canVote + items.get(i).getId() + ",") : canVote;
        }

        canVote = items.get(items.size() - 1).getSelected() == 1 ? canVote + items.get(items.size() - 1).getId() : canVote;
        return canVote;
    }

    /**
     * 创建已投票选项的布局（话题样式）
     */
    private void createTopicVotedItem(int position, int num, int allvotes, String title) {
        // Each result row adds three children: the title at offset 0, the count text at offset 1
        // and the progress bar at offset 2 of position*3+BASIC_ID; the next row's title sits below
        // this bar.
        initVotedTitleTextView(position, num, allvotes, title);
        initVoteCountTextView(position, num, allvotes, title);
        initProgressBar(position, num, allvotes, title);
    }

    /**
     * 创建已投票选项的布局（非话题样式）
     *
     * @param position 当前view的索引
     * @param allVotes 总票数
     * @param item     对象
     */
    private void createVotedItemView(int position, int allVotes, Item item) {
        // One VoteItemView per option, stacked by a BELOW rule on the previous row's id; the first
        // row has no rule and sits at the top.
        VoteItemView voteItemView = new VoteItemView(context, voteViewType);
        voteItemView.setId(position + BASIC_ID);
        addView(voteItemView);

        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams relativeParams = (LayoutParams) voteItemView.getLayoutParams();
        relativeParams.width = LayoutParams.MATCH_PARENT;
        // Each row is ten times the a_10 dimension high.
        relativeParams.height = 10 * margin_10;
        if (position != 0) {
            relativeParams.addRule(RelativeLayout.BELOW, position + BASIC_ID - 1);
        }

        // Picks the bgDrawables index: the last option gets 4 when its position is odd and 3 when
        // even, the first gets 0, and middle ones alternate 2 (odd) and 1 (even). Four options
        // give 0, 2, 1, 4; a lone option is also the last, so it gets 3 rather than 0.
        int backType = 0;
        if (position == vote.getItems().size() - 1) {
            backType = position % 2 == 1 ? bgDrawables.length - 1 : bgDrawables.length - 2;
        } else {
            backType = position == 0 ? 0 : position % 2 + 1;
        }
        voteItemView.setBackgroundResource(bgDrawables[backType]);
        // With no votes in total every option shows "0", so there is no division by zero.
        if (allVotes == 0) {
            voteItemView.bindPercent(item, "0", position == vote.getItems().size() - 1 ? 0 : 1);
        } else {
            // Options before the last get their exact share and the last gets the remainder; for
            // counts 2 and 1 the first shows 66.67 and the last 100 - 66.666… = 33.33.
            double percent = position == vote.getItems().size() - 1 ? (100.0 - votePrecent) : ((item.voteCount * 100.0) / allVotes);
            if (position != vote.getItems().size() - 1) {
                votePrecent += percent;
            }

            if (df == null) {
                df = new DecimalFormat("##.##");
            }
            // The third argument is 0 only for the last option and 1 for every other.
            voteItemView.bindPercent(item, df.format(percent), position == vote.getItems().size() - 1 ? 0 : 1);
        }

        // The shared long-press forwarder is built on first use and attached to each result row.
        setLongClickListener();
        voteItemView.setOnLongClickListener(onLongClickListener);
    }

    /**
     * 创建已投票的布局
     */
    final void createVotedView() {
        // Totals come from the items' current counts, which voteSelect has already adjusted, so
        // the user's own choice is included right after a successful submit without fetching
        // again.
        allvote = 0;
        // Must be reset before the loops; otherwise a second redraw would add onto the earlier sum
        // and the last option's remainder would come out wrong.
        votePrecent = 0;
        for (int i = 0; i < vote.getItems().size(); i++) {
            Item tmp = vote.getItems().get(i);
            allvote += tmp.getVotecount();
        }

        // Clears the voting children, submit button included, before drawing results.
        removeAllViews();

        if (voteViewType == 0) {
            for (int i = 0; i < vote.getItems().size(); i++) {
                Item tmp = vote.getItems().get(i);
                createTopicVotedItem(i, tmp.getVotecount(), allvote, tmp.getTitle());
            }
        } else {
            for (int i = 0; i < vote.getItems().size(); i++) {
                Item tmp = vote.getItems().get(i);
                createVotedItemView(i, allvote, tmp);
            }
        }
    }

    /**
     * 创建正在投票的布局
     */
    private void createTopicVotingItem(int position, int is_multi_selectable, Item item) {
        // Each voting row adds three children: the selection marker at offset 1, the title at
        // offset 0 and the divider at offset 2 of position*3+BASIC_ID.
        initVoteSelectImageView(position, is_multi_selectable, item);

        initVoteItemTextView(position, is_multi_selectable, item);

        initLineView(position, is_multi_selectable, item);
    }

    /**
     * 创建正在投票的选项布局（非话题样式）
     *
     * @param position 选项索引
     * @param item     item对象
     */
    private void createVotingItemView(int position, int is_multi_selectable, Item item) {
        // Row size, stacking and background follow the same rules as createVotedItemView; only the
        // bound content and listeners differ.
        VoteItemView voteItemView = new VoteItemView(context, voteViewType);
        voteItemView.setId(position + BASIC_ID);
        addView(voteItemView);

        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams relativeParams = (LayoutParams) voteItemView.getLayoutParams();
        relativeParams.width = LayoutParams.MATCH_PARENT;
        relativeParams.height = 10 * margin_10;
        if (position != 0) {
            relativeParams.addRule(RelativeLayout.BELOW, position + BASIC_ID - 1);
        }

        int backType = 0;
        if (position == vote.getItems().size() - 1) {
            backType = position % 2 == 1 ? (bgDrawables.length - 1) : (bgDrawables.length - 2);
        } else {
            backType = position == 0 ? 0 : (position % 2 + 1);
        }

        voteItemView.setBackgroundResource(bgDrawables[backType]);
        voteItemView.bindOptionVote(is_multi_selectable, item, position == vote.getItems().size() - 1 ? 0 : 1);
        // Clicks on the row toggle the marker that VoteItemView exposes, through
        // VoteClickListener.
        voteItemView.setOnClickListener(new VoteClickListener(position, voteItemView.getVoteImageView(), item));
        // Long presses are passed to onItemLongClickListener when one is set and return false, so
        // the press is reported as not handled.
        voteItemView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onLongClick(v);
                return false;
            }
        });
    }

    /**
     * 创建正在投票的布局
     */
    private void createVotingView() {
        // Clearing all children first means the options are rebuilt and the submit button is then
        // added after them.
        removeAllViews();
        createVotingView(vote.getIsmultiselectable(), vote.getItems());
        // The topic style anchors its button below the last divider, the other style below the
        // last VoteItemView.
        if (voteViewType == 0) {
            initVoteTextView();
        } else {
            initItemStyleVoteTextView();
        }
    }

    /**
     * 创建正在投票的布局
     */
    private void createVotingView(int is_multi_selectable, List<Item> items) {
        if (voteViewType == 0) {
            for (int i = 0; i < items.size(); i++) {
                createTopicVotingItem(i, is_multi_selectable, items.get(i));
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                createVotingItemView(i, is_multi_selectable, items.get(i));
            }
        }
    }

    /**
     * Keeps the context that every child is built with; the same bottom padding is set again by
     * initVote for the topic style.
     */
    private void init(Context context) {
        this.context = context;
        setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.a_20));
        setClickable(true);
    }

    private void initLineView(int position, int is_multi_selectable, Item item) {
        View lineView = new View(context);
        addView(lineView);
        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);
        LayoutParams lineParams = (LayoutParams) lineView.getLayoutParams();
        // The divider is a tenth of a_10 high and sits below its option's title.
        lineParams.height = margin_10 / 10;
        lineParams.width = LayoutParams.MATCH_PARENT;
        lineParams.addRule(RelativeLayout.BELOW, position * 3 + BASIC_ID + 0);
        lineView.setId(position * 3 + BASIC_ID + 2);
        lineView.setBackgroundResource(R.color.white);
        // The last option's divider is hidden, yet it still carries the id that initVoteTextView
        // uses as the button's BELOW anchor.
        if (vote != null) {
            if (position == vote.getItems().size() - 1) {
                lineView.setVisibility(GONE);
            } else {
                lineView.setVisibility(VISIBLE);
            }
        }
    }

    private void initProgressBar(int position, int num, int allvotes, String title) {
        // Inflated with no parent, so addView supplies default layout params, which are then
        // edited in place.
        ProgressBar progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.item_topic_vote_progressbar, null);
        addView(progressBar);

        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams progressParams = (LayoutParams) progressBar.getLayoutParams();
        progressParams.width = LayoutParams.MATCH_PARENT;
        progressParams.height = 2 * margin_10;
        progressParams.rightMargin = 2 * margin_10;
        progressParams.topMargin = (int) (margin_10 * 1.6);
        // The bar lines up with and sits under its option's title.
        progressParams.addRule(RelativeLayout.ALIGN_LEFT, position * 3 + BASIC_ID + 0);
        progressParams.addRule(RelativeLayout.BELOW, position * 3 + BASIC_ID + 0);
        progressBar.setId(position * 3 + BASIC_ID + 2);
        progressBar.setMax(100);
        // Whole-number percentage, cut off rather than rounded: 1 of 3 votes gives 33; a zero
        // total gives 0 without dividing.
        progressBar.setProgress(allvotes == 0 ? 0 : num * 100 / allvotes);
        setLongClickListener();
        progressBar.setOnLongClickListener(onLongClickListener);
    }

    private void initVotedTitleTextView(int position, int num, int allvotes, String title) {
        FaceTextView titleTextView = new FaceTextView(context);
        addView(titleTextView);
        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams titleParams = (LayoutParams) titleTextView.getLayoutParams();
        titleParams.width = LayoutParams.MATCH_PARENT;
        titleParams.height = (int) (margin_10 * 6.4);
        titleParams.leftMargin = margin_10 * 2;
        if (position != 0) {
            // position*3+BASIC_ID-1 equals the previous option's progress-bar id, so from the
            // second option on the title sits below that bar and to the left of its own count.
            titleParams.addRule(RelativeLayout.BELOW, position * 3 + BASIC_ID + 0 - 1);
            titleParams.addRule(RelativeLayout.LEFT_OF, position * 3 + BASIC_ID + 1);
        }
        titleTextView.setId(position * 3 + BASIC_ID + 0);
        titleTextView.setTextAppearance(context, R.style.a30a);
        titleTextView.setGravity(Gravity.BOTTOM);
        titleTextView.setText(title);
        titleTextView.setIncludeFontPadding(false);
        setLongClickListener();
        titleTextView.setOnLongClickListener(onLongClickListener);
    }

    /**
     * num is passed as a double, so the percentage is computed in floating point; it is cast back
     * to int only for the "票" text.
     */
    private void initVoteCountTextView(int position, double num, int allvotes, String title) {
        FaceTextView countTextView = new FaceTextView(context);
        addView(countTextView);
        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams countParams = (LayoutParams) countTextView.getLayoutParams();
        countParams.width = LayoutParams.WRAP_CONTENT;
        countParams.height = (int) (margin_10 * 6.4);
        countParams.rightMargin = (2 * margin_10);
        countParams.addRule(RelativeLayout.ALIGN_TOP, position * 3 + BASIC_ID + 0);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        countTextView.setId(position * 3 + BASIC_ID + 1);
        countTextView.setTextAppearance(context, R.style.a30b);
        countTextView.setGravity(Gravity.BOTTOM);
        if (allvotes == 0) {
            countTextView.setText("0票 0%");
        } else {
            // Same remainder rule as createVotedItemView: for counts 1, 1, 1 the first two show
            // 33.33 each and the last 100 - 66.666… = 33.33.
            double percent = position == vote.getItems().size() - 1 ? (100.0 - votePrecent) : ((num * 100.0) / allvotes);
            if (position != vote.getItems().size() - 1) {
                votePrecent += percent;
            }

            if (df == null) {
                df = new DecimalFormat("##.##");
            }
            // Text is the count, "票", then the formatted percentage and "%", for example "2票
            // 66.67%".
            countTextView.setText(((int) num) + "票 " + df.format(percent) + "%");
        }

        countTextView.setIncludeFontPadding(false);
        setLongClickListener();
        countTextView.setOnLongClickListener(onLongClickListener);
    }

    private void initVoteItemTextView(int position, int is_multi_selectable, Item item) {
        //投票选项具体内容
        FaceTextView titleTextView = new FaceTextView(context);
        addView(titleTextView);
        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = 10 * margin_10;
        params.leftMargin = 2 * margin_10;
        if (position != 0) {
            // Stacks below the previous option's divider (offset 2 of the previous block); the
            // first option has no anchor.
            params.addRule(RelativeLayout.BELOW, position * 3 + BASIC_ID + 0 - 1);
        }
        titleTextView.setLayoutParams(params);
        titleTextView.setId(position * 3 + BASIC_ID + 0);
        titleTextView.setTextAppearance(context, R.style.a30a);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setText(item.getTitle());
        // Built without a marker reference; VoteClickListener looks the marker up by id in the
        // topic style, so a click on the text also toggles it.
        titleTextView.setOnClickListener(new VoteClickListener(position, item));
        titleTextView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onLongClick(v);
                return false;
            }
        });
    }



    /**
     * 选中或者不选择的图片
     */
    private void initVoteSelectImageView(int position, int is_multi_selectable, Item item) {
        TextView selectImageView = new TextView(context);
        addView(selectImageView);
        int margin_10 = (int) getResources().getDimension(R.dimen.a_10);

        LayoutParams selectParams = (LayoutParams) selectImageView.getLayoutParams();
        // A square marker 3.6 × a_10 wide, right-aligned and pushed down by half of the 6.4 × a_10
        // title height.
        selectParams.width = (int) (3.6f * margin_10);
        selectParams.height = selectParams.width;
        selectParams.rightMargin = (2 * margin_10);
        selectParams.topMargin = (int) ((margin_10 * 6.4f) / 2);

        if (position > 0) {
            // position*3+BASIC_ID+1-2 is the previous option's divider id.
            selectParams.addRule(RelativeLayout.BELOW, position * 3 + BASIC_ID + 1 - 2);
        }
        selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Markers start in their unselected image; 0 picks the single-choice one and any other
        // value the multi-choice one.
        if (is_multi_selectable == 0) {
            selectImageView.setBackgroundResource(R.drawable.toupiao_danxuan1);
        } else {
            selectImageView.setBackgroundResource(R.drawable.toupiao_duoxuan1);
        }

        selectImageView.setId(position * 3 + BASIC_ID + 1);
        selectImageView.setOnClickListener(new VoteClickListener(position, selectImageView, item));
    }

    private void initVoteTextView() {
        // Built once with its listeners; later calls only re-add and restyle it.
        if (voteTextView == null) {
            voteTextView = new TextView(context);
            voteTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    vote(vote);
                }
            });

            voteTextView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null)
                        onItemLongClickListener.onLongClick(v);
                    return false;
                }
            });
        }

        // Detached before re-adding, since addView throws when the view already has a parent.
        removeView(voteTextView);
        addView(voteTextView);
        LayoutParams votelParams = (LayoutParams) voteTextView.getLayoutParams();
        votelParams.width = LayoutParams.MATCH_PARENT;
        votelParams.height = LayoutParams.WRAP_CONTENT;
        votelParams.leftMargin = (int) getResources().getDimension(R.dimen.a_20);
        votelParams.rightMargin = votelParams.leftMargin;
        // Anchored below the last option's divider, offset 2 of that option's id block.
        votelParams.addRule(RelativeLayout.BELOW, (vote.getItems().size() - 1) * 3 + BASIC_ID + 2);
        voteTextView.setLayoutParams(votelParams);
        voteTextView.setGravity(Gravity.CENTER);
        voteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(18));
        voteTextView.setTextColor(getResources().getColor(R.color.white));
        voteTextView.setBackgroundResource(R.drawable.orange_btn_selector_xml);
        voteTextView.setIncludeFontPadding(false);
        voteTextView.setMinHeight((int) getResources().getDimension(R.dimen.big_button_height));
        // The label follows the multi-select flag: 1 gets the multi-vote string and any other
        // value the single-vote one.
        if (vote.getIsmultiselectable() == 1) {
            voteTextView.setText(getResources().getString(R.string.multi_vote));
        } else {
            voteTextView.setText(getResources().getString(R.string.radio_vote));
        }
    }

    private void initItemStyleVoteTextView() {
        // A new button is built on every call, so its listeners are attached here each time rather
        // than once.
        voteTextView = new TextView(context);
        LayoutParams votelParams = new LayoutParams((int) getResources().getDimension(R.dimen.a_214), (int) getResources().getDimension(R.dimen.a_54));
        votelParams.topMargin = (int) getResources().getDimension(R.dimen.a_26);
        // Placed below the last VoteItemView, whose id is size-1+BASIC_ID, and centered
        // horizontally.
        votelParams.addRule(RelativeLayout.BELOW, vote.getItems().size() - 1 + BASIC_ID);
        votelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        voteTextView.setLayoutParams(votelParams);
        voteTextView.setGravity(Gravity.CENTER);
        voteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(18));
        voteTextView.setTextColor(getResources().getColor(R.color.white));
        voteTextView.setBackgroundResource(R.drawable.bg_erweima_selector_xml);

        voteTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vote(vote);
            }
        });

        voteTextView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onLongClick(v);
                return false;
            }
        });

        if (vote.getIsmultiselectable() == 1) {
            voteTextView.setText(getResources().getString(R.string.multi_vote));
        } else {
            voteTextView.setText(getResources().getString(R.string.radio_vote));
        }

        addView(voteTextView);
    }

    /**
     * Receives option clicks while type is 0; set through setItemViewClicked.
     */
    View.OnClickListener onClickListener;

    /**
     * One instance shared by the result-mode children; built on first use by setLongClickListener.
     */
    private View.OnLongClickListener onLongClickListener;

    /**
     * Builds the forwarder only once and reuses it on later calls; it passes the pressed view to
     * onItemLongClickListener when one is set and returns false.
     */
    private void setLongClickListener() {
        if (onLongClickListener == null) {
            onLongClickListener = new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null)
                        onItemLongClickListener.onLongClick(v);
                    return false;
                }
            };
        }
    }

    /**
     * 确认对话框
     */
    YesNoDialog yesOrNoDialog;

    /**
     * 圈子操作
     */
    CircleOperator operateUtils;

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String tip) {
        // Rebuilt when missing or when the view's context differs from the one the dialog was made
        // with; otherwise only the tip text changes before showing.
        if (yesOrNoDialog == null || (getContext() != yesOrNoDialog.getContext())) {
            yesOrNoDialog = new YesNoDialog(getContext());
            yesOrNoDialog.setYesText(getContext().getResources().getString(R.string.affirm));
            yesOrNoDialog.setNoButton("取消", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    yesOrNoDialog.dismiss();
                }
            });

            yesOrNoDialog.setYesListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    yesOrNoDialog.dismiss();
                    // Private circles open the circle card; any other type goes through
                    // CircleOperator, which reports back through handler.
                    if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
                        CircleCardActivity.startWithPosition(getContext(), 0, circleId, null, null, null, 0);
                    } else {
                        if (operateUtils == null) {
                            operateUtils = new CircleOperator();
                        }
                        // initialize runs on every confirm, before operateCircleWithFlag, even
                        // when the operator object is reused.
                        operateUtils.initialize(getContext(), handler);
                        operateUtils.operateCircleWithFlag(0, 0, memberType, false, circleId);
                    }
                }
            });
        }

        yesOrNoDialog.setContent(tip);
        yesOrNoDialog.show();
    }

    /**
     * 加入圈子
     */
    public static String circleId;

    /**
     * Static, like circleId and circleType, so one value is shared by every VoteView; vote(Vote)
     * reads it to decide whether to ask the user to join first.
     */
    public static int memberType = YoYoEnum.CircleMemberType.Member.value;

    /**
     * Decides the confirm action: the private value opens the circle card, anything else joins
     * through CircleOperator.
     */
    public static int circleType = YoYoEnum.CircleType.PUBLIC.value;

    /**
     * 加入圈子成功后更新成员类型
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg2 equal to 1 marks the user as a member, so the next submit skips the join
            // dialog; any other message changes nothing.
            if (msg.arg2 == 1) {
                memberType = YoYoEnum.CircleMemberType.Member.value;
            }
        }
    };

    /**
     * 实际投票的方法
     */
    private void vote(String itemIds, String voteId, String topicId, final List<Item> items) {
        // The loading dialog is hidden again in both the failure and the success callback.
        LoadingDialog.showLoading(getContext());
        Map<String, String> params = new HashMap<String, String>();
        // itemIds is the comma-joined id list built by canVote.
        params.put("itemIds", itemIds);
        params.put("voteId", voteId);

        String url = "";
        // The endpoint follows the style: 0 posts to the topic URL and adds topicId, 1 to the
        // activity URL, and any other value to the sharing URL.
        if (voteViewType == 0) {
            params.put("topicId", topicId);
            url = ApiConfig.voteTopicPost();
        } else if (voteViewType == 1) {
            url = ApiConfig.voteActivityPost();
        } else {
            url = ApiConfig.voteSharingPost();
        }
        YoYoClient.startRequestHadId(url, params, new ResponeHandler<Response>() {

            private void showTost(Response response) {
                // The server message is shown only when the response carries non-empty text.
                if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            protected boolean isCancelToast() {
                return true;
            }

            @Override
            public void onFailure(Response response, Object data) {
                LoadingDialog.hideLoading();

                showTost(response);
            }

            @Override
            public void onSuccess(Response response, Object data) {
                LoadingDialog.hideLoading();

                // Marks both this view and the Vote as voted, then redraws as results from the
                // counts voteSelect adjusted.
                isVoted = true;
                vote.setIsVoted(1);
                createVotedView();
            }
        });
    }

    /**
     * 投票
     */
    final void vote(Vote vote) {
        // Checks run in order: non-members get the join dialog, style 1 needs isJoinedHuodong,
        // then at least one option must be selected; only then is the request sent.
        if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
            showConfirmDialog(ContentTextUtils.getStringById(R.string.not_gulu_member_to));
        } else {
            if (voteViewType == 1 && !isJoinedHuodong) {
                ToastUtil.showToast(R.string.follow_huodong_first);
            } else {
                String canVote = canVote(vote.getItems());
                if (TextUtils.isEmpty(canVote)) {
                    ToastUtil.showToast(ContentTextUtils.getStringById(R.string.input_vote_toast));
                    return;
                }
                // parentId goes out as topicId, which only the style 0 request includes.
                vote(canVote, vote.getId(), parentId, vote.getItems());
            }
        }
    }

    /**
     * 选中图片
     */
    final void voteSelect(TextView imageView, Item item, Vote vote) {
        // Counts change locally as the user clicks, so the results drawn after a successful submit
        // already include this user's choice; a null vote leaves the click ignored.
        if (vote != null) {
            // Multi-choice toggles this option alone: selecting adds one to its count and
            // deselecting takes one away.
            if (vote.getIsmultiselectable() == 1) {//多选
                if (item.getSelected() == 0) {//添加选中
                    imageView.setBackgroundResource(R.drawable.toupiao_duoxuan2);
                    item.setSelected(1);
                    //投票数+1
                    item.setVotecount(item.getVotecount() + 1);
                } else {//移除选中
                    imageView.setBackgroundResource(R.drawable.toupiao_duoxuan1);
                    item.setSelected(0);
                    //投票数-1
                    item.setVotecount(item.getVotecount() - 1);
                }
            } else {//单选
                // A different option than the last one touched: select the new one (+1) and, if
                // the earlier one is still selected, clear it (-1). With counts A=3 and B=5,
                // clicking A then B goes A=4, then B=6 and A=3.
                if (imageView != oldImageView && oldImageView != null) {
                    //选择了新的
                    imageView.setBackgroundResource(R.drawable.toupiao_danxuan2);
                    item.setSelected(1);
                    //新的选项投票数+1
                    item.setVotecount(item.getVotecount() + 1);

                    oldImageView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                    if (oldItem.getSelected() == 1) {
                        oldItem.setSelected(0);
                        //旧选项投票数-1
                        oldItem.setVotecount(oldItem.getVotecount() - 1);
                    }
                    oldImageView = imageView;
                    oldItem = item;
                } else {
                    if (item.getSelected() == 1) {//选中变取消选中
                        imageView.setBackgroundResource(R.drawable.toupiao_danxuan1);
                        item.setSelected(0);
                        //投票数-1
                        item.setVotecount(item.getVotecount() - 1);
                    } else {//取消选中变选中
                        imageView.setBackgroundResource(R.drawable.toupiao_danxuan2);
                        item.setSelected(1);
                        //投票数+1
                        item.setVotecount(item.getVotecount() + 1);
                    }
                    oldImageView = imageView;
                    oldItem = item;
                }
            }
        }
    }

    /**
     * Holds an option's position, item and marker; the marker is null when built from a title, and
     * VoteClickListener then fetches it by id in the topic style.
     */
    private class VoteClickListener implements OnClickListener {
        private int position;

        private TextView voteTextView;

        private Item item;

        public VoteClickListener(int position, TextView iv, Item item) {
            this(position, item);
            voteTextView = iv;
        }

        public VoteClickListener(int position, Item item) {
            this.position = 0;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A type other than 0 means selection mode; type 0 passes the click to onClickListener
            // instead.
            if (type != 0) {
                if (voteViewType == 0) {
                    // In the topic style the marker is found by id position*3+BASIC_ID+1, so a
                    // click on the title updates the same marker as a click on the marker itself.
                    voteTextView = (TextView) findViewById(position * 3 + BASIC_ID + 1);
                }
                voteSelect(voteTextView, item, vote);
                return;
            }
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置选项点击监听
     *
     * @param onClickListener
     */
    public void setItemViewClicked(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private Context context;

    /**
     * 0 passes option clicks outward; any other value lets clicks toggle selection.
     */
    int type;

    /**
     * Stores the vote and style, then draws results when the vote is flagged voted, and otherwise
     * clears every item's selected flag and draws the voting layout.
     */
    public void initVote(Vote vote, int voteViewType) {
        this.vote = vote;
        this.voteViewType = voteViewType;

        if (vote.getIsVoted() == 1) {//已经投票了的
            createVotedView();
        } else {
            // Clearing the flags first means canVote only sends choices made in this view.
            for (int i = 0; i < vote.getItems().size(); i++) {
                Item item = vote.getItems().get(i);
                item.selected = 0;
            }

            createVotingView();
        }

        // The topic style gets a rounded background and bottom padding; other styles get a
        // transparent background.
        if (this.voteViewType == 0) {
            setBackgroundResource(R.drawable.shap_vote_allcorner_xml);
            setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.a_20));
        } else {
            setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Works on the Vote already stored by the other initVote or setVote, so vote must not be null;
     * it replaces the items and rebuilds the voting layout.
     */
    public void initVote(boolean isMultiSelectable, String voteId, List<Item> items) {
        int is_multi_selectable = isMultiSelectable ? 0 : 1;
        vote.setIsmultiselectable(is_multi_selectable);
        vote.setItems(items);
        createVotingView();
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    public View.OnLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    View.OnLongClickListener onItemLongClickListener;

    /**
     * Only swaps the reference; nothing is redrawn until initVote runs.
     */
    public void setVote(Vote vote) {
        this.vote = vote;
    }

    /**
     * Leaves location[0] as the caller passed it and changes location[1] only when this view's
     * window y is negative, adding that offset; a window y of -40 with location[1] 100 gives 60.
     */
    @Override
    public void getLocationInWindow(int[] location) {
        int[] windowLocation = new int[2];
        super.getLocationInWindow(windowLocation);
        if (windowLocation[1] < 0) {
            location[1] += windowLocation[1];
        }
    }

    public void setparentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Unlike setClickable(boolean), this turns off clicks on each child present now; children
     * added by a later rebuild are not affected.
     */
    public void setClickable() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setClickable(false);
        }
    }

    public boolean isCanVote() {
        return canVote;
    }

    public void setCanVote(boolean canVote) {
        this.canVote = canVote;
    }

    /**
     * Hides whichever button voteTextView points to now; after initItemStyleVoteTextView that is
     * the newest one.
     */
    public void hideVoteTextView() {
        if (voteTextView != null) {
            voteTextView.setVisibility(GONE);
        }
    }

    /**
     * Read by vote(Vote) only for style 1.
     */
    public void setJoinedHuodong(boolean isJoinedHuodong) {
        this.isJoinedHuodong = isJoinedHuodong;
    }
}
