/*
 * Shows a chat's images in an expandable, pull-to-refresh list, grouped under time labels. Callers
 * pass the image list and a callback through startChatAlbum, and getIntentData reads the list
 * back. bindData then installs a GroupedImageAdapter and calls refreshGroups, which files each
 * image under a label from getDateLabel and hands the groups to the adapter. The callback sits in
 * a static field shared by every instance and is cleared in both finish and onDestroy.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleExpandableListViewBaseActivity;
import net.quameto.guluguluapp.module.friend.adapter.GroupedImageAdapter;
import net.quameto.guluguluapp.ui.showimage.ImageActionListener;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.util.DateUtils;

/**
 * 聊天相册
 */
public class ChatAlbumActivity extends CircleExpandableListViewBaseActivity
        implements View.OnClickListener {

    /**
     * Static so it can be handed over before the activity exists; startChatAlbum sets it and
     * bindData attaches a ChatAlbumImageCallback to it, so a later launch replaces the earlier
     * caller's callback.
     */
    public static ImageActionListener imageCallback;
    ArrayList<ImageInfo> imageInfos;
    private HashMap<String, List<ImageInfo>> groupedImages = new HashMap<String, List<ImageInfo>>();
    /**
     * Holds group labels in first-seen order, because the HashMap above has no order; this list
     * fixes the group order. For example, images labelled A, B, A give keys [A, B].
     */
    private ArrayList<String> dateKeys = new ArrayList<String>();
    /**
     * Both bounds stay 0 until getDateLabel first runs, and 0 means not yet computed; after that
     * the same values are reused for the activity's lifetime.
     */
    private long weekStart;
    private long monthStart;
    View.OnClickListener itemClickListener = new ChatAlbumItemClickListener(this);

    public static void startChatAlbum(Activity context,
                                      int requestCode,
                                      ArrayList<ImageInfo> imageInfos,
                                      ImageActionListener imageCallback) {
        // Stored before the intent is sent so that the new instance's bindData finds it.
        ChatAlbumActivity.imageCallback = imageCallback;
        Intent intent = new Intent(context, ChatAlbumActivity.class);
        intent.putExtra("imageInfos", imageInfos);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.bottom_appear, R.anim.activity_no_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.black);
        setContentView(R.layout.activity_circle_base_search_expandablelistview_yoyo);
    }

    @Override
    protected void onDestroy() {
        imageCallback = null;
        super.onDestroy();
    }

    /**
     * Rebuilds both collections from scratch, so calling it again never duplicates entries, and a
     * null imageInfos leaves no groups. Images keep their input order inside each group. It needs
     * getIntentData to have filled imageInfos and bindData to have set a GroupedImageAdapter,
     * since the adapter is cast.
     */
    final void refreshGroups() {
        groupedImages.clear();
        dateKeys.clear();
        for (int i = 0; imageInfos != null && i < imageInfos.size(); i++) {
            ImageInfo info = imageInfos.get(i);
            String dateKey = getDateLabel(info.getTime());
            List<ImageInfo> dates = groupedImages.get(dateKey);
            if (dates == null) {
                dates = new ArrayList<ImageInfo>();
                groupedImages.put(dateKey, dates);
            }

            if (!dateKeys.contains(dateKey)) {
                dateKeys.add(dateKey);
            }

            dates.add(info);
        }

        GroupedImageAdapter adapter = (GroupedImageAdapter) getAdapter();
        adapter.setGroupData(getExpandableListView(), dateKeys, groupedImages);
    }

    public String getDateLabel(long timeStamp) {
        if (weekStart == 0) {
            weekStart = DateUtils.getMondayOfWeek();
        }

        if (monthStart == 0) {
            monthStart = DateUtils.getFirstDayOfMonth();
        }

        // The week bound is tested first, so a time after weekStart is 本周 even if it is also
        // before monthStart. Both tests are strict, so a time exactly equal to a bound falls to
        // the next case, and anything at or before monthStart is formatted with
        // DateUtils.formatYearMonth.
        if (timeStamp > weekStart) {
            return "本周";
        } else if (timeStamp > monthStart) {
            return "本月";
        }

        return DateUtils.formatYearMonth(timeStamp);
    }

    @Override
    protected void setListener() {
        super.setListener();
        getPullToRefreshView().setOnRefreshListener(new ChatAlbumRefreshListener(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        imageInfos = intent.getParcelableArrayListExtra("imageInfos");
    }

    @Override
    protected void bindData() {
        addSpacerFooterView();
        setTitle("聊天相册");
        // Attaches only when a caller supplied a callback; a launch that did not go through
        // startChatAlbum leaves it null.
        if (imageCallback != null) {
            ChatAlbumImageCallback callback = new ChatAlbumImageCallback(this);
            imageCallback.setListener(callback);
        }
        GroupedImageAdapter adapter = new GroupedImageAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        setAdapter(adapter);
        if (adapter != null) {
            getExpandableListView().setAdapter(adapter);
        }
        getListView().setVerticalScrollBarEnabled(false);
        getPullToRefreshView().setBackgroundResource(R.color.black);
        if (getListView() != null) {
            getListView().setBackgroundResource(R.color.black);
        }
        if (headerView != null) {
            headerView.setBackgroundResource(R.color.black);
        }
        // Pulling is enabled at both ends with the loading views hidden; what a pull does is up to
        // ChatAlbumRefreshListener.
        getPullToRefreshView().setMode(Mode.BOTH);
        getPullToRefreshView().setHeaderLoadingViewVisible(false);
        getPullToRefreshView().setFooterLoadingViewVisible(false);
        refreshGroups();
    }

    @Override
    protected void findView() {
        super.findView();
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Cleared here as well as in onDestroy, so the static reference is dropped as soon as the
        // album closes.
        imageCallback = null;
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.bottom_disappear);
    }
}
