/*
 * Provides shared machinery for screens where the user picks interest tags. The tags the user
 * already has come in through the "personalLabels" intent extra, and buildInterestViews turns a
 * tag list into bubble items, hiding those already owned. playMoveAnimation flies a selection out
 * by cycling through three moving views found by findMoveViews; it needs findView to have set
 * titlebar and findMoveViews to have run first. The request methods all send through one parameter
 * map and one response handler, and subclasses override the empty on... hooks. The page background
 * is decoded once and kept in the application's bitmap cache until releaseBackgroundBitmap
 * recycles it.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;
import net.quameto.guluguluapp.ui.interest.MoveView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/***
 * 选取兴趣爱好基类
 */
public class InterestBaseActivity extends BaseActivity implements
        View.OnClickListener {
    protected Titlebar titlebar;
    public Intent intent;
    protected ArrayList<InterestItem> interestItems;// 用户已选的兴趣标签
    private List<InterestBubbleItem> interestViews;
    private List<MoveView> moveViews;// 标签运动显示气泡
    private ArrayList<InterestAnimationListener> moveViewAnimators;// 标签运动显示气泡监听器
    /**
     * Slot of the moving view to use next; it rises after each animation and wraps to 0 once it
     * reaches the number of listeners.
     */
    private int moveViewIndex = 0;
    /**
     * One map is shared by every request; most request methods clear it first, so each call
     * replaces the previous parameters.
     */
    private Map<String, String> requestParams = new HashMap<String, String>();

    /**
     * The same handler receives the reply to every request made from this class, whatever the
     * endpoint.
     */
    ResponeHandler<InterestResponse> responseHandler = new InterestResponseHandler(
            this);

    /***
     * 重新构建用户的兴趣标签视图
     */
    public List<InterestBubbleItem> buildInterestViews(List<InterestItem> items, boolean filterSelectable) {
        // A null list returns null and leaves the previous interestViews untouched.
        if (items == null) {
            return null;
        }

        if (interestViews == null) {
            interestViews = new ArrayList<InterestBubbleItem>();
        }

        // The same list instance is reused and cleared on each call, so a list returned by an
        // earlier call changes along with it.
        interestViews.clear();
        for (InterestItem item : items) {
            InterestBubbleItem viewItem = new InterestBubbleItem();
            viewItem.setText(item.getName());
            // When filtering, a tag the user already owns is built invisible; without filtering
            // every bubble is visible. The tag id is carried in subtitle.
            viewItem.visible = !isInterestSelectable(item, filterSelectable);
            viewItem.subtitle = item.getId();
            interestViews.add(viewItem);
        }

        return interestViews;
    }

    public boolean isInterestSelectable(InterestItem item, boolean filterSelectable) {
        // Returns true only when filtering is on and the tag matches one the user already owns;
        // the earlier checks keep findMatchingItem from running on a null or empty list.
        return item != null
                && interestItems != null
                && !interestItems.isEmpty()
                && filterSelectable && findMatchingItem(item) != null;
    }

    /***
     * 在已经拥有的兴趣标签中找到与传递进来的标签可以匹配的标签
     *
     * @param selectedItem 需要匹配的标签
     * @return 匹配后的标签
     */
    public InterestItem findMatchingItem(InterestItem selectedItem) {
        InterestItem item = null;
        // interestItems must not be null here; the first owned tag that matches wins.
        for (InterestItem i : interestItems) {
            // The match is a suffix test, not equality: a tag with id "102" matches an owned id
            // "102", but also "02" or "2".
            if (selectedItem.getId().endsWith(i.getId())) {
                item = i;
                break;
            }
        }

        return item;
    }

    /***
     * 播放运动气泡动画
     *
     * @param interestView    动画所在的标签视图控件
     * @param scrollView      兴趣标签所在的滚动条视图
     * @param selectedItem    被选中的标签数据
     * @param position        选中标签的位置
     * @param baseTxtView     计算运动气泡位置时参照的视图
     */
    public void playMoveAnimation(InterestView interestView, ScrollView scrollView, View baseTxtView, InterestBubbleItem selectedItem, int position) {
        // Without the three moving views from findMoveViews, no animation plays and the selected
        // bubble stays visible.
        if (moveViews == null || moveViews.size() == 0) {
            return;
        }

        if (moveViewAnimators == null) {
            moveViewAnimators = new ArrayList<InterestAnimationListener>();
        }

        // Listeners are added lazily so there is one for each moving view; with three views the
        // list grows to three on the first call.
        if (moveViewAnimators.size() < moveViews.size()) {
            int missing = moveViews.size() - moveViewAnimators.size();
            for (int i = 0; i < missing; i++) {
                moveViewAnimators.add(new InterestAnimationListener(this));
            }
        }

        // Round robin: with three views, calls use slots 0, 1, 2 and the fourth call wraps back to
        // 0, reusing a view that may still be moving.
        if (moveViewIndex >= moveViewAnimators.size()) {
            moveViewIndex = 0;
        }

        // The chosen bubble is hidden and redrawn before the moving copy starts, so the tag looks
        // like it leaves its place.
        selectedItem.visible = false;
        interestView.invalidate();
        MoveView targetMoveView = moveViews.get(moveViewIndex);

        InterestAnimationListener animationListener = moveViewAnimators.get(moveViewIndex);
        animationListener.setAnimationTarget(targetMoveView, position);

        targetMoveView.setVisibility(View.VISIBLE);
        // The titlebar's bottom edge is passed as a vertical offset, so titlebar must already have
        // been set by findView.
        Animation anim = interestView.createMoveAnimation(targetMoveView, selectedItem, position, titlebar.getBottom(), scrollView, baseTxtView);
        anim.setAnimationListener(animationListener);

        targetMoveView.startAnimation(anim);
        moveViewIndex++;
    }

    public void setBackground(View view) {
        view.setBackgroundDrawable(loadBackgroundDrawable());
    }

    /***
     * 加载兴趣标签页面的背景图片
     * return BitmapDrawable for backgroundResource
     */
    public BitmapDrawable loadBackgroundDrawable() {
        int resId = R.drawable.xinqu_backgroud;
        String resIdText = String.valueOf(resId);
        Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(resIdText);
        // A recycled cached bitmap is dropped and decoded again, because a recycled bitmap cannot
        // be drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            YoYoApplication.getInstance().removeCachedImage(resIdText);
            // Decoded to the screen's short side by its long side minus ScreenUtils.dpToPx(48)
            // pixels, with the resource id as text used as the cache key.
            bitmap = MultimediaUtil.decodeSampledBitmapFromResource(resId, ScreenUtils.getShortSide(), ScreenUtils.getLongSide() - ScreenUtils.dpToPx(48.0F));
            YoYoApplication.getInstance().putCachedBitmap(resIdText, bitmap);
        }
        return new BitmapDrawable(getResources(), bitmap);
    }

    public void releaseBackgroundBitmap() {
        int resId = R.drawable.xinqu_backgroud;
        String resIdText = String.valueOf(resId);
        Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(resIdText);
        // After this, any drawable made earlier from this bitmap holds a recycled bitmap, so call
        // it only when those views no longer draw it. Removing the key makes the next load decode
        // a fresh bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        YoYoApplication.getInstance().removeCachedImage(resIdText);
    }

    public void onPositionSelected(int position) {
        // Override me
    }

    public void onInterestResponse(InterestResponse object, Map<String, String> response) {
        // Override me
    }

    /***
     * 请求所有适合用户的二级分类标签
     */
    public void requestCachedInterests() {
        // Unlike the other requests, this one does not clear the map first, so keys left by an
        // earlier request are sent too.
        requestParams.put("[isNeedCache]", "1");
        YoYoClient.startRequestHadId(ApiConfig.getInterestLabel(),
                requestParams, responseHandler);
    }

    /***
     * 请求用户已拥有的兴趣标签
     */
    public void requestUserInterests(String uid) {
        // A null uid sends nothing and leaves the map as it was.
        if (uid != null) {
            requestParams.clear();
            requestParams.put("userId", uid);
            YoYoClient.startRequestHadId(ApiConfig.getUserInterestLabels(), requestParams, responseHandler);
        }
    }

    /***
     * 在所有二级标签分类中选取即将被选中的三级分类
     */
    public void requestChildInterests(String id) {
        if(!TextUtils.isEmpty(id)) {
            // The loading dialog opens only when a request is actually sent; an empty or null id
            // does nothing.
            LoadingDialog.showLoading(getContext());
            requestParams.clear();
            requestParams.put("parentId", id);
            YoYoClient.startRequestHadId(ApiConfig.getInterestLabelChild(), requestParams, responseHandler);
        }
    }

    public void onChildInterestResponse(InterestResponse object, Map<String, String> response) {
        // Override Me
    }

    /***
     * 通知服务器添加用户个人兴趣标签
     * @param id    所选中的标签ID
     */
    public void requestLabelInterests(String id) {
        // Clearing first also drops the cache flag set by requestCachedInterests.
        requestParams.clear();
        requestParams.put("labelId", id);
        YoYoClient.startRequestHadId(ApiConfig.addUserLabelBind(), requestParams, responseHandler);
    }

    /***
     * 通知服务器移除已经被用户选中的标签
     */
    public void requestLabelDetail(String id) {
        // Despite the method name, this calls the unbind endpoint, the counterpart of
        // requestLabelInterests.
        requestParams.clear();
        requestParams.put("labelId", id);
        YoYoClient.startRequestHadId(ApiConfig.removeUserLabelBind(), requestParams, responseHandler);
    }

    /***
     * 获取页面Titlebar
     */
    protected void findView() {
        super.findView();

        titlebar = (Titlebar) findViewById(R.id.interest_titlebar);
    }

    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // When the extra is missing, interestItems stays null, so no tag counts as already
            // owned and every bubble is visible.
            if (bundle.containsKey("personalLabels")) {
                interestItems = intent
                        .getParcelableArrayListExtra("personalLabels");
            }
        }
    }

    /***
     * 查找用于显示选择动作的三个运动气泡
     */
    public void findMoveViews() {
        MoveView view = (MoveView) findViewById(R.id.personal_interest_moveview1);;
        MoveView view2 = (MoveView) findViewById(R.id.personal_interest_moveview2);;
        MoveView view3 = (MoveView) findViewById(R.id.personal_interest_moveview3);;
        // The list is set only when all three views exist in the layout; otherwise moveViews keeps
        // its earlier value and animations are skipped.
        if (view != null && view2 != null && view3 != null) {
            moveViews = new ArrayList<MoveView>();
            moveViews.add(view);
            moveViews.add(view2);
            moveViews.add(view3);
        }
    }

    protected void setListener() {
        if (titlebar != null) {
            titlebar.setLeftButtonClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left titlebar button closes the screen; setListener wires it only when a
            // titlebar was found.
            case 14: // 标题栏左侧按钮 (Titlebar gives it id 14)
                finish();
                break;
        }
    }
}
