/*
 * Screen for picking users by dragging avatars: the user's own avatar, a paged drag-sort grid of
 * found users, a group avatar and two side areas. dispatchTouchEvent stores each touch point in
 * touchX/touchY and then routes down, move and up to handlers; once a drag is under way, it keeps
 * the events from the children. startDrag snapshots the dragged view into bitmaps for the floating
 * moveImageView. On release, a self drag into a side area is reported to the ProgressListener, a
 * grid item dropped on the group avatar is added to the group window, and other drags animate back
 * through setComplete. addUserInfo puts new users at the front of both the list and the adapter,
 * animating them in from a screen edge.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.FriendTraversingAdapter;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragPageView;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragSortGridView;
import net.quameto.guluguluapp.ui.dragsortpagegrid.GridChangeListener;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class TraversingView extends RelativeLayout implements OnActionListener {
    /**
     * Factor used both to enlarge the floating drag image and as the target of the scale animation
     * for the own avatar and group layout.
     */
    private static float zoomScale = 1.1F;
    /** 记录单组中滑动的用户头像 **/
    List<TraversingUserInfo> userInfoList = new ArrayList<TraversingUserInfo>();

    private DragPageView dragPageView;
    /** 进度指示器 **/
    PointSelectedView pointView;
    /** 漂浮的头像, 和点上去放大的效果 **/
    ImageView moveImageView;
    View groupLayout;
    /** 左右侧边的区域**/
    private View leftCheBianView, rightCheBianView;
    /** 群成员头像 **/
    private RoundedImageView groupAvatarView;
    private RoundedImageView selfAvatarView;
    private View selfAvatarLayout;
    private TextView selfNameView;
    /** 这里的按颜色遮罩**/
    private ImageView selfDisableImageView;
    private Bitmap dragBitmap, disabledBitmap;
    /** 群名称, 群成员中间显示 **/
    TextView groupName;
    ScaleAnimation scaleAnimation;
    Random random = new Random();
    private DragSortGridView gridView;
    ImageView dragDisableView;

    FriendTraversingAdapter adapter;
    FrameLayout moveLayout;
    Animation translateAnimation, returnAnimation, slideAnimation;

    Titlebar titleBar;
    private View bottomLayout;
    View hintView;

    private TraversingGroupWindow groupWindow;

    /**
     * Coordinates of the current event in this view's frame, written by dispatchTouchEvent before
     * any handler reads them.
     */
    private float touchX, touchY;
    /**
     * Set only for self drags: the first time the finger is over a grid item, the grid's own drag
     * begins and items shift from that position.
     */
    private boolean  swapPending;
    /**
     * -1 for a self drag or when no grid item is under the touch-down point; otherwise the grid
     * position being dragged.
     */
    private int dragIndex;
    private TraversingUserInfo selectedUserInfo;
    private boolean longPressCancelled;
    boolean hintShown;
    private boolean selfDragging;
    private boolean dragging;
    /**
     * setComplete only changes this while it is still false, so once true it stays true there, and
     * startDrag then refuses new self drags.
     */
    boolean complete;
    private boolean groupHighlighted;

    /**
     * Holds the screen's long side; used to scale the per-mille y of new users and to normalise
     * the y passed to onScrolled.
     */
    private int screenWidth;
    private Animation pulseAnimation;
    private float touchDownX, touchDownY;
    /**
     * Status bar height plus 48 dp; subtracted to turn window coordinates into this view's content
     * frame.
     */
    private int headerOffset;
    /**
     * Group avatar position in window coordinates minus the header offset, captured in startDrag
     * and compared with touchX/touchY by isInGroupArea.
     */
    private int[] groupLocation = new int[2];

    /** 群聊成员列表 **/
    public RoomMemberList roomMemberList = new RoomMemberList(this);

    GridChangeListener swapListener = new TraversingDragListener(this);
    Runnable longPressTask = new HideTipRunnable(this);
    private TraversingViewAnimationListener animEndListener;
    private ProgressListener canRequestListener;
    private MotionEvent lastEvent;

    public TraversingView(Context context) {
        super(context);
        init();
    }

    public TraversingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Copies the drawing cache into a new bitmap so that the result stays valid after the cache is
     * disabled again.
     */
    private Bitmap createViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Centres the floating image on the given point, sized from the drawable's intrinsic size and
     * enlarged by zoomScale when includeState is set. Example: a 100x100 drawable at (200,300)
     * with scaling becomes 110x110 at left 145, top 245.
     */
    private void layoutMoveView(int inputX, int inputY, ImageView imageView, boolean includeState) {
        Drawable drawable = imageView.getDrawable();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (includeState) {
            w *= zoomScale;
            h *= zoomScale; 
        }

        int left = inputX - w / 2;
        int top = inputY - h / 2;
        moveImageView.layout(left, top, left + w, top + h);
    }

    private void setMoveViewImageAndLayout(Bitmap bitmap, boolean scale) {
        setMoveViewImage(bitmap);
        int x = (int) touchX;
        int y = (int) touchY;
        layoutMoveView(x, y, moveImageView, scale);
    }

    /**
     * Resets per-gesture flags and arms the long-press task; cancelLongPressTask removes it if
     * the finger moves or lifts first.
     */
    private void onTouchDown(MotionEvent ev) {
        groupHighlighted = false;
        hintShown = false;
        longPressCancelled = false;
        dragging = false;
        touchDownX = touchX;
        touchDownY = touchY;
        postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
        gridView.recordTouchDown(ev);
    }

    /**
     * Goes through the adapter's image loading once an adapter is set, and straight to
     * MultimediaUtil before that.
     */
    private void loadAvatar(String avatarUrl, ImageView imageView) {
        if (adapter == null) {
            MultimediaUtil.loadImage(avatarUrl, imageView,
                    R.drawable.quanziyonghu_xiao);
        } else {
            adapter.loadPortraitImage(imageView, avatarUrl);
        }
    }

    /**
     * Has effect only during a drag. After the finger passes the 10 px jitter threshold, the
     * long-press task is removed once per gesture, guarded by longPressCancelled.
     */
    private void onTouchMove(MotionEvent ev) {
        if (dragging) {
            clearSelfAnimation();
            // 10像素以内属于抖动
            if (!longPressCancelled
                    && (Math.ceil(touchX - touchDownX) > 10 || Math
                            .ceil(touchY - touchDownY) > 10)) {
                cancelLongPressTask();
            }

            layoutMoveView((int) touchX, (int) touchY, moveImageView, true);

            // While the own avatar is dragged, entering a side area swaps in the normal snapshot
            // and pulses it, and leaving restores the dimmed snapshot; hintShown decides whether a
            // switch is due.
            if (selfDragging) {
                boolean shouldShowHint = isInRightArea() || isInLeftArea();
                if (shouldShowHint && !hintShown) {
                    setMoveViewImage(dragBitmap);
                    moveImageView.clearAnimation();
                    moveImageView.startAnimation(pulseAnimation);
                } else if (!shouldShowHint && hintShown) {
                    moveImageView.clearAnimation();
                    setMoveViewImage(disabledBitmap);
                }
            }

            if (swapPending) {
                // findItemAt returns -1 when no grid item is under the finger; the swap then waits
                // for a later move.
                int pos = gridView.findItemAt((int) touchX,
                        (int) touchY);
                if (pos != -1) {
                    swapPending = false;
                    gridView.recordTouchDown(ev);
                    gridView.startDrag(true);
                    gridView.animateShiftFrom(pos);
                }
            }

            // The move goes to the grid first for reordering, then the group highlight is
            // refreshed for the same point.
            gridView.onDragMove(ev);
            updateGroupAnimation();
        }
    }

    /**
     * Starts a drag of the own avatar (fromSelf) or of the grid item under the touch-down point.
     * Each source is snapshotted twice, without and with its disable overlay; the floating view
     * starts with the dimmed one, and dragBitmap keeps the normal one for later. It returns
     * without dragging for a self drag after completion, or when the grid item's user is already a
     * room member. If no item is found at the touch-down point, nothing starts.
     */
    void startDrag(boolean fromSelf) {
        if (groupAvatarView.getVisibility() == View.VISIBLE) {
            // Captured before the drag so that isInGroupArea can test the group bounds on every
            // move without measuring again.
            groupAvatarView.getLocationInWindow(groupLocation);
            groupLocation[1] -= ScreenUtils.getStatusBarHeight((Activity) getContext())
                    + ScreenUtils.dpToPx(48);
        }
        moveImageView.clearAnimation();

        dragIndex = -1;
        
        if (!fromSelf) {
            dragIndex = gridView.findItemAt((int) touchDownX,
                    (int) touchDownY);
        }

        if (dragIndex != -1 || fromSelf) {
            if (fromSelf) {
                if (complete) {
                    return;
                }
                setSelfDisableViewImage(false);
                dragBitmap = createViewBitmap(selfAvatarLayout);
                setSelfDisableViewImage(true);
                disabledBitmap = createViewBitmap(selfAvatarLayout);
                moveImageView.setImageBitmap(disabledBitmap);
                setCheBianVisibility(VISIBLE);
            } else {
                // If getChildAt returns null, the drag still starts, with the floating image and
                // selectedUserInfo left from before.
                TraversingItemView itemView = (TraversingItemView) gridView.getChildAt(dragIndex);                
                if (itemView != null) {
                    itemView.setDisableShow(false);
                    dragBitmap = createViewBitmap(itemView);
                    dragDisableView = itemView.getDisableIV();    
                    itemView.setDisableShow(true);
                    moveImageView.setImageBitmap(createViewBitmap(itemView));
                    selectedUserInfo = userInfoList.get(dragIndex);
                    if (selectedUserInfo != null 
                            && FriendTraversingAdapter.containsUser(roomMemberList, selectedUserInfo.getUsername())) {
                        return;
                    }
                }
            }
            // Both kinds of drag put the grid into drag mode; only a self drag arms swapPending so
            // that items shift once it reaches the grid.
            gridView.startDrag(false);
            dragging = true;
            swapPending = fromSelf;
            selfDragging = fromSelf;
            layoutMoveView((int) touchDownX, (int) touchDownY, moveImageView, true);
            moveImageView.setVisibility(View.VISIBLE);
            if (fromSelf) {
                // Enlarges the own avatar slot while it is dragged; clearSelfAnimation undoes this
                // on move and release.
                selfAvatarLayout.setAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Sizes are proportional to the screen's long side. Example: with a long side of 1920 px, the
     * bottom bar is 352 px tall and the avatar squares are 209 px. The context must be an
     * Activity, because of the status bar height lookup.
     */
    private void init() {
        screenWidth = ScreenUtils.getLongSide();
        headerOffset = ScreenUtils.getStatusBarHeight((Activity) getContext())
                + ScreenUtils.dpToPx(48);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(R.layout.view_add_friend_by_traversing_yoyo, this, false));

        moveLayout = (FrameLayout) findViewById(R.id.add_friend_by_traversing_move_layout);
        // 底部边
        bottomLayout = findViewById(R.id.add_friend_by_traversing_bottom_layout);
        bottomLayout.getLayoutParams().height = (int) (ScreenUtils
                .getLongSide() * 0.1836f);
        // 屏蔽点击
        bottomLayout.setOnLongClickListener(null);
        dragPageView = (DragPageView) findViewById(R.id.add_friend_by_traversing_dragpage);
        
        hintView = findViewById(R.id.add_friend_by_traversing_hint);
        // 查找第一页的GridView
        gridView = dragPageView.getGridView();
        moveImageView = (ImageView) findViewById(R.id.add_friend_by_traversing_move_view);
        groupLayout = findViewById(R.id.add_friend_by_traversing_group_layout);
        // 群名称
        groupName = (TextView) findViewById(R.id.add_friend_by_traversing_group_name);
        // 自已的位置
        selfAvatarLayout = findViewById(R.id.add_friend_by_traversing_self_avatar_layout);
        // 自已的头像
        selfAvatarView = (RoundedImageView) findViewById(R.id.add_friend_by_traversing_self_avatar);

        View selfImageLayout = findViewById(R.id.add_friend_by_traversing_self_image_layout);
        int selfAvatarSize = (int) (ScreenUtils.getLongSide() * 0.109f);
        selfImageLayout.getLayoutParams().width = selfAvatarSize;

        selfImageLayout.getLayoutParams().height = selfAvatarSize;
        // 自己的名称
        selfNameView = (TextView) findViewById(R.id.add_friend_by_traversing_self_name);
        // 自已名称
        selfNameView.getLayoutParams().width = selfAvatarSize;
        selfDisableImageView = (ImageView) findViewById(R.id.add_friend_by_traversing_self_disable_iv);
        setSelfDisableViewImage(false);

        pointView = (PointSelectedView) findViewById(R.id.add_friend_by_traversing_pointView);
        // A single page indicator to start with; TraversingPageListener is attached to page
        // changes further down.
        pointView.setPageSize(1);
        pointView = (PointSelectedView) findViewById(R.id.add_friend_by_traversing_pointView);

        groupAvatarView = (RoundedImageView) findViewById(R.id.add_friend_by_traversing_group_avatar);

        groupAvatarView.getLayoutParams().width = selfAvatarSize;
        groupAvatarView.getLayoutParams().height = selfAvatarSize;
        
        int strokeWidth = ScreenUtils.dpToPx(1);
        groupAvatarView.setBorder(strokeWidth, 0xFFAAAAAA);

        // XmppUtils.getCurrentUser must already return a user when the view is built, both for the
        // name here and for the avatar below.
        selfNameView.setText(XmppUtils.getCurrentUser().getNickname());

        animEndListener = new TraversingViewAnimationListener(this, moveImageView);

        leftCheBianView = findViewById(R.id.add_friend_by_traversing_cebian_left);
        rightCheBianView = findViewById(R.id.add_friend_by_traversing_cebian_right);
        setCheBianVisibility(GONE);

        loadAvatar(XmppUtils.getCurrentUser().getPortraitUrl(),
                selfAvatarView);
                
        selfAvatarView.setOnTouchListener(new TraversingTouchListener(this));

        groupAvatarView.setOnClickListener(new TraversingClickListener(this));

        // Scales to zoomScale around the view's centre over 200 ms and holds the result; the same
        // instance is used for the own avatar and the group layout.
        scaleAnimation = new ScaleAnimation(1f, zoomScale, 1f, zoomScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);

        
        
        dragPageView.setOnPageChangeListener(new TraversingPageListener(this));
        pulseAnimation = InterestAnimations.createPulseAnimation();
        // The pulse runs when a dragged own avatar enters a side area; TraversingAnimationListener
        // reacts to it.
        pulseAnimation.setAnimationListener(new TraversingAnimationListener(this));

    }

    /**
     * Keeps the up event in lastEvent so that setComplete can later pass it to the grid, then
     * clears the highlights and the long-press task. A self drag released in a side area calls
     * onScrolled(direction, touchY / screenWidth), for example 960 / 1920 = 0.5, and leaves the
     * return animation to a later setComplete. A grid item released on the group avatar is added.
     * Any other drag animates back right away through setComplete(false).
     */
    private void onTouchUp(MotionEvent ev) {
        lastEvent = ev;
        groupLayout.clearAnimation();
        clearSelfAnimation();
        cancelLongPressTask();

        if (dragging) {
            boolean toRight = isInRightArea();
            // 0 表向左
            int direction = -1;
            boolean toLeft = isInLeftArea();
            boolean toGroup = isInGroupArea();

            if ((toLeft || toRight) && canRequestListener != null) {
                direction = toRight ? 1 : 0;
                canRequestListener.onScrolled(direction, touchY / screenWidth);
            } else if (!toGroup) {
                setComplete(false);
            }
            
            if (toGroup) {
                addSelectedFriend();
            }
            selectedUserInfo = null;
        }
    }

    private void clearSelfAnimation() {
        if (selfAvatarLayout.getAnimation() != null) {
            selfAvatarLayout.clearAnimation();
        }
    }

    /**
     * Starts the enlarge animation once on entering the group area and clears it on leaving, so
     * moves inside the area do not restart it.
     */
    private void updateGroupAnimation() {
        if (isInGroupArea()) {
            if (!groupHighlighted) {
                groupLayout.startAnimation(scaleAnimation);
                groupHighlighted = true;
            }
        } else {
            groupLayout.clearAnimation();
            groupHighlighted = false;
        }
    }

    /**
     * Uses strict bounds, so a touch exactly on the group avatar's edge is outside.
     */
    private boolean isInGroupArea() {
        // 拖动自己的头像时不判断群聊区域
        if (selfDragging) {
            return false;
        }
        return groupAvatarView.getVisibility() == View.VISIBLE
                && (touchX > groupLocation[0] && touchX < groupLocation[0] + groupAvatarView.getWidth())
                && (touchY > groupLocation[1] && touchY < groupLocation[1] + groupAvatarView.getHeight());
    }

    /**
     * groupWindow is created by showGroupWindow, which must have run before a grid item is dropped
     * on the group. A user already in roomMemberList only triggers a toast.
     */
    private void addSelectedFriend() {
        if (selectedUserInfo != null) {
            if (FriendTraversingAdapter.containsUser(roomMemberList, selectedUserInfo.getUsername())) {
                ToastUtil.showToast(R.string.user_not_in_groupchat);
            } else {
                groupWindow.addSelectedUser(selectedUserInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only during a self drag, within half the image width plus 10 px of the short side's
     * right edge, and at least half the image height above the bottom bar. Example: short side
     * 1080 and image 110 wide means touchX greater than 1015.
     */
    private boolean isInRightArea() {
        return touchX > ScreenUtils.getShortSide() - moveImageView.getWidth() / 2 - 10 && touchY <= bottomLayout.getTop() - moveImageView.getHeight() / 2 && selfDragging;
    }

    private boolean isInLeftArea() {
        // Mirror of the right side. Example: an image 110 wide gives touchX + 10 < 55, i.e. touchX
        // below 45.
        return touchX + 10 < moveImageView.getWidth() / 2 && touchY <= bottomLayout.getTop() - moveImageView.getHeight() / 2 && selfDragging;
    }

    private void cancelLongPressTask() {
        if (!longPressCancelled) {
            removeCallbacks(longPressTask);
            longPressCancelled = true;
        }
    }

    /**
     * Once the adapter holds 8 or more items and the hint is not gone, it is hidden after 500 ms
     * through HideMaskRunnable.
     */
    private void checkShowHint() {
        if (adapter.getCount() >= 8) {
            if (hintView.getVisibility() != View.GONE) {
                postDelayed(new HideMaskRunnable(this), 500);
            }
        }
    }

    final void setCheBianVisibility(int visibility) {
        leftCheBianView.setVisibility(visibility);
        rightCheBianView.setVisibility(visibility);
    }

    private void setMoveViewImage(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            moveImageView.setImageBitmap(bitmap);
        }
    }

    final void setSelfDisableViewImage(boolean disabled) {
        selfDisableImageView.setImageResource(disabled ? R.drawable.bg_transparent_radius_xml : R.color.transparent);
    }

    @Override
    public void onAction() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setGroupAvatar(Bitmap bitmap) {
        // Making the group layout visible also enables the group drop target, because
        // isInGroupArea and startDrag check the avatar's visibility.
        groupLayout.setVisibility(View.VISIBLE);
        groupAvatarView.setImageBitmap(bitmap);
    }

    /**
     * Synchronized against concurrent callers. A user whose username matches a listed one is
     * ignored; a null username never matches, so it is always added.
     */
    public synchronized void addUserInfo(TraversingUserInfo userInfo) {
        if (userInfo != null) {
            boolean add = true;
            TraversingUserInfo temp;
            for (int i = 0; i < userInfoList.size(); i++) {
                temp = userInfoList.get(i);
                if (userInfo.getUsername() != null && userInfo.getUsername().equals(temp.getUsername())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                userInfoList.add(0, userInfo);
                // 只在第0页有动画
                if (dragPageView.getCurrentPage() == 0) {
                    int screenX = userInfo.getScreenx();
                    int screenY = userInfo.getScreeny();
                    View view = adapter.buildItemView(0, null, moveLayout, userInfo);
    
                    // 开始位置
                    int w = gridView.getChildWidth();
                    int h = gridView.getChildHeight();                
    
                    // screeny 以千分比表示纵向位置
                    int left = screenX == 0 ? ScreenUtils
                            .getShortSide() : 0;
    
                    int top = (int) (screenWidth * (screenY * 1.0f / 1000));
                    left -= w / 2;
                    top -= h / 2;
                    
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    params.topMargin = top;
                    params.leftMargin = left;
                    moveLayout.addView(view, params);

                    int[] locations = new int[2];
                    View child = gridView.getChildAt(0);
                    if (child != null) {
                        child.getLocationInWindow(locations);
                    } else {
                        // Fallback target when the grid has no child: 10 dp in from the left, just
                        // below the header.
                        locations[0] = ScreenUtils.dpToPx(10);
                        locations[1] = locations[0] + headerOffset;
                    }
                    
                    // Subtracting headerOffset turns the window y of the target into moveLayout's
                    // frame before computing the offset.
                    returnAnimation = new TranslateAnimation(0, locations[0] - left, 0, locations[1] - top - headerOffset);
                    returnAnimation.setAnimationListener(new TraversingViewAnimationListener(this, view));
                    returnAnimation.setDuration(500);
                    returnAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    view.startAnimation(returnAnimation);
                }
                
                // Added to the adapter at 0 as well, keeping it index-aligned with userInfoList.
                adapter.addItem(userInfo, 0);
                checkShowHint();
            }
        }
    }

    /**
     * Creates the group window on first use. With clear, its selection is reset to the current
     * user followed by every user in userInfoList, in list order.
     */
    public void showGroupWindow(boolean clear) {
        if (groupWindow == null) {
            groupWindow = new TraversingGroupWindow(getContext(),
                    roomMemberList);
            groupWindow.setListener(new TraversingLoadListener(this));
        }
        if (clear) {
            List<TraversingUserInfo> userInfos = new ArrayList<TraversingUserInfo>();
            UserItem userItem = XmppUtils.getCurrentUser();
            TraversingUserInfo currentUserInfo = new TraversingUserInfo();
            currentUserInfo.setUsername(userItem.getUsername());
            currentUserInfo.setNickname(userItem.getNickname());
            currentUserInfo.setPortraiturl(userItem.getPortraitUrl());
            userInfos.add(currentUserInfo);

            for (int i = 0; i < userInfoList.size(); i++) {
                userInfos.add(userInfoList.get(i));
            }
            groupWindow.setSelectedUsers(userInfos);
        }
        groupWindow.show();
    }

    public boolean isGroupVisible() {
        return groupLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * While dragging, every event is consumed here and never reaches the children. dragging is
     * read after the handler runs, so the event that starts or ends a drag is judged by the new
     * state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(ev);
                break;
        }
        return dragging ? true : super.dispatchTouchEvent(ev);
    }

    public DragPageView getDragPageView() {
        return dragPageView;
    }
    
    public TraversingGroupWindow getGroupWindow() {
        return groupWindow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only a non-null adapter installs the swap listener on the grid.
     */
    public void setAdapter(FriendTraversingAdapter adapter) {
        this.adapter = adapter;
        dragPageView.setAdapter(adapter);
        if (adapter != null) {
            gridView.setSwapLisener(swapListener);
        }
    }

    /**
     * 取消正在拖拽的图
     */
    public void setComplete(boolean complete) {   
        // Acts only while an up event is pending from onTouchUp, and consumes it, so repeated
        // calls do nothing. Without completion, or with no side area reached, a self drag flies
        // back to the own avatar; a completing self drag slides 200 px out toward its side. A grid
        // drag slides to the dragged cell, or to the last cell when dragIndex is -1.
        if (lastEvent != null) { 
            if (!this.complete) {
                this.complete = complete;
            }
            setMoveViewImageAndLayout(dragBitmap, false);
            boolean toRight = isInRightArea();
            boolean toLeft = isInLeftArea();
            
            Animation animation;
            if (selfDragging) {
                if (!complete || (!toRight && !toLeft)) {
                    int[] from = new int[2];
                    moveImageView.getLocationInWindow(from);

                    int[] to = new int[2];
                    selfAvatarView.getLocationInWindow(to);
                    translateAnimation = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
                    animation = translateAnimation;
                    
                } else {
                    slideAnimation = new TranslateAnimation(0, toRight ? 200 : -200, 0, 0);
                    animation = slideAnimation;
                }
            } else {
                int[] from = new int[2];
                moveImageView.getLocationInWindow(from);
    
                int[] to = new int[2];
                // With dragIndex -1, the last grid child is the target, so the grid must have at
                // least one child here.
                int index = dragIndex == -1 ? gridView.getChildCount() - 1 : dragIndex;
                gridView.getChildAt(index).getLocationInWindow(to);
                slideAnimation = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
                slideAnimation.setFillAfter(true);
                animation = slideAnimation;
            }
    
            animation.setDuration(500);
            animation.setAnimationListener(animEndListener);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            moveImageView.clearAnimation();
            
            // 没有移动时直接结束动画
            if ((touchX - touchDownX) == 0 && (touchY - touchDownY) == 0) {
                animEndListener.onAnimationEnd(animation);
            } else {
                moveImageView.startAnimation(animation);
            }
            // The stored up event is handed to the grid only now, after the floating image's
            // return has been set up.
            gridView.onTouchRelease(lastEvent);
            lastEvent = null;
        }

        
    }

    public void setOnCanRequsetListener(ProgressListener listener) {
        this.canRequestListener = listener;
    }

    public void setTitleBar(Titlebar titleBar) {
        this.titleBar = titleBar;
    }
}
