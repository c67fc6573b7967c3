/*
 * Full-screen popup for choosing group members and a group name, then building a combined group
 * avatar. show() snapshots the adapter's items into originalUsers and plays a grow-and-fade-in
 * animation. Cancel restores that snapshot. OK, and addSelectedUser, go through confirmCreate:
 * with at least three selected entries it rebuilds members and hands them to CombineBitmap, whose
 * LoadImageCallback reports the name and bitmap to the GroupCreateListener; with fewer it clears
 * members, restores the default name and calls onCancel. Closing from this class goes through the
 * overridden dismiss(), which plays the shrink animation and leaves the real dismiss to
 * GroupDismissRunnable 400 ms later.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.adapter.FriendTraversingAdapter;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.CombineBitmap;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.dragsortpagegrid.DragPageView;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TraversingGroupWindow extends PopupWindow implements
        View.OnClickListener {

    private MaxByteLengthEditText nameEdit;
    private View clearButton;
    /**
     * Page indicator, updated by PageChangeListener. It is also the view dismissTask is posted on.
     */
    PointSelectedView pointView;
    private DragPageView dragPageView;

    /**
     * New view made in createContentView and used only as the showAtLocation anchor in show().
     */
    private View anchorView;

    private final int wrapContent = LayoutParams.WRAP_CONTENT;

    /**
     * Holds the selected users; getSelectedUsers and setSelectedUsers read and replace its item
     * list directly.
     */
    FriendTraversingAdapter userAdapter;

    private AnimationSet showAnimation;
    AnimationSet hideAnimation;
    /**
     * Length in ms of both animations, and also the delay before dismissTask runs, so the real
     * dismiss comes once the hide animation is over.
     */
    private long animDuration = 400;
    /**
     * Cached on the first initDefaultName call; getInputName compares the box's text against it.
     */
    private String defaultName;
    /**
     * Random and fixed for the window's lifetime; passed to CombineBitmap and returned by getUuid.
     */
    private String uuid;
    /**
     * Users tapped in the grid; GroupItemClickListener adds to it and GroupDismissRunnable empties
     * it after each close.
     */
    List<TraversingUserInfo> selectedUsers = new ArrayList<TraversingUserInfo>();
    /**
     * Snapshot taken in show() so that cancelSelection can put the list back as it was when the
     * window opened.
     */
    List<TraversingUserInfo> originalUsers = new ArrayList<TraversingUserInfo>();
    GroupCreateListener listener;
    /**
     * The caller's own list, cleared and refilled in place by fillMembers and cleared on cancel,
     * so the caller sees the result through its reference or getMembers.
     */
    List<UserItem> members;
    /**
     * True while the hide animation runs, so repeated dismiss calls return early until
     * GroupDismissRunnable resets it.
     */
    boolean dismissing;
    /**
     * Set in show() and reported by GroupDismissRunnable when the window closes.
     */
    long openTime;

    /**
     * Field initializers such as animationListener run right after super(), before this body, so
     * initAnimations can already attach animationListener.
     */
    public TraversingGroupWindow(Context context, List<UserItem> members) {
        super();
        setContentView(createContentView(context));
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // A background together with the focusable and outside-touchable settings lets the popup
        // take focus and react to touches outside its content.
        setBackgroundDrawable(new BitmapDrawable());

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        initAnimations();
        this.members = members;
        uuid = UUID.randomUUID().toString();

    }

    private View createContentView(Context context) {
        anchorView = new View(context);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.create_group_window_contentview_yoyo, null);

        nameEdit = (MaxByteLengthEditText) contentView
                .findViewById(R.id.create_group_window_contentview_edit);
        // nameEdit must be assigned before initDefaultName, which writes into it. Names are capped
        // at 16 bytes.
        nameEdit.setMaxByteLength(16);
        initDefaultName();

        clearButton = contentView
                .findViewById(R.id.create_group_window_contentview_clear_btn);

        pointView = (PointSelectedView) contentView
                .findViewById(R.id.create_group_window_contentview_pointview);

        // Starts with a single indicator page; PageChangeListener changes the count when the grid
        // calls onItemRemoved.
        pointView.setPageSize(1);

        dragPageView = (DragPageView) contentView
                .findViewById(R.id.create_group_window_contentview_dragPageView);

        // Cell size as fractions of the screen. With a short side of 1080 and a long side of 1920,
        // the cells are 1080 × 0.23 = 248 px wide and 1920 × 0.156 = 299 px high after truncation
        // to int.
        int itemWidth = (int) (ScreenUtils.getShortSide() * 0.23F);
        int itemHeight = (int) (ScreenUtils.getLongSide() * 0.156F);
        dragPageView.startDrag(itemWidth, itemHeight);
        dragPageView.setPageSpacing(0);
        dragPageView.setHorizontalSpacing(ScreenUtils
                .dpToPx(22.0F));

        dragPageView.setVerticalSpacing(ScreenUtils
                .dpToPx(5.0F));

        userAdapter = new FriendTraversingAdapter(true);
        dragPageView.setAdapter(userAdapter);
        // Item taps feed selectedUsers, and page changes move the indicator.
        userAdapter.setItemClickListener(new GroupItemClickListener(this));
        dragPageView.setOnPageChangeListener(new PageChangeListener(this));

        // The cancel, OK and clear buttons all share onClick, which chooses the action by view id.
        contentView.findViewById(R.id.create_group_window_contentview_cancel_btn)
                .setOnClickListener(this);
        contentView.findViewById(R.id.create_group_window_contentview_ok_btn)
                .setOnClickListener(this);

        clearButton.setOnClickListener(this);

        // 标题距顶部的留白按屏幕长边比例设置
        RelativeLayout.LayoutParams paramsLayout = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.create_group_window_contentview_title).getLayoutParams();
        // With a long side of 1920 px this top margin is 1920 × 0.075 = 144 px.
        paramsLayout.setMargins(paramsLayout.leftMargin, (int) (ScreenUtils.getLongSide() * 0.075), paramsLayout.rightMargin, paramsLayout.bottomMargin);

        // 按钮栏距底部的留白按屏幕长边比例设置
        RelativeLayout.LayoutParams paramsLayout2 = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.create_group_window_contentview_button_layout).getLayoutParams();
        // With a long side of 1920 px the bottom margin is 1920 × 0.086 = 165 px after truncation.
        paramsLayout2.setMargins(paramsLayout2.leftMargin, paramsLayout2.topMargin, paramsLayout2.rightMargin, (int) (ScreenUtils.getLongSide() * 0.086));
        return contentView;
    }

    /**
     * Drops one trailing character per recursive call until getDisplayLength is at most 9, then
     * appends an ellipsis. If each character counts as 1, a 12-long name loses three characters
     * and comes back as 9 characters plus the ellipsis. It is only reached from initDefaultName
     * when the length exceeds 10.
     */
    private String truncateName(String nickName) {
        int len = ContentTextUtils.getDisplayLength(nickName);
        if (len > 9) {
            return truncateName(nickName.substring(0, nickName.length() - 1));
        }
        return nickName + "…";
    }

    /**
     * Rebuilds members in place. The current user goes first, then a new UserItem for each
     * selected entry except index 0, copying nickname, username and portrait URL. Three selected
     * entries therefore give three members.
     */
    private void fillMembers(List<TraversingUserInfo> userList, boolean resetDefault) {
        members.clear();
        UserItem currentUser = XmppUtils.getCurrentUser();
        members.add(currentUser);
        for (int i = 0; i < userList.size(); i++) {
            TraversingUserInfo selectedUser = userList.get(i);
            if (i != 0) {
                UserItem user = new UserItem();
                user.setNickname(selectedUser.getNickname());
                user.setUsername(selectedUser.getUsername());
                user.setPortraitUrl(selectedUser.getPortraiturl());
                members.add(user);
            }
        }
    }

    /**
     * Calls PopupWindow's own dismiss and skips the animated override. GroupDismissRunnable needs
     * this because the override would return early while dismissing is still true.
     */
    protected void superDismiss() {
        super.dismiss();
    }

    /**
     * Computes the default only once: the current user's nickname, shortened when its display
     * length exceeds 10, plus a fixed suffix. Later calls just write the cached value back into
     * nameEdit. If the nickname is null, the default stays null.
     */
    private void initDefaultName() {
        if (defaultName == null) {
            String name = XmppUtils.getCurrentUser().getNickname();
            if (ContentTextUtils.getDisplayLength(name) > 10) {
                name = truncateName(name);
            }
            if (name != null) {
                defaultName = name + "的群";
            }
        }
        nameEdit.setText(defaultName);
    }

    /**
     * Show scales from 0 to full size around the view's centre while fading in; hide reverses
     * both. AnimationSet(false) lets each child keep its own interpolator, and both sets share
     * animDuration and animationListener.
     */
    private void initAnimations() {
        showAnimation = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        showAnimation.addAnimation(alphaAnimation);
        showAnimation.addAnimation(scaleAnimation);
        showAnimation.setDuration(animDuration);
        showAnimation.setAnimationListener(animationListener);

        hideAnimation = new AnimationSet(false);
        AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1, 0);
        ScaleAnimation hideScaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        hideAnimation.addAnimation(hideAlphaAnimation);
        hideAnimation.addAnimation(hideScaleAnimation);
        hideAnimation.setDuration(animDuration);
        hideAnimation.setAnimationListener(animationListener);
    }

    /**
     * Posted by dismiss() to run after the hide animation's length; does the real dismiss and the
     * cleanup.
     */
    Runnable dismissTask = new GroupDismissRunnable(this);

    /**
     * Attached to both the show and hide animations in initAnimations.
     */
    Animation.AnimationListener animationListener = new GroupWindowAnimationListener(this);

    /**
     * Starts the animated close, then refills the selected-user list from the snapshot taken in
     * show() and refreshes the grid, undoing changes made while the window was open. Nothing is
     * restored if the adapter returns a null list.
     */
    private void cancelSelection() {
        this.dismiss();
        List<TraversingUserInfo> userList = getSelectedUsers();
        if (userList != null) {
            userList.clear();
            userList.addAll(originalUsers);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by both the OK button and addSelectedUser. With a null list or fewer than three entries
     * (for example, two) it cancels: empties members, blanks the name box, puts the default name
     * back, calls onCancel and closes. Otherwise it rebuilds members and shows a loading dialog
     * while CombineBitmap is given members, uuid and loadCallback. LoadImageCallback then reports
     * the result and closes the window.
     */
    private void confirmCreate() {
        List<TraversingUserInfo> userList = getSelectedUsers();
        boolean cancel = userList == null || userList.size() < 3;
        if (cancel == false) {
            fillMembers(userList, true);
        }
        if (cancel) {
            members.clear();
            nameEdit.setText("");
            initDefaultName();
            if (listener != null) {
                listener.onCancel();
            }
            this.dismiss();
        } else {
            LoadingDialog.showLoading(getContentView().getContext());
            new CombineBitmap<UserItem>(members, uuid, loadCallback);
        }
    }

    /**
     * Records the open time and snapshots the current items into originalUsers for
     * cancelSelection. It then shows the popup at offset 0,0 and plays the show animation.
     */
    public void show() {
        openTime = XmppUtils.getCurrentTime();
        List<TraversingUserInfo> userList = userAdapter.getItems();
        originalUsers.clear();
        if (userList != null) {
            originalUsers.addAll(userList);
        }
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        getContentView().startAnimation(showAnimation);
    }

    /**
     * Receives CombineBitmap's result through LoadImageCallback.
     */
    CombineBitmap.OnLoadImageCallback loadCallback = new LoadImageCallback(this);

    /**
     * Replaces the adapter's items; the next show() snapshots whatever is set here.
     */
    public void setSelectedUsers(List<TraversingUserInfo> userList) {
        userAdapter.setItems(userList);
    }

    /**
     * Appends one user, pushes the list back into the adapter, and at once runs confirmCreate.
     * Adding a user therefore either starts avatar creation or cancels if the count is still below
     * three.
     */
    public void addSelectedUser(TraversingUserInfo info) {
        List<TraversingUserInfo> userList = getSelectedUsers();
        if (userList == null) {
            userList = new ArrayList<TraversingUserInfo>();
        }
        userList.add(info);
        userAdapter.setItems(userList);
        confirmCreate();
    }

    public void setListener(GroupCreateListener listener) {
        this.listener = listener;
    }

    public List<TraversingUserInfo> getSelectedUsers() {
        return userAdapter.getItems();
    }

    public List<UserItem> getMembers() {
        return members;
    }

    /**
     * Raw box text, with the default name included; LoadImageCallback passes this to onComplete.
     */
    public String getNameText() {
        return nameEdit.getText().toString();
    }

    /**
     * Returns null while the text still equals the default name, so callers can tell a typed name
     * from an untouched one. An empty box gives an empty string.
     */
    public String getInputName() {
        String name = nameEdit.getText().toString();
        if (defaultName != null && defaultName.equals(name)) {
            return null;
        }
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Ignores the call when the window is not showing or is already closing. Otherwise it sets
     * dismissing, plays hideAnimation and posts dismissTask on pointView after animDuration (400
     * ms), so the popup stays on screen until the animation ends.
     */
    @Override
    public void dismiss() {
        if (!isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        getContentView().startAnimation(hideAnimation);
        pointView.postDelayed(dismissTask, animDuration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_group_window_contentview_cancel_btn:
                cancelSelection();
                break;
            case R.id.create_group_window_contentview_ok_btn:
                confirmCreate();
                break;
            // Only empties the name box; defaultName stays cached, and the next initDefaultName
            // call brings it back.
            case R.id.create_group_window_contentview_clear_btn:
                nameEdit.setText("");
                break;
            default:
                break;
        }
    }
}
