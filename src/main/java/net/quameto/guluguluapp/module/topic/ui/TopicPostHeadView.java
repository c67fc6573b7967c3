/*
 * Builds the header row of a topic or post entirely in code: an avatar, name, info line and
 * optional host badge, floor/manage button, location text, pin icon and zone date/day/time labels,
 * each created on first use and reused when the same view is bound again. Children are positioned
 * with RelativeLayout rules that point at fixed numeric ids of sibling views, so a rule only takes
 * effect if the sibling it names has been added; the bind methods therefore create the avatar and
 * name before the views anchored to them. Callers pick one bind method per row, then adjust the
 * floor button through the status setters, which expect initManageButton to have run.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Child ids used by the layout rules: 20 avatar, 21 host badge, 22 name, 23 info line, 24
 * floor/manage button, 25 location, 26 zone day, 27 pin; the zone date and zone time labels get no
 * id.
 */
public class TopicPostHeadView extends RelativeLayout {

    /**
     * Overwritten by each of the four bind methods with their id argument.
     */
    protected String topicId;
    String apiData;
    Context context;
    private RoundedImageView avatarView;
    private TextView hostView;
    private TextView infoView;
    /**
     * Level passed to the previous setZoneInfo call, 0 before the first; compared with the new
     * level to decide whether the zone time margin must move.
     */
    private int zoneLevel;

    private TextView locationView;

    private TextView manageButton;
    private TextView nameView;

    private ImageView pinView;

    private TextView zoneDateView;

    private TextView zoneTimeView; // 小区帖子的发帖信息
    private TextView zoneDayView;

    /**
     * Supplied through setListView and setAdapter and only forwarded to LoadImage in loadAvatar;
     * both are null until those setters run.
     */
    private ListView listView;
    private BaseAdapter adapter;

    /**
     * Left margins for the zone time label: defaultMargin when it is created and whenever the zone
     * level drops below 10, wideMargin when the level rises to 10 or more.
     */
    public int defaultMargin = ScreenUtils.dpToPx(72.0F);
    public int wideMargin = ScreenUtils.dpToPx(82.0F);

    /**
     * Cleared rather than reallocated on each setZoneInfo call.
     */
    private StringBuilder zoneBuilder; // 用来拼装小区帖子发帖信息

    /**
     * Neither constructor builds children; the view stays empty until a bind or init method is
     * called.
     */
    public TopicPostHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public TopicPostHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Creates the square avatar once, each side four times the a_20 dimension, with that same
     * dimension as right margin, vertically centred. The placeholder image is reapplied on every
     * call, so a reused header shows it until loadAvatar replaces it.
     */
    private void initAvatar() {
        if (null == this.avatarView) {
            avatarView = new RoundedImageView(context);
            avatarView.setCornerRadius(R.dimen.a_5);

            int margin = (int) getResources().getDimension(R.dimen.a_20);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin * 4, margin * 4);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.rightMargin = margin;

            avatarView.setLayoutParams(layoutParams);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Id 20 is the anchor for the name and info views' RIGHT_OF, ALIGN_TOP and
            // ALIGN_BOTTOM rules.
            avatarView.setId(20);

            addView(avatarView);

            avatarView.setOnClickListener(new PostHeadPersonalZoneClickListener(this));
        }
        avatarView.setImageResource(R.drawable.quanziyonghu_xiao);
    }

    /**
     * Orange badge placed right of the name view and top-aligned with it, so the name view must
     * already be a child. Unlike the other init methods it forces the badge visible on every call,
     * undoing an earlier GONE.
     */
    private void initHostView() {
        if (null == hostView) {
            hostView = new TextView(context);

            int dp10 = (int) getResources().getDimension(R.dimen.a_10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Integer truncation: if a_10 resolves to 15 px, leftMargin is (int) 21.0 = 21 and
            // topMargin is 15 / 2 = 7.
            layoutParams.leftMargin = (int) (dp10 * 1.4);
            layoutParams.topMargin = dp10 / 2;
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 22);
            hostView.setLayoutParams(layoutParams);
            hostView.setId(21);
            hostView.setText(getResources().getString(R.string.host));
            hostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
            hostView.setTextColor(getResources().getColor(R.color.white));
            hostView.setBackgroundResource(R.color.orange);
            hostView.setGravity(Gravity.CENTER);
            hostView.setPadding(dp10, 0, dp10, 0);
            hostView.setIncludeFontPadding(false);

            addView(hostView);
        }
        hostView.setVisibility(VISIBLE);
    }

    /**
     * Top-aligned with the avatar and to its right; its text is set by the bind methods and
     * setUsername, not here.
     */
    private void initNameView() {
        if (null == nameView) {
            nameView = new TextView(context);

            int dp10 = (int) getResources().getDimension(R.dimen.a_10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 20);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 20);
            nameView.setLayoutParams(layoutParams);
            nameView.setId(22);
            // The style is applied first so the explicit size on the next line overrides any size
            // it carries.
            nameView.setTextAppearance(context, R.style.a30c);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            nameView.setGravity(Gravity.CENTER_VERTICAL);

            addView(nameView);
        }
    }

    /**
     * Bottom line of the header: bottom-aligned with the avatar, left-aligned with the name, one
     * line, cut with an ellipsis at the end.
     */
    private void initInfoView() {
        if (null == infoView) {
            infoView = new TextView(context);

            int dp10 = (int) getResources().getDimension(R.dimen.a_10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 20);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);

            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.a_5);

            infoView.setLayoutParams(layoutParams);
            infoView.setId(23);
            infoView.setTextAppearance(context, R.style.a26a);
            infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
            infoView.setSingleLine(true);
            infoView.setEllipsize(TruncateAt.END);
            infoView.setGravity(Gravity.CENTER_VERTICAL);
            infoView.setIncludeFontPadding(false);
            addView(infoView);
        }
    }

    /**
     * Right-aligned to the parent and bottom-aligned with the info line (id 23), so initInfoView
     * must run first, as it does in bindTopicInfo.
     */
    private void initLocationView() {
        if (null == locationView) {
            locationView = new TextView(context);

            int dp10 = (int) getResources().getDimension(R.dimen.a_10);

            RelativeLayout.LayoutParams lpLocationView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLocationView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpLocationView.addRule(RelativeLayout.ALIGN_BOTTOM, 23);
            locationView.setLayoutParams(lpLocationView);
            locationView.setId(25);
            locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_26));
            locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13.0F));
            locationView.setTextColor(getResources().getColor(R.color.topiccommenttime));
            locationView.setSingleLine(true);
            locationView.setEllipsize(TruncateAt.END);
            addView(locationView);

            locationView.setIncludeFontPadding(false);
        }
    }

    /**
     * Left-aligned zone day label; its id 26 is what the zone date, zone time and, after
     * setZoneFloorVisible, the floor button align to.
     */
    private void initZoneDayView() {
        if (zoneDayView == null) {
            zoneDayView = new TextView(getContext());
            zoneDayView.setId(26);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            zoneDayView.setLayoutParams(layoutParams);
            zoneDayView.setTextAppearance(context, R.style.zone_list_day_style);
            addView(zoneDayView);
        }
    }

    /**
     * Aligns its bottom edge with the zone day view and sits a_60 from the left.
     */
    private void initZoneDateView() {
        if (zoneDateView == null) {
            zoneDateView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 26);
            layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.a_60);
            zoneDateView.setLayoutParams(layoutParams);
            zoneDateView.setTextAppearance(context, R.style.zone_list_date_style);
            addView(zoneDateView);
        }
    }

    /**
     * Starts at defaultMargin; setZoneInfo later moves it between defaultMargin and wideMargin.
     */
    private void initZoneTimeView() {
        if (zoneTimeView == null) {
            zoneTimeView = new TextView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 26);

            layoutParams.leftMargin = defaultMargin;
            zoneTimeView.setLayoutParams(layoutParams);
            zoneTimeView.setTextAppearance(context, R.style.zone_list_time_city_style);
            addView(zoneTimeView);
        }
    }

    /**
     * Adds the pin with no rules, so it sits at the top-left corner; bindPost pushes the avatar
     * down by a_50 to make room for it.
     */
    public void initStickyIcon() {
        if (pinView == null) {
            pinView = new ImageView(context);
            addView(pinView);
            // addView without params gives the child RelativeLayout's default WRAP_CONTENT params,
            // so the cast holds and width and height are edited in place.
            RelativeLayout.LayoutParams pinParams = (LayoutParams) pinView.getLayoutParams();
            pinParams.width = (int) getResources().getDimension(R.dimen.a_32);
            pinParams.height = (int) getResources().getDimension(R.dimen.a_40);
            pinView.setId(27);
            pinView.setImageResource(R.drawable.ding);

        }
    }

    /**
     * Drives the manage button for the first post; manageButton must exist. While sending it shows
     * a sending message; otherwise a zero floodNum hides it and any other value turns it into an
     * orange edit link with a click listener.
     */
    public void setSendStatus(int floodNum, int status) {
        this.manageButton.setBackgroundResource(android.R.color.transparent);
        this.manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
        LayoutParams infoLayoutParams = (LayoutParams) manageButton.getLayoutParams();
        // Clears the right margin that setFloorStatus may have left on the reused params.
        infoLayoutParams.rightMargin = 0;
        if (status == SendStatus.Sending.getValue()) {
            this.manageButton.setVisibility(VISIBLE);
            this.manageButton.setTextColor(getResources().getColor(R.color.cl_4c));
            this.manageButton.setText("正在发送中...");
        } else {
            this.manageButton.setTextColor(getResources().getColor(R.color.orange));
            if (floodNum == 0) {
                this.manageButton.setVisibility(GONE);
            } else {
                this.manageButton.setVisibility(VISIBLE);
                // Removes any drawables a previous binding left on the reused button.
                manageButton.setCompoundDrawables(null, null, null, null);
                manageButton.setText(getResources().getString(R.string.show_editor));
                manageButton.setTextColor(getResources().getColor(R.color.orange));
                manageButton.setIncludeFontPadding(false);
                manageButton.setOnClickListener(new PostHeadEditClickListener(this));
            }
        }
    }

    /**
     * Floor-number mode for the manage button; manageButton must exist. Fail and upload-fail hide
     * it, sending shows grey text, and any other status shows '#' plus the floor, e.g. 5 gives
     * '#5', or hides it when floodNum is -1.
     */
    public void setFloorStatus(int floodNum, int pointFloodNum, int status) {
        // Resets the icon background showManageButton may have set; the fixed width and height it
        // set are not reset here.
        this.manageButton.setBackgroundResource(android.R.color.transparent);
        if (status == SendStatus.Fail.getValue() || status == SendStatus.UplodFail.getValue()) {
            this.manageButton.setVisibility(GONE);
        } else if (status == SendStatus.Sending.getValue()) {
            this.manageButton.setVisibility(VISIBLE);
            this.manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            this.manageButton.setTextColor(getResources().getColor(R.color.cl_99));
            LayoutParams lp = (LayoutParams) manageButton.getLayoutParams();
            lp.rightMargin = (int) getResources().getDimension(R.dimen.a_20);

            this.manageButton.setText("正在发送中...");
            ViewUtil.clearCompoundDrawables(manageButton);
        } else {
            this.manageButton.setVisibility(VISIBLE);
            this.manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            this.manageButton.setTextColor(getResources().getColor(R.color.cl_4c));
            // -1 is what bindPostWithStatus passes, so there the button only appears while
            // sending.
            if (floodNum == -1) {
                this.manageButton.setText("");
                this.manageButton.setVisibility(GONE);
            } else {
                this.manageButton.setText("#" + floodNum);
                this.manageButton.setVisibility(VISIBLE);
            }
            LayoutParams lp = (LayoutParams) manageButton.getLayoutParams();
            lp.rightMargin = (int) getResources().getDimension(R.dimen.a_20);
        }
    }

    /**
     * Binds avatar, name and a 'time    from' info line; a nonzero top creates and shows the pin
     * and drops the avatar by a_50.
     */
    public void bindPost(int top, ImagePackage pImage, String name, String time, String from, String id) {
        this.topicId = id;
        initAvatar();
        RelativeLayout.LayoutParams avatarParams = (LayoutParams) avatarView.getLayoutParams();
        if (top == 0) {
            // If no pin was ever created the avatar margin was never raised, so only an existing
            // pin needs hiding and the margin reset.
            if (pinView != null) {
                pinView.setVisibility(GONE);
                avatarParams.topMargin = 0;
            }
        } else {
            initStickyIcon();
            pinView.setVisibility(VISIBLE);
            avatarParams.topMargin = (int) getResources().getDimension(R.dimen.a_50);
        }
        initNameView();
        initInfoView();

        loadAvatar(pImage);
        nameView.setText(name);
        infoView.setText(time + "    " + from);

    }

    /**
     * Same as bindPost, plus the manage button driven by setFloorStatus with floor -1, which
     * leaves it visible only while the status is Sending.
     */
    public void bindPostWithStatus(int top, ImagePackage pImage, String name, String time, String from, String id, int status) {
        this.topicId = id;
        initAvatar();
        RelativeLayout.LayoutParams avatarParams = (LayoutParams) avatarView.getLayoutParams();
        if (top == 0) {
            if (pinView != null) {
                pinView.setVisibility(GONE);
                avatarParams.topMargin = 0;
            }
        } else {
            initStickyIcon();
            pinView.setVisibility(VISIBLE);
            avatarParams.topMargin = (int) getResources().getDimension(R.dimen.a_50);
        }
        initNameView();
        initInfoView();
        initManageButton();

        setFloorStatus(-1, 0, status);

        loadAvatar(pImage);
        nameView.setText(name);
        infoView.setText(time + "    " + from);

    }

    /**
     * Turns the manage button into a fixed a_47 by a_32 icon with no text or padding. That fixed
     * size stays on the button afterwards, since neither status setter restores WRAP_CONTENT.
     */
    public void showManageButton(String text) {
        initManageButton();
        this.manageButton.setVisibility(VISIBLE);
        this.manageButton.setBackgroundResource(R.drawable.guanli_icon_selector_xml);
        LayoutParams params = (LayoutParams) manageButton.getLayoutParams();
        params.rightMargin = 0;
        params.width = (int) getResources().getDimension(R.dimen.a_47);
        params.height = (int) getResources().getDimension(R.dimen.a_32);
        this.manageButton.setPadding(0, 0, 0, 0);
        this.manageButton.setText("");
    }

    /**
     * Joins time, from and ip with four spaces, skipping a null or empty from or ip: ("10:00", "",
     * "x") gives "10:00    x".
     */
    public void setZoneInfo(String time, String from, String ip, int zoneLevel) {
        initZoneTimeView();
        if (zoneBuilder == null) {
            zoneBuilder = new StringBuilder();
        } else {
            zoneBuilder.delete(0, zoneBuilder.length());
        }


        zoneBuilder.append(time);
        if (!TextUtils.isEmpty(from)) {
            zoneBuilder.append("    ").append(from);
        }
        if (!TextUtils.isEmpty(ip)) {
            zoneBuilder.append("    ").append(ip);
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) zoneTimeView.getLayoutParams();
        // The margin moves only when the level crosses 10, compared with the previous call's
        // level: levels 3, 12, 15, 7 set wideMargin at 12, leave it at 15 and restore
        // defaultMargin at 7; two levels below 10 leave the margin as it was.
        if (this.zoneLevel >= 10 || zoneLevel >= 10) {
            if (this.zoneLevel >= 10 && zoneLevel >= 10) {
                //do nothing
            } else if (this.zoneLevel < 10 && zoneLevel >= 10) {
                layoutParams.leftMargin = wideMargin;
            } else {
                layoutParams.leftMargin = defaultMargin;
            }
        }

        zoneTimeView.setText(zoneBuilder.toString());
        // Stored after the margin check so the next call compares against this level.
        this.zoneLevel = zoneLevel;
    }

    /**
     * Requests a 40 dp square image with the same placeholder initAvatar sets. avatarView is
     * created by initAvatar, which every bind method calls before this; a direct call before any
     * bind passes a null view.
     */
    public void loadAvatar(ImagePackage pImage) {
        int wWanted = ScreenUtils.dpToPx(40.0F);
        LoadImage.loadImage(pImage, avatarView,
                wWanted,
                wWanted,
                R.drawable.quanziyonghu_xiao,
                adapter,
                listView);
    }

    /**
     * Topic header: the info line holds only the time, and the location label on the right is made
     * visible on every call; setLocationTextViewVisible can hide it afterwards.
     */
    public void bindTopicInfo(ImagePackage pImage, String userName, String location, int locationVisible, int distanceVisible, int suggestVisible,
                              String id, String time) {
        this.topicId = id;
        initAvatar();
        initNameView();
        initInfoView();

        initLocationView();
        // 加载缩略图
        loadAvatar(pImage);
        nameView.setText(userName);
        infoView.setText(time);
        this.locationView.setText(location);
        locationView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a mode by postFloodNum. Nonzero: floor mode through setFloorStatus, with the host
     * badge shown only when superHost is 1. Zero: first-post mode, where setSendStatus shows the
     * edit link when topicCreator is nonzero and the badge always appears, reading topic_creator
     * if postCreator is 1 and host otherwise.
     */
    public void bindHostInfo(ImagePackage pImage, String userName, String date, String from, int postFloodNum, int postCreator, int topicCreator, int superHost, String id, int sticky,
                             int PostStatus) {
        this.topicId = id;
        initAvatar();
        initNameView();
        initInfoView();
        initManageButton();
        loadAvatar(pImage);
        nameView.setText(userName);
        infoView.setText(date + "    " + from);
        if (postFloodNum != 0) {
            manageButton.setVisibility(VISIBLE);
            // The visibility set just above is replaced by whatever setFloorStatus decides for
            // this status.
            setFloorStatus(postFloodNum, sticky, PostStatus);
            if (superHost == 1) {
                initHostView();
                hostView.setText(getResources().getString(R.string.host));
            } else {
                if (hostView != null) {
                    hostView.setVisibility(GONE);
                }
            }
        } else {
            setSendStatus(topicCreator, PostStatus);
            // Created before the postCreator check because both branches then set its text;
            // initHostView also makes it visible.
            initHostView();

            if (postCreator == 1) {
                hostView.setText(getResources().getString(R.string.topic_creator));
            } else {
                if (hostView != null) {
                    hostView.setText(getResources().getString(R.string.host));
                    hostView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Right-aligned to the parent and top-aligned with the name view (id 22); setZoneFloorVisible
     * later retargets the top rule to the zone day view.
     */
    public void initManageButton() {
        if (null == manageButton) {
            manageButton = new TextView(context);

            int dp10 = (int) getResources().getDimension(R.dimen.a_10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = dp10 / 2;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 22);
            manageButton.setLayoutParams(layoutParams);
            manageButton.setId(24);
            manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15.0F));
            manageButton.setTextColor(getResources().getColor(R.color.cl_4c));
            manageButton.setGravity(Gravity.CENTER);

            manageButton.setIncludeFontPadding(false);

            addView(manageButton);
        }
    }

    /**
     * Does not fill location with this view's position: the passed array keeps its values, and
     * only when this view's top lies above the window's top is that negative y added to
     * location[1], e.g. 100 becomes 70 when the view sits at -30. The x entry is never touched.
     */
    @Override
    public void getLocationInWindow(int[] location) {
        int[] my = new int[2];
        super.getLocationInWindow(my);
        if (my[1] < 0)
            location[1] += my[1];
    }

    /**
     * Creates the name view if needed, so it can run before any bind method.
     */
    public void setUsername(String name) {
        initNameView();
        nameView.setText(name);
    }

    /**
     * Returns null until initManageButton has run.
     */
    public TextView getUserTipRigthManageButton() {
        return manageButton;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setApiData(String apiData) {
        this.apiData = apiData;
    }

    /**
     * Does nothing before the button exists, unlike setZoneFloorVisible, which creates it.
     */
    public void setFloorVisible(int visible) {
        if (manageButton != null) {
            manageButton.setVisibility(visible);
        }
    }

    /**
     * Does nothing if the badge was never created.
     */
    public void setHostImageVisible(int visible) {
        if (null != hostView) {
            hostView.setVisibility(visible);
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Does nothing if the location label was never created.
     */
    public void setLocationTextViewVisible(int visibility) {
        if (null != locationView) {
            locationView.setVisibility(visibility);
        }
    }

    /**
     * null hides the label if it exists; any other value creates it on demand, shows it and sets
     * the text. Its ALIGN_BOTTOM rule positions it only once the zone day view exists.
     */
    public void setZoneDate(String date) {
        if (date == null) {
            if (zoneDateView != null) {
                zoneDateView.setVisibility(GONE);
            }
        } else {
            initZoneDateView();
            if (zoneDateView.getVisibility() == GONE) {
                zoneDateView.setVisibility(VISIBLE);
            }
            zoneDateView.setText(date);
        }
    }

    /**
     * null hides the label if it exists; any other value creates it on demand, shows it and sets
     * the text.
     */
    public void setZoneDay(String day) {
        if (day == null) {
            if (zoneDayView != null) {
                zoneDayView.setVisibility(GONE);
            }
        } else {
            initZoneDayView();
            if (zoneDayView.getVisibility() == GONE) {
                zoneDayView.setVisibility(VISIBLE);
            }
            zoneDayView.setText(day);
        }
    }

    /**
     * Hiding a button that was never created does nothing; otherwise the button is created on
     * demand with the sending text.
     */
    public void setZoneFloorVisible(int visible) {
        if (visible == GONE && manageButton == null) {
            return;
        }
        if (manageButton == null) {
            initManageButton();
            manageButton.setText("正在发送中...");
        }


        LayoutParams params = (LayoutParams) manageButton.getLayoutParams();
        int[] rules = params.getRules();

        // Showing it moves its ALIGN_TOP rule from the name view (22) to the zone day view (26) in
        // the params' rule array; no method here moves it back, so later bindings of the same view
        // keep that anchor.
        if (visible == VISIBLE && rules[RelativeLayout.ALIGN_TOP] != 26) {
            rules[RelativeLayout.ALIGN_TOP] = 26;
        }
        if (manageButton != null) {
            manageButton.setVisibility(visible);
        }
    }
}
