/*
 * Shows a circle's photos as a pull-to-refresh grid and, when manageType is not 0, lets the user
 * select photos and delete them. Intent extras set circleId, manageType and circleType. bindData
 * builds the adapter over the shared albums list, shows the loading dialog and requests page
 * pageIndex with 32 items. toggleSelect keeps the selection in selectedAlbums. The right title
 * button opens a yes/no dialog, and removeSelected takes deleted photos out of albums. Leaving
 * through the back key or the left button returns the selection count under result code 567.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleAlbumAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleAlbumModel;
import net.quameto.guluguluapp.module.circle.bean.CircleAlbumModelList;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleAlbumActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Page sent by requestAlbums; reload puts it back to 1.
     */
    int pageIndex = 1;
    String circleId;
    private GridView gridView;
    PullToRefreshGridView pullRefreshView;
    /**
     * Shared with the adapter and with the image viewer in showImage, so removing items here
     * changes both.
     */
    List<CircleAlbumModel> albums = new ArrayList<CircleAlbumModel>();
    /**
     * 是不是管理相册，0不是，1是
     */
    private int manageType;
    /**
     * Built on the first delete request and reused after that, so its buttons are wired only once.
     */
    YesNoDialog deleteDialog;
    /**
     * Null until the first toggleSelect. showDeleteConfirm and handleLeftButtonClicked check for
     * null, but getSelectedIds and removeSelected expect it to be set.
     */
    private List<CircleAlbumModel> selectedAlbums;
    /**
     * 圈分类
     */
    private int circleType;

    CircleAlbumAdapter adapter;
    private ResponeHandler<CircleAlbumModelList> albumsHandler = new CircleAlbumListHandler(this);
    ResponeHandler<Response> deleteHandler = new CircleAlbumResponseHandler(this);
    /**
     * Set by removeSelected after photos are dropped from the grid.
     */
    private boolean hasChanged = false;

    /**
     * The context is cast to Activity so the screen can start for a result with request code 567,
     * the same code handleLeftButtonClicked returns.
     */
    public static void start(Context context, String circleId, int manageType, int circleType) {
        Intent intent = new Intent(context, CircleAlbumActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("manageType", manageType);
        intent.putExtra("circleType", circleType);
        ((Activity) context).startActivityForResult(intent, 567);
    }

    /**
     * 展示空列表提示
     * 
     * @param text
     * @param textId
     * @param paddingTop
     */
    void showEmptyView(String text, int textId, int paddingTop) {
        // Inflated with no parent and handed to the grid as its empty view; the text style and top
        // padding then come from the caller's style resource id and pixel offset.
        TextView emptyView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.empty_view_no_circle_content, null);
        emptyView.setText(text);
        gridView.setEmptyView(emptyView);
        emptyView.setTextAppearance(this, textId);
        emptyView.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * 设置统计数据
     */
    private void setAnalyticsEvent() {
        // Picks one of four event codes from two flags: viewing (manageType 0) or managing, and
        // private circle or any other type.
        if (manageType == 0) {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqQzA044);
            } else {
                setEventCode(EventCodes.gzqQzA044);
            }
        } else {
            if (circleType == YoYoEnum.CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqGlqzA060);
            } else {
                setEventCode(EventCodes.gzqGlqzA060);
            }
        }
    }

    private void showDeleteConfirm() {
        // With nothing selected a toast is shown in place of the dialog, so the delete path only
        // runs with at least one selected photo.
        if (selectedAlbums == null || selectedAlbums.size() == 0) {
            ToastUtil.showToast(getString(R.string.select_deleting_pics));
        } else {
            if (deleteDialog == null) {
                deleteDialog = new YesNoDialog(this);
                deleteDialog.setContent(getString(R.string.yes_no_delete));
                deleteDialog.setNoButton(getString(R.string.cancel), new CircleAlbumDismissListener(
                        this));
                deleteDialog.setYesButton(getString(R.string.affirm), new CircleAlbumClickListener(
                        this));
            }
            deleteDialog.show();
        }
    }

    /**
     * Joins the selected ids with commas and no trailing comma. For ids a, b, c the loop appends
     * "a," and "b," and the size check then adds "c", giving "a,b,c"; an empty selection gives "".
     */
    final String getSelectedIds() {
        StringBuilder result = new StringBuilder("");
        int size = selectedAlbums.size();
        for (int i = 0; i < size - 1; i++) {
            result.append(selectedAlbums.get(i).id + ",");
        }
        if (size > 0) {
            result.append(selectedAlbums.get(size - 1).id);
        }
        return result.toString();
    }

    /**
     * For each selected photo, removes the first album entry with an equal id and then stops
     * searching for that id.
     */
    final void removeSelected() {
        int selectedSize = selectedAlbums.size();
        int size = albums.size();
        for (int i = 0; i < selectedSize; i++) {
            for (int j = 0; j < size; j++) {
                if (selectedAlbums.get(i).id.equals(albums.get(j).id)) {
                    albums.remove(j);
                    break;
                }
            }
        }
        // When every shown photo is gone, the list is requested again from page 1 so the grid
        // refills from the server.
        if (albums.size() == 0) {
            this.reload();
        }
        adapter.notifyDataSetChanged();
        hasChanged = true;
    }

    public void reload() {
        pageIndex = 1;
        requestAlbums();
    }

    /**
     * 显示图片
     * 
     * @param position
     * @param v
     */
    public void showImage(int position, View v) {
        // Builds one ImageInfo per album entry so the viewer can page through the whole grid,
        // opening at the tapped position.
        if (albums != null) {
            ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
            for (int i = 0; i < albums.size(); i++) {
                ImageInfo info = new ImageInfo();
                CircleAlbumModel model = albums.get(i);
                info.url = model.url;
                info.thumbUrl = model.url;
                info.videoUrl = model.playUrl;
                info.objectId = model.userId;
                int size = adapter.getItemSize();
                // The stored url may carry extra parts after '#'. Only the first part is used: its
                // size suffix is stripped and a name sized to the grid cell is built, which is
                // also the key used to look up the cached bitmap.
                String[] urls = model.url.split("#");
                String url = ContentTextUtils.stripSizeSuffix(urls[0]);
                String sizeImageUrl = ContentTextUtils.getSizedImageName(url, false, size, size);
                Bitmap bmp = YoYoApplication.getInstance().getCachedBitmap(sizeImageUrl);
                if ((bmp == null || bmp.isRecycled()) && urls.length > 1) {
                    sizeImageUrl = ContentTextUtils.getSizedImageName(url, false, size, size);
                }
                info.originalUrl = sizeImageUrl;
                imageInfos.add(info);
            }
            ShowImageWindow.open(v, imageInfos, position, 4,
                    ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(10.0F), 7);
        }
    }

    /**
     * 选择或未选择图片
     * 
     * @param position
     */
    public void toggleSelect(int position, View view, CircleAlbumModel model) {
        if (model != null) {
            // Once any item is toggled, the right title button reads as a delete button.
            getTitlebar().setRightBtnTxt("删除");
            if (selectedAlbums == null) {
                selectedAlbums = new ArrayList<CircleAlbumModel>();
            }
            ImageView selectImageView = (ImageView) view.findViewById(R.id.select_imageview);
            // isSelected switches between 0 and 1. The check icon and the selectedAlbums
            // membership change with it, so the model flag and the list stay in step.
            if (model.isSelected == 0) {
                model.isSelected = 1;
                selectImageView.setImageResource(getSelectedId());
                selectedAlbums.add(model);
            } else {
                model.isSelected = 0;
                selectImageView.setImageResource(getSelectingId());
                selectedAlbums.remove(model);
            }

        }
    }

    public void refresh() {
        requestAlbums();
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (manageType == 0) {
            setTitle(getString(R.string.photos));
        } else {
            setRightBtnText(getString(R.string.delete));
            setTitle(getString(R.string.manage_album));
        }

        // BOTH turns on pull-down and pull-up gestures for the grid.
        pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // manageType is passed on so the adapter can show selection controls in manage mode.
        adapter = new CircleAlbumAdapter(getContext(), albums, false, manageType);
        gridView.setAdapter(adapter);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        LoadingDialog.showLoading(this);

        requestAlbums();
        setAnalyticsEvent();
    }

    public void requestAlbums() {
        pullRefreshView.setRefreshing();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("circleId", circleId);
        map.put(CircleConstants.currentPageKey(), pageIndex + "");
        // Page size is fixed at 32 items per request.
        map.put(CircleConstants.pageSizeKey(), "32");
        YoYoClient.startRequestHadId(ApiConfig.getCircleAlbum(), map, albumsHandler);
    }

    @Override
    protected void findView() {
        super.findView();
        pullRefreshView = (PullToRefreshGridView) findViewById(R.id.abslistview);
        // pullRefreshView and gridView stay null until this runs; bindData, setListener and
        // showEmptyView all use them.
        gridView = pullRefreshView.getRefreshableView();
    }

    @Override
    protected void getIntentData(Intent mIntent) {
        super.getIntentData(mIntent);
        circleId = mIntent.getStringExtra("circleId");
        manageType = mIntent.getIntExtra("manageType", 0);
        // A missing circleType counts as a private circle, which changes the event code chosen in
        // setAnalyticsEvent.
        circleType = mIntent.getIntExtra("circleType", YoYoEnum.CircleType.PRIVATE.value);
    }

    @Override
    protected void handleLeftButtonClicked() {
        // A result is set only once selectedAlbums exists. deletedImagesCount carries that list's
        // current size, under result code 567.
        if (selectedAlbums != null) {
            Intent data = new Intent();
            data.putExtra("deletedImagesCount", selectedAlbums.size());
            setResult(567, data);
        }
        super.handleLeftButtonClicked();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        showDeleteConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_album_yoyo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same result path as the title's left button, then the key
        // is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleLeftButtonClicked();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setRightTextButtonClickListener(this);
        pullRefreshView.setOnRefreshListener(new CircleAlbumPullToRefreshListener(this));
        gridView.setOnItemClickListener(new CircleAlbumItemClickListener(this));
        // adapter is created in bindData, so this line needs bindData to have run first.
        adapter.setOnCircleManageClickInterface(new CircleAlbumManageListener(this));
    }
}
