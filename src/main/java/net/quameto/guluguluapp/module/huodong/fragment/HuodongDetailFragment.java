/*
 * Shows the detail page of one activity. A host passes an activity id, a circle id and a fetched
 * detail response to setData, and showDetail then fills in the title, times, address, creator and
 * poster. updateStatus works out the status from server time and chooses which bottom buttons, tip
 * rows, note panel or score list to show. Requests go through YoYoClient to handler objects built
 * on this fragment, and the useInviterHandler, scoresLoading and scoresPending flags decide which
 * handler is used and whether scores are fetched. Results from launched screens either mark scores
 * for reload and send a broadcast, or send invitations to the users picked.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongTipAdapter;
import net.quameto.guluguluapp.module.huodong.adapter.ScoreAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuoTipBean;
import net.quameto.guluguluapp.module.huodong.bean.ScoreBean;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.huodong.response.HuodongScoreRespone;
import net.quameto.guluguluapp.module.huodong.response.getActivityInviterResponse;
import net.quameto.guluguluapp.ui.CountDownLayout;
import net.quameto.guluguluapp.ui.CustomMarqueeTextView;
import net.quameto.guluguluapp.ui.IconTextButton;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.QrCodeDialog;
import net.quameto.guluguluapp.ui.StarRating;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class HuodongDetailFragment extends BaseFragment
{
   ListViewWithoutScroll scoreList;
   StarRating ratingBar;
   private ListViewWithoutScroll commendList;
   PostRoundedImageView posterImage;
   private TextView creatorText;
   YesNoDialog dialog;
   private List<HuoTipBean> tipBeans;
   PullToRefreshScrollView scrollView;
   private List<UserItem> selectedUsers;
   List<ScoreBean> scoreBeans;

   /**
    * Set when a score page request is sent; while true, loadScores returns without sending
    * another.
    */
   boolean scoresLoading;
   /**
    * Read by showDetail, updateStatus, showTips and updateBottomButtons, so it must be set before
    * any of them run.
    */
   HuodongByIdRespone huodongDetail;
   String activityId;
   String circleId;
   ScoreAdapter listAdapter;

   /**
    * Page counter for scores: 1 means start over with an empty cursor, and updateStatus resets it
    * to 1 on every status-4 render.
    */
   int pageNo;
   /**
    * Cursor sent as bigintTime: empty for the first page, otherwise the time stamp of the last
    * loaded score.
    */
   String bigintTime;
   /**
    * Called at the end of findView, so a callback stored before the views are bound gets a reload
    * once they exist.
    */
   private Reloadable refreshCallback;
   private LinearLayout bottomLayout;
   private View middleLine;
   private int pageSize;
   private CustomMarqueeTextView addressText;
   private CustomMarqueeTextView durationText;
   private HuodongTipAdapter tipAdapter;
   private TextView activityNameText;
   private IconTextButton leftButton;
   TextView numScoreText;
   /**
    * Resolved from R.color.orange in showDetail and used to colour fields the detail flags as
    * modified.
    */
   private int orangeColor;
   private RelativeLayout scoreLayout;
   private RelativeLayout noteLayout;
   private TextView noteContentText;
   private TextView stateNoteText;
   private IconTextButton rightButton;
   QrCodeDialog actionSheet;
   private TextView qrCodeText;
   /**
    * Request codes matched in onActivityResult; results with any other code are ignored.
    */
   private final int refreshRequestCode = 2313;
   private final int selectUsersRequestCode = 2312;
   TextView totalScoreText;
   CountDownLayout countDownLayout;

   /**
    * Paging starts at page 1 with an empty cursor, and every request flag starts false.
    */
   public HuodongDetailFragment()
   {
      super();
      bigintTime = "";
      pageNo = 1;
      scoreBeans = new ArrayList<ScoreBean>();
      pageSize = 8;
      orangeColor = 0;

      joinRequested = false;

      useInviterHandler = false;
      statusOverridden = false;
      actionPending = false;
   }

   /**
    * Fills the header, note and score fields; the StarRating gets its five star images here,
    * before any rating is shown.
    */
   private void bindViews(View layout)
   {
      activityNameText = (TextView) layout.findViewById(R.id.activity_name_text);
      posterImage = (PostRoundedImageView) layout.findViewById(R.id.activity_description_image);
      addressText = (CustomMarqueeTextView) layout.findViewById(R.id.activity_address);
      durationText = (CustomMarqueeTextView) layout.findViewById(R.id.activity_during_time);
      creatorText = (TextView) layout.findViewById(R.id.activity_creator);
      countDownLayout = (CountDownLayout) layout.findViewById(R.id.left_time_layout);
      qrCodeText = (TextView) layout.findViewById(R.id.activity_qr_code_image);
      stateNoteText = (TextView) layout.findViewById(R.id.state_note);
      noteContentText = (TextView) layout.findViewById(R.id.note_content);
      ratingBar = (StarRating) layout.findViewById(R.id.rating_result);
      ratingBar.setStarImages(R.drawable.pingfen_mid_normal, R.drawable.pingfen_mid_good, R.drawable.pingfen_mid_bad, R.drawable.pingfen_mid_half,
            R.drawable.pingfen_mid_half2);
      totalScoreText = (TextView) layout.findViewById(R.id.total_score_text);
      numScoreText = (TextView) layout.findViewById(R.id.num_score_text);
      scoreLayout = (RelativeLayout) layout.findViewById(R.id.score_layout);
      noteLayout = (RelativeLayout) layout.findViewById(R.id.note_layout);
      posterImage.setScaleType(ImageView.ScaleType.CENTER);
   }

   /**
    * The bottom bar shows only when a left or right button is wanted; hasMiddle only controls the
    * divider. A label that matches no branch, including null, leaves that button's icon and text
    * as they were. With "报名" and a sign-up count of 12, the right button reads "报名(12)".
    */
   private void updateBottomButtons(String leftString, String rightString, boolean hasLeft, boolean hasMiddle, boolean hasRight)
   {
      if (hasLeft || hasRight)
      {
         bottomLayout.setVisibility(View.VISIBLE);

         if ("关注".equals(leftString))
         {
            leftButton.setIconAndText(R.drawable.huodong_guanzhu, "关注(" + huodongDetail.getConcernUserCount() + ")");
         }
         else if ("邀请家人".equals(leftString))
         {
            leftButton.setIconAndText(R.drawable.huodong_baoming, "邀请家人");
         }

         if ("管理活动".equals(rightString))
         {
            rightButton.setIconAndText(R.drawable.huodong_guanli, "管理活动");
         }
         else if ("报名".equals(rightString))
         {
            rightButton.setIconAndText(R.drawable.huodong_baoming, "报名(" + huodongDetail.getSignUpUserCount() + ")");
         }
         else if ("接受邀请".equals(rightString))
         {
            rightButton.setIconAndText(R.drawable.huodong_baoming, "接受邀请");
         }
         else if ("评分".equals(rightString))
         {
            rightButton.setIconAndText(R.drawable.pingfen_pen, "评分");
         }

         leftButton.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
         middleLine.setVisibility(hasMiddle ? View.VISIBLE : View.GONE);
         rightButton.setVisibility(hasRight ? View.VISIBLE : View.GONE);
      }
      else
      {
         bottomLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Builds four new rows (label, sign-up deadline, fee, introduction) on each call and installs a
    * new adapter for them.
    */
   private void showTips(HuodongByIdRespone detail)
   {
      tipBeans = new ArrayList<HuoTipBean>();

      HuoTipBean labelTip = new HuoTipBean();
      labelTip.setLeftTxt("活动标签");
      labelTip.setRightTxt(detail.getActivityLabel());
      tipBeans.add(labelTip);

      HuoTipBean deadlineTip = new HuoTipBean();
      deadlineTip.setLeftTxt("报名截止");

      // Status 2 replaces the deadline date with fixed text, and the row's modified mark is never
      // set.
      if (detail.getStatus() == 2)
      {
         deadlineTip.setRightTxt("报名已截止");
      }
      else
      {
         deadlineTip.setRightTxt(DateUtils.formatDateTime(detail.getSignUpEndTime()));
         deadlineTip.setModifyFlag(detail.getIsSignUpEndTimeModified() == 1);
      }
      tipBeans.add(deadlineTip);

      HuoTipBean feeTip = new HuoTipBean();
      feeTip.setLeftTxt("预计费用");
      // A fee of 0 shows "免费"; any other fee, such as 35, shows "35元".
      feeTip.setRightTxt(detail.getFee() != 0 ? detail.getFee() + "元" : "免费");
      feeTip.setModifyFlag(detail.getIsFeeModified() == 1);
      tipBeans.add(feeTip);

      HuoTipBean introTip = new HuoTipBean();
      introTip.setLeftTxt("活动介绍");

      // A null introduction becomes a fixed placeholder, so intro is never null below this line.
      String intro = detail.getDetail() == null ? "暂无活动介绍" : detail.getDetail();

      // Only a short preview of the introduction is shown in the list
      if (null != intro && intro.length() > 8)
      {
         // For example, a 20-character introduction is cut to its first 8 characters; text of 8
         // characters or fewer is kept whole.
         intro = intro.substring(0, 8);
      }
      introTip.setRightTxt(intro);
      introTip.setRightIconFlag(true);
      tipBeans.add(introTip);

      tipAdapter = new HuodongTipAdapter(getActivity(), tipBeans);
      // A single group size equal to the row count, which is 4, is passed to the list.
      Integer[] sizes =
      {
         tipBeans.size()
      };
      commendList.setGroupSizes(sizes);
      commendList.setAdapter(tipAdapter);
   }

   /**
    * The views bound here are the fields that showDetail and updateStatus write to, so those
    * methods must run after this one.
    */
   @Override
   protected void findView(View layout)
   {
      super.findView(layout);

      bindViews(layout);

      leftButton = (IconTextButton) layout.findViewById(R.id.left_btn);
      rightButton = (IconTextButton) layout.findViewById(R.id.right_btn);

      // Both buttons get 7.5 dp of spacing, converted to pixels and truncated to an int.
      leftButton.setSpacing((int) ScreenUtils.dpToPxFloat(7.5f));
      rightButton.setSpacing((int) ScreenUtils.dpToPxFloat(7.5f));

      bottomLayout = (LinearLayout) layout.findViewById(R.id.activity_bottom_layout);

      scrollView = (PullToRefreshScrollView) layout.findViewById(R.id.detail_scroller);

      // Pull is off and the scroller is hidden until showDetail makes it visible; updateStatus
      // enables pull from the end only for status 4.
      scrollView.setMode(Mode.DISABLED);
      scrollView.setVisibility(View.GONE);
      commendList = (ListViewWithoutScroll) layout.findViewById(R.id.commend_list);
      commendList.setDividerMarginLeftAble(false);

      scoreList = (ListViewWithoutScroll) layout.findViewById(R.id.score_list);
      scoreList.setDividerMarginLeftAble(false);
      scoreList.setFooterDividersEnabled(true);

      middleLine = layout.findViewById(R.id.middle_line);

      // Comes last so the host reloads data only after every view exists.
      if (refreshCallback != null)
      {
         refreshCallback.reload();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // Only results with code 0 that carry an intent are handled.
      if (resultCode == 0 && data != null)
      {
         if (requestCode == refreshRequestCode)
         {
            final boolean status = data.getBooleanExtra("refresh_flag", false);
            if (status)
            {
               // Marks scores for reload on the next status-4 render, then sends the
               // "people2detail_and_members" broadcast.
               scoresPending = true;
               BroadcastUtil.sendBroadcast(getActivity(), "people2detail_and_members");
            }
         }
         else if (requestCode == selectUsersRequestCode)
         {
            selectedUsers = data.getParcelableArrayListExtra("RESULT_KEY");
            // An empty or missing selection sends nothing; otherwise the loading dialog is shown
            // before the invite request goes out.
            if (selectedUsers != null && selectedUsers.size() > 0)
            {
               LoadingDialog.showLoading(getActivity());
               inviteUsers(activityId, selectedUsers);
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle bundle = getArguments();
      if (bundle != null)
      {
         // setData may later replace this value.
         circleId = bundle.getString("circleId");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.huodong_detail_frame_yoyo, container, false);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      // Stops the countdown so it ends along with the fragment.
      countDownLayout.stopCountDown();
   }

   @Override
   protected void setListener()
   {
      super.setListener();
      // Each listener receives this fragment so it can call back into its methods and fields.
      scrollView.setOnRefreshListener(new HuodongPullRefreshListener(this));
      posterImage.setOnClickListener(new PosterClickListener(this));
      addressText.setOnClickListener(new LocationClickListener(this));
      qrCodeText.setOnClickListener(new HuodongShareClickListener(this));
      leftButton.setOnClickListener(new HuodongInviteButtonListener(this));
      rightButton.setOnClickListener(new HuodongActionButtonListener(this));
      commendList.setOnItemClickListener(new HuodongIntroItemListener(this));
   }

   boolean joinRequested;

   /**
    * Used by loadDetail while useInviterHandler is false, and by every invite request.
    */
   private ResponeHandler<Response> defaultHandler = new HuodongDetailActionHandler(this);

   boolean actionPending;
   /**
    * Picks the handler that loadDetail passes to the request; inviteUsers sets it back to false.
    */
   boolean useInviterHandler;

   private ResponeHandler<getActivityInviterResponse> inviterHandler = new HuodongInviteHandler(this);

   /**
    * One dialog is reused: its cancel button is attached only when it is created, while the
    * confirm label, confirm listener and message are reset on each call. joinType 1 gives "加入"
    * with the not_gulu_member_to text; any other value gives "确定" with the
    * not_common_member_to_sign text.
    */
   public void showSignUpDialog(int joinType)
   {
      if (dialog == null)
      {
         dialog = new YesNoDialog(getActivity());
         dialog.setNoButton("取消", new DismissDialogListener(this));
      }
      dialog.setYesButton(joinType == 1 ? "加入" : "确定", new HuodongMenuClickListener(this, joinType));
      dialog.setContent(ContentTextUtils.getStringById(joinType == 1 ? R.string.not_gulu_member_to : R.string.not_common_member_to_sign));
      dialog.show();
   }

   /**
    * When true, updateStatus keeps the status already in the detail instead of moving it forward
    * by server time.
    */
   boolean statusOverridden;

   /**
    * Starts true so the first status-4 render loads scores; cleared after that load and set again
    * by a refresh result.
    */
   private boolean scoresPending = true;

   private ResponeHandler<HuodongScoreRespone> scoreHandler = new HuodongScoreHandler(this);

   /**
    * Needs huodongDetail set and the views bound. The old countdown is stopped before updateStatus
    * may start a new one, and the status callback is attached after that.
    */
   public void showDetail()
   {
      scrollView.setVisibility(View.VISIBLE);
      orangeColor = getResources().getColor(R.color.orange);

      countDownLayout.stopCountDown();

      updateStatus(huodongDetail);

      countDownLayout.setCallBack(new HuodongStatusUpdater(this));
      activityNameText.setText(huodongDetail.getTitle());

      // The title, time range and address each turn orange when their modified flag is set.
      if (huodongDetail.getIsTitleModified() == 1)
      {
         activityNameText.setTextColor(orangeColor);
      }
      // Each end is formatted as month/day hour:minute, and the two are joined by "至".
      String startTime = DateUtils.formatTime(huodongDetail.getStartTime(), "MM/dd HH:mm");

      String endTime = DateUtils.formatTime(huodongDetail.getEndTime(), "MM/dd HH:mm");

      durationText.setText(startTime + "至" + endTime);

      // The two flags are summed, so either one alone is enough; 0 + 1 = 1 turns the range orange.
      final int timeChange = huodongDetail.getIsStartTimeModified() + huodongDetail.getIsEndTimeModified();
      if (timeChange != 0)
      {
         durationText.setTextColor(orangeColor);
      }

      CharSequence builder = EmojiSpanHelper.buildSpannable(getActivity(), huodongDetail.getAddress());
      addressText.setText(builder);
      // The address is clickable and orange only when both coordinates are nonzero; a zero in
      // either one disables it. A modified address is orange in both cases.
      if (!(huodongDetail.getAddressLocationX() == 0.0f || huodongDetail.getAddressLocationY() == 0.0f))
      {
         addressText.setClickable(true);
         addressText.setTextColor(getResources().getColor(R.color.orange));
      }
      else
      {
         addressText.setEnabled(false);
      }
      if (huodongDetail.getIsCityOrAddressModified() == 1)
      {
         addressText.setTextColor(orangeColor);
      }

      creatorText.setText(huodongDetail.getCreator());

      // Falls back to the quanziyonghu_xiao9 drawable, and PosterLoadingListener receives the load
      // callbacks.
      MultimediaUtil.loadImage(huodongDetail.getPosterUrl(), posterImage, R.drawable.quanziyonghu_xiao9, new PosterLoadingListener(this));
   }

   /**
    * Swaps the tip list for the score list and sends one page request. scoresLoading is set
    * afterwards, so further calls do nothing until that flag is reset.
    */
   public void loadScores(String activityId)
   {
      if (scoresLoading)
      {
         return;
      }
      commendList.setVisibility(View.GONE);
      scoreList.setVisibility(View.VISIBLE);
      final int size = scoreBeans.size();
      Map<String, String> params = new HashMap<String, String>();
      // Page 1 sends an empty cursor. On a later page with 8 scores loaded, the cursor is the
      // eighth score's time stamp; with none loaded, the previous cursor is sent again.
      if (pageNo == 1)
      {
         bigintTime = "";
      }
      else
      {
         // Page onward from the time stamp of the last loaded score
         if (size > 0)
         {
            bigintTime = "" + scoreBeans.get(size - 1).getBigintTime();
         }
      }

      params.put("activityId", activityId);
      params.put("pageSize", pageSize + "");
      params.put("bigintTime", bigintTime);
      YoYoClient.startRequestHadId(ApiConfig.getScoreByActivityId(), params, scoreHandler);
      scoresLoading = true;
   }

   /**
    * Status runs from 1 to 5. The step-up checks are chained: a status-1 detail whose sign-up end
    * and start are before systime, but whose end is not, becomes 3 in one call. This step-up never
    * produces status 5.
    */
   final void updateStatus(HuodongByIdRespone detail)
   {
      final int joinType = detail.getJoinType();
      final int isInvited = detail.getIsInvited();
      final int signType = detail.getSignUpType();

      // Advance the status by the server time unless it was set locally
      if (!statusOverridden)
      {
         int status = detail.getStatus();
         if (status == 1 && detail.getSignUpEndTime() < detail.getSystime())
         {
            status = 2;
         }
         if (status == 2 && detail.getStartTime() < detail.getSystime())
         {
            status = 3;
         }
         if (status == 3 && detail.getEndTime() < detail.getSystime())
         {
            status = 4;
         }
         detail.setStatus(status);
      }
      // All buttons are hidden first, so a status or joinType that matches no branch below leaves
      // the bottom bar hidden.
      updateBottomButtons(null, null, false, false, false);

      switch (detail.getStatus())
      {
         case 1:
         {
            // Counts down to the start time measured from server time, not device time.
            countDownLayout.startCountDown(String.valueOf(detail.getStartTime()), String.valueOf(detail.getSystime()), true);

            // joinType 1 or lower gets "管理活动", plus "邀请家人" unless the sign-up type is 1.
            if (joinType <= 1)
            {
               if (detail.getSignUpType() == 1)
               {
                  updateBottomButtons(null, "管理活动", false, false, true);
               }
               else
               {
                  updateBottomButtons("邀请家人", "管理活动", true, true, true);
               }
            }
            else if (signType == 1)
            {
               // With sign-up type 1, joinType 4 gets only "报名" and joinType 5 also gets "关注"; any
               // other joinType gets no buttons.
               if (joinType == 4)
               {
                  updateBottomButtons(null, "报名", false, false, true);
               }
               else if (joinType == 5)
               {
                  updateBottomButtons("关注", "报名", true, true, true);
               }
            }
            else if (signType == 2)
            {
               // With sign-up type 2, an uninvited joinType 5 sees only "关注"; with isInvited 1,
               // "接受邀请" takes the place of "报名".
               if (joinType == 5 && isInvited != 1)
               {
                  updateBottomButtons("关注", null, true, false, false);
               }
               else if (joinType == 4 && isInvited == 1)
               {
                  updateBottomButtons(null, "接受邀请", false, false, true);
               }
               else if (joinType == 5 && isInvited == 1)
               {
                  updateBottomButtons("关注", "接受邀请", true, true, true);
               }
            }
            // The tip rows come from huodongDetail, not from the detail argument; the two match
            // when showDetail is the caller.
            showTips(huodongDetail);
         }
            break;
         case 2:
         {
            countDownLayout.startCountDown(detail.getStartTime() + "", detail.getSystime() + "", true);
            if (joinType <= 1)
            {
               updateBottomButtons(null, "管理活动", false, false, true);
            }
            else if (joinType == 5)
            {
               updateBottomButtons("关注", null, true, false, false);
            }
            showTips(huodongDetail);
         }
            break;
         case 3:
         {
            // Status 3 hides the countdown and tip list and shows the introduction text in the
            // note panel.
            countDownLayout.setVisibility(View.GONE);
            commendList.setVisibility(View.GONE);

            noteLayout.setBackgroundColor(getResources().getColor(R.color.going_on_huodong_bg_color));
            stateNoteText.setText("活动正在进行中");
            noteContentText.setVisibility(View.VISIBLE);
            noteContentText.setText(huodongDetail.getDetail());
            noteContentText.setTextColor(getResources().getColor(R.color.cl_4c));
            noteLayout.setVisibility(View.VISIBLE);
            if (joinType <= 1)
            {
               updateBottomButtons(null, "管理活动", false, false, true);
            }
            else if (joinType == 5)
            {
               updateBottomButtons("关注", null, true, false, false);
            }
         }
            break;
         case 4:
         {
            // Status 4 enables pull from the end and shows the score area.
            scrollView.setMode(Mode.PULL_FROM_END);
            noteLayout.setVisibility(View.GONE);
            noteContentText.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
            if (joinType <= 1)
            {
               updateBottomButtons(null, "管理活动", false, false, true);
            }
            else if (joinType == 2 && detail.getCanScore() == 1)
            {
               // Scoring is offered only to joinType 2, and only when canScore is 1.
               updateBottomButtons(null, "评分", false, false, true);
            }
            else if (joinType == 5)
            {
               updateBottomButtons("关注", null, true, false, false);
            }
            // Paging restarts at 1 on every render, but scores load only while scoresPending is
            // set, so repeated renders send no new request.
            pageNo = 1;
            if (scoresPending)
            {
               loadScores(activityId);
               scoresPending = false;
            }
         }
            break;
         case 5:
         {
            // Status 5 turns pull off and shows the note panel. The note text is set only when
            // getCancelUserId returns a non-null value, which is followed by a fixed second line.
            scrollView.setMode(Mode.DISABLED);
            commendList.setVisibility(View.GONE);
            noteLayout.setVisibility(View.VISIBLE);
            noteContentText.setVisibility(View.VISIBLE);
            final String name = huodongDetail.getCancelUserId();
            if (name != null)
            {
               noteContentText.setText(String.format("%s\n详情请查看活动动态", name));
            }
            if (joinType <= 1)
            {
               updateBottomButtons(null, "管理活动", false, false, true);
            }
            countDownLayout.setVisibility(View.GONE);
         }
            break;
      }
   }

   /**
    * Stores the ids and detail and renders at once, so findView must already have run.
    */
   public void setData(String activityId, String circleId, HuodongByIdRespone detail)
   {
      this.activityId = activityId;
      this.circleId = circleId;
      huodongDetail = detail;
      showDetail();
   }

   /**
    * Shows the loading dialog before the request. The url comes from the caller, and activityId is
    * the only parameter sent.
    */
   public void loadDetail(String url, String id)
   {
      Map<String, String> params = new HashMap<String, String>();
      params.put("activityId", id);
      LoadingDialog.showLoading(getActivity());
      if (useInviterHandler)
      {
         YoYoClient.startRequestHadId(url, params, inviterHandler);
      }
      else
      {
         YoYoClient.startRequestHadId(url, params, defaultHandler);
      }
   }

   public void inviteUsers(String activityId, List<UserItem> lists)
   {
      // Clears the flag, so later loadDetail calls use the default handler.
      useInviterHandler = false;

      Map<String, String> params = new HashMap<String, String>();
      params.put("activityId", activityId);
      StringBuilder userIds = new StringBuilder();
      // Joins the usernames with commas and no trailing comma; users a, b and c give "a,b,c".
      for (int i = 0; i < lists.size(); i++)
      {
         if (i != lists.size() - 1)
         {
            userIds.append(lists.get(i).getUsername()).append(",");
         }
         else
         {
            userIds.append(lists.get(i).getUsername());
         }
      }

      params.put("userIds", userIds.toString());
      YoYoClient.startRequestHadId(ApiConfig.inviteUser(), params, defaultHandler);
   }

   /**
    * Must be called before findView for the reload there to run.
    */
   public void setRefreshCallback(Reloadable refreshable)
   {
      refreshCallback = refreshable;
   }

}
