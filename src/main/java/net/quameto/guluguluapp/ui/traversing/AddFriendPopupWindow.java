/*
 * Shows a full-screen popup with one user's avatar, nickname and an add button, and animates the
 * avatar in from and back to the view it was opened from. showFor fills the content, hides it,
 * shows the window and posts ShowAnimationTask to the content view; startShowAnimation then
 * measures the avatar and builds both animations. PopupAnimationListener reacts to those
 * animations to dim the backdrop and reveal the name and button. dismiss plays the hide animation
 * first and posts DismissTask, which closes the window after animDuration. A click on the add
 * button is forwarded to the OnAddClickListener together with the user last passed to showFor.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.TraversingUserInfo;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.animation.ScaleTranslateAnimation;

public class AddFriendPopupWindow extends PopupWindow implements View.OnClickListener {
    TextView nameView;
    ImageView avatarView;
    Button addButton;

    /**
     * True from the start of the hide animation until DismissTask runs, so repeated dismiss calls
     * (outside touches, back key, dismiss view) do not restart the animation or post more tasks.
     */
    boolean dismissing;
    ScaleTranslateAnimation showAnimation, hideAnimation;

    private View anchorView;
    /**
     * anchorScreenLocation is refilled on every showFor, but anchorLocation (the avatar's own
     * position in the popup) is measured only on the first startShowAnimation and then reused.
     */
    private int[] anchorScreenLocation = new int[2], anchorLocation;
    /**
     * Set again by each startShowAnimation to a value between 300 and 400 ms; dismiss uses it as
     * the delay before the window really closes.
     */
    private long animDuration = 400;

    /**
     * Created on the constructing thread's Looper, so dismissRunnable runs on that same thread.
     */
    Handler handler = new Handler();
    Runnable showRunnable = new ShowAnimationTask(this);
    Animation.AnimationListener animListener = new PopupAnimationListener(this);
    private Runnable dismissRunnable = new DismissTask(this);

    private TraversingUserInfo userInfo;
    private OnAddClickListener listener;

    @SuppressWarnings("deprecation")
    public AddFriendPopupWindow() {
        super();
        View contentView = createContentView();
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // platform versions; those paths end in the overridden dismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(YoYoApplication
                .getInstance());
        // Inflated with no parent, so the root's own layout params are dropped and the window's
        // MATCH_PARENT size applies.
        View view = inflater.inflate(R.layout.add_friend_window_contentview_yoyo, null);
        avatarView = (ImageView) view.findViewById(R.id.add_friend_window_avatar);
        nameView = (TextView) view.findViewById(R.id.add_friend_window_name);
        // The dismiss view is the area outside the card; tapping it runs the animated dismiss.
        view.findViewById(R.id.add_friend_window_dismiss_view).setOnClickListener(this);
        addButton = (Button) view.findViewById(R.id.add_friend_window_button);
        addButton.setOnClickListener(this);
        return view;
    }

    /**
     * For an existing friend the button is made unclickable, shows the "already family" text and
     * gets a transparent background; otherwise it is enabled with the orange selector.
     */
    private void updateAddButton(boolean isFriend) {
        addButton.setClickable(!isFriend);
        addButton.setFocusable(!isFriend);
        addButton.setText(isFriend ? ContentTextUtils.getStringById(R.string.has_been_family) 
                : ContentTextUtils.getStringById(R.string.add_to_family));
        addButton.setBackgroundResource(isFriend ? R.color.transparent : R.drawable.orange_btn_selector_xml);
    }

    /**
     * Must run after the popup has been laid out, because it divides by avatarView's width and
     * height. It moves and scales the avatar between its own centre and the anchor's centre.
     * Example: anchor at (100,500) and 60x60 gives centre (130,530); avatar at (300,400) and
     * 120x120 gives centre (360,460). That yields desX -230 and desY 70, a distance of about 240
     * ms (clamped up to 300), and a scale of 0.5.
     */
    final void startShowAnimation() {
        if (anchorLocation == null) {
            anchorLocation = new int[2];
            avatarView.getLocationInWindow(anchorLocation);
        }
        float width = avatarView.getWidth();
        float height = avatarView.getHeight();
        float toHeight = anchorView.getHeight() * 1f;
        float toWidth = anchorView.getWidth() * 1f;

        float endX = anchorScreenLocation[0] + toWidth / 2;
        float endY = anchorScreenLocation[1] + toHeight / 2;

        float desX = endX - (anchorLocation[0] + width / 2);
        float desY = endY - (anchorLocation[1] + height / 2);

        // The duration in milliseconds equals the pixel distance to travel, kept within 300..400.
        animDuration = (long) Math.sqrt(desX * desX + desY * desY);
        if (animDuration < 300) {
            animDuration = 300;
        } else if (animDuration > 400) {
            animDuration = 400;
        }

        float toXScale = toWidth / width;
        float toYScale = toHeight / height;

        showAnimation = new ScaleTranslateAnimation(desX, 0, desY, 0,
                toXScale, 1f, toYScale, 1f);
        // Fill-after keeps the avatar at its final full-size place instead of snapping back when
        // the animation ends.
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(animDuration);
        showAnimation.setAnimationListener(animListener);
        avatarView.startAnimation(showAnimation);

        // The hide animation is built here with the same offsets and duration, but it is started
        // only later, by dismiss.
        hideAnimation = new ScaleTranslateAnimation(0, desX, 0, desY, 1f, toXScale,
                1f, toYScale);
        hideAnimation.setDuration(animDuration);
        hideAnimation.setAnimationListener(animListener);
    }

    // 内部类要调用它
    void dismissWindow() {
        // Calls PopupWindow's own dismiss, skipping the animated override below.
        super.dismiss();
    }

    /**
     * Does nothing while already showing or for null info. Name, avatar and button start invisible
     * so nothing shows at its final place before the show animation. The window is shown at (0,0)
     * with no gravity and covers the whole screen.
     */
    public void showFor(View anchorView, TraversingUserInfo anchorInfo) {
        if (!isShowing() && anchorInfo != null) {
            this.userInfo = anchorInfo;
            this.anchorView = anchorView;
            anchorView.getLocationInWindow(anchorScreenLocation);
            nameView.setText(anchorInfo.getNickname());
            avatarView.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
            updateAddButton(anchorInfo.isFriend());
            showAtLocation(anchorView, 0, 0, 0);
            MultimediaUtil.loadImage(anchorInfo.getPortraiturl(), avatarView,
                    R.drawable.quanziyonghu_xiao);
            // Posting to the content view delays the animation until after the window's first
            // layout pass, when the avatar has a size.
            getContentView().post(showRunnable);
        }
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The close is delayed by animDuration so the hide animation can play out; DismissTask
        // then performs the actual close.
        if (isShowing() && !dismissing) {
            dismissing = true;
            avatarView.startAnimation(hideAnimation);
            handler.postDelayed(dismissRunnable, animDuration);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_window_dismiss_view:
                dismiss();
                break;
            case R.id.add_friend_window_button:
                if (this.listener != null) {
                    // userInfo is the one from the latest showFor, so the listener sees the user
                    // currently on display.
                    this.listener.onAddClick(v, userInfo);
                }
                break;
        }
    }
}
