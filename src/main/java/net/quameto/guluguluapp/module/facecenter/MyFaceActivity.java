/*
 * Shows the user's face packs in a drag-sortable, pull-to-refresh list: faces whose folder exists
 * come first, a divider sits at index ownedCount, and the rest follow as not downloaded. bindData
 * builds the list once, then fills it from the shared FaceCenterActivity.allFaces cache, loading
 * that cache on MyFaceLoadThread when it is empty, and syncFaceList deduplicates, reorders and
 * counts it. requestFaces then pages in owned packs from the server through MyFaceResponseHandler.
 * The right title button toggles edit mode, and deletion runs on FaceDeleteThread before
 * FaceDeleteFinishTask moves the deleted faces behind the divider.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshDragSortListView;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.CircleDragController;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.module.facecenter.adapter.FaceListAdapter;
import net.quameto.guluguluapp.module.facecenter.adapter.MyFaceAdapter;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;

public class MyFaceActivity extends TitleBarActivity {

    /** 表情是否有改变 */
    public static boolean facesChanged = false;

    /** 加载更多 */
    RefreshDragSortListView refreshListView;

    /**
     * The sortable list inside refreshListView, taken from it once in initListView.
     */
    DragSortListView dragListView;

    /** 已下载项目个数 */
    int ownedCount;

    /** 表情数据项 */
    List<FaceItemModel> faces = new ArrayList<FaceItemModel>();

    /** 表情适配器 */
    MyFaceAdapter faceAdapter;

    /**
     * Request map reused by every requestFaces call; its three entries are overwritten each time.
     */
    private Map<String, String> requestParams;

    /** ================== 拖动排序类型变量 ================ */

    /**
     * 拖动管理类
     */
    CircleDragController floatViewManager;

    /** 空白视图区域 */
    private View emptyView;

    /** 编辑模式 */
    int editMode;

    /** 分隔符 */
    GroupItemView headerView;

    /** 是否有选择 */
    private boolean hasSelection = false;

    /** 页码 */
    int pageIndex = 1;

    /** 是否正在加载 */
    boolean loadingMore = false;

    /** 删除确认框 */
    YesNoDialog deleteDialog;

    /**
     * 启动我的表情界面
     * 
     * @param context
     *            上下文
     */
    public static void startForResult(Context context) {

        // The context must be an Activity because it is cast for startActivityForResult; request
        // code 2 is also the result code finish sets.
        Intent intent = new Intent(context, MyFaceActivity.class);

        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * 初始化列表
     */
    private void initListView() {

        // Runs once: faceAdapter is only null before the first call, and bindData calls this
        // before loadFaces, so the adapter starts with ownedCount 0 and gets the real divider
        // later from refreshAdapter.
        if (faceAdapter == null) {

            dragListView = refreshListView.getRefreshableView();
            dragListView.setDivider(null);

            // 添加分隔符
            headerView = new GroupItemView(this);
            headerView.setTextStype(R.style.a26a);
            headerView.getTitleTextView().setPadding(ScreenUtils.dpToPx(15f), 0, ScreenUtils.dpToPx(15f), 0);
            headerView.setTag(0);
            headerView.setData("已下载");
            headerView.setClickable(true);
            dragListView.addHeaderView(headerView);

            View footer = new View(this);
            footer.setClickable(true);
            footer.setBackgroundResource(R.color.appbg);
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20f)));
            dragListView.addFooterView(footer);

            faceAdapter = new MyFaceAdapter(this, ownedCount, faces);
            faceAdapter.setListView(dragListView);
            faceAdapter.registerReceiver();

            refreshListView.setOnItemClickListener(new MyFaceItemClickListener(this));

            faceAdapter.setDragListener(new MyFaceScrollListener(this));

            faceAdapter.setAdjustListener(new MyFaceDownloadListener(this));

            // 拖动列表设置
            floatViewManager = new CircleDragController(this, dragListView, faceAdapter);

            // The adapter doubles as the drop listener, and the drag controller is both float view
            // manager and touch listener for the same list.
            dragListView.setDropListener(faceAdapter);

            dragListView.setFloatViewManager(floatViewManager);

            dragListView.setOnTouchListener(floatViewManager);

            dragListView.setAdapter(faceAdapter);

            refreshListView.setOnRefreshListener(new MyFaceRefreshListener(this));

            headerView.setTitle(ownedCount, "已下载");
        }
    }

    /**
     * 更新按钮
     */
    final void updateTitleButton() {

        // With no downloaded faces the right button text is emptied, leaving nothing to delete.
        if (ownedCount == 0) {

            titlebar.setRightBtnTxt("");

        } else {

            titlebar.setRightBtnTxt("删除");
        }
    }

    /**
     * 更新选择按钮状态
     */
    final void updateSelectionState() {

        int i;

        // Scans only the downloaded rows at the front for operateType 2; e.g. with ownedCount 3
        // and row 1 at 2 the loop stops at i = 1, so i == ownedCount means no match.
        for (i = 0; i < ownedCount; i++) {

            if (faces.get(i).operateType == 2) {

                break;
            }
        }

        if (i == ownedCount) {

            setRightBtnTextColor(getColor(R.color.banner_default_text_color));

            hasSelection = false;

        } else {

            setRightBtnTextColor(getColor(R.color.banner_selected_text_color));

            hasSelection = true;
        }
    }

    /**
     * 确定删除
     */
    private void confirmDelete() {

        // With nothing selected, pressing the button again just leaves edit mode without asking.
        if (!hasSelection) {

            editMode = 0;

            setRightBtnText("删除");

            faceAdapter.setMode(0);

        } else {

            // The dialog is built once and reused; its yes button leads to deleteSelectedFaces.
            if (deleteDialog == null) {

                deleteDialog = new YesNoDialog(this);

                deleteDialog.setNoButton(getString(R.string.cancel), new MyFaceDismissClickListener(this));

                deleteDialog.setYesButton(getString(R.string.affirm), new DeleteConfirmClickListener(this));

                deleteDialog.setContent(getString(R.string.is_del_face_data));

            }

            deleteDialog.show();
        }
    }

    /**
     * 删除选中的表情
     */
    final void deleteSelectedFaces() {

        // This local list shadows the faces field; nothing happens for a null or empty selection.
        List<FaceItemModel> faces = faceAdapter.getSelectedFaces();

        if (faces != null && faces.size() != 0) {

            deleteFacesAsync(faces);
        }
    }

    /**
     * 加载表情
     */
    private void loadFaces() {

        // A filled shared cache is synced and used right away on the UI thread; a null or empty
        // one is loaded by MyFaceLoadThread, whose finish task repeats these steps.
        if (FaceCenterActivity.allFaces != null && 0 != FaceCenterActivity.allFaces.size()) {

            syncFaceList();

            faces.addAll(FaceCenterActivity.allFaces);

            // syncFaceList set ownedCount, so refreshAdapter now moves the divider and drag count
            // to it.
            refreshAdapter();

            headerView.setTitle(ownedCount, "已下载");

            // 更新适配器数据
            faceAdapter.refresh(FaceCenterActivity.allFaces);

            requestFaces();

        } else {

            new MyFaceLoadThread(this).start();
        }
    }

    /**
     * 计算已下载表情个数
     */
    private int countDownloaded() {

        int count = 0;

        for (int i = 0, size = faces.size(); i < size; i++) {

            FaceItemModel face = faces.get(i);

            // Counts by isOwned across the whole list, unlike syncFaceList, which counts faces
            // whose folder exists.
            if (face.isOwned == FaceStatus.Downloaded.value) {

                count++;
            }
        }

        return count;
    }

    /**
     * 构建下载id
     */
    private String buildDownloadIds() {

        StringBuilder sb = new StringBuilder();

        // Joins every cached id with commas and no trailing comma, e.g. ids 4, 7, 9 give "4,7,9";
        // an empty cache gives an empty string.
        for (int i = 0, size = FaceCenterActivity.allFaces.size(); i < size - 1; i++) {

            sb.append(FaceCenterActivity.allFaces.get(i).id + ",");
        }

        if (FaceCenterActivity.allFaces.size() > 0) {

            sb.append(FaceCenterActivity.allFaces.get(FaceCenterActivity.allFaces.size() - 1).id);
        }

        return sb.toString();
    }

    /**
     * 同步表情列表
     */
    public void syncFaceList() {

        // Removes later entries that repeat an id, keeping the first; j is only advanced when no
        // entry was removed, so the next one is not skipped.
        for (int i = 0; i < FaceCenterActivity.allFaces.size(); i++) {

            FaceItemModel face = FaceCenterActivity.allFaces.get(i);

            // 去除重复的表情
            for (int j = i + 1; j < FaceCenterActivity.allFaces.size();) {

                FaceItemModel extraFace = FaceCenterActivity.allFaces.get(j);

                if (face.id.equals(extraFace.id)) {

                    FaceCenterActivity.allFaces.remove(j);

                } else {

                    j++;
                }
            }
        }

        // 校正表情状态
        int size = FaceCenterActivity.allFaces.size();

        // Each face's updateFaceStatus is given the whole deduplicated list.
        for (int i = 0; i < size; i++) {

            FaceCenterActivity.allFaces.get(i).updateFaceStatus(FaceCenterActivity.allFaces);
        }

        List<FaceItemModel> lastList = null;

        // 本地目录不存在的表情标为未下载并移到末尾
        for (int i = 0; i < FaceCenterActivity.allFaces.size();) {

            // A face counts as on disk when a folder named by a dot plus its dirName exists in the
            // face directory.
            String dirPath = StorageUtils.getFaceDir() + File.separator + "." + FaceCenterActivity.allFaces.get(i).dirName;

            File file = new File(dirPath);

            if (!file.exists()) {

                FaceItemModel removeFace = FaceCenterActivity.allFaces.get(i);

                // 未下载状态
                removeFace.isOwned = FaceStatus.Download.value;

                if (null == lastList) {

                    lastList = new ArrayList<FaceItemModel>();
                }

                // Removal shifts the next face into index i, so i only advances when the face
                // stays.
                FaceCenterActivity.allFaces.remove(removeFace);

                lastList.add(removeFace);

            } else {

                i++;
            }
        }

        // ownedCount is the number of faces with folders, taken before the missing ones are
        // re-appended; e.g. 5 faces with 2 missing give ownedCount 3 and the order present,
        // present, present, missing, missing, each group in its old order.
        ownedCount = FaceCenterActivity.allFaces.size();

        if (null != lastList) {

            FaceCenterActivity.allFaces.addAll(lastList);
        }

        updateTitleButton();
    }

    protected void onListChanged(int from, int to) {

    }

    /**
     * 删除表情
     * 
     * @param faces
     *            表情列表
     */
    public void deleteFacesAsync(List<FaceItemModel> faces) {

        new FaceDeleteThread(this, faces).start();
    }

    /**
     * 更新适配器
     */
    public void refreshAdapter() {

        // 更新分隔符位置
        faceAdapter.setDividerPosition(ownedCount);

        // The divider and the drag controller count must change together whenever ownedCount does,
        // as the delete and activity-result paths also do.
        floatViewManager.setItemCount(ownedCount);
    }

    @Override
    protected void bindData() {

        super.bindData();

        setTitle("我的表情");
        setRightBtnText("删除");

        // initListView must run first because loadFaces uses headerView, faceAdapter and
        // floatViewManager.
        initListView();

        loadFaces();

        facesChanged = false;
    }

    /**
     * 请求表情
     */
    public void requestFaces() {

        // Shows the refresh indicator; MyFaceResponseHandler ends it on success or failure.
        refreshListView.setRefreshing();

        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }

        // The page comes from pageIndex, which the response handler advances; the page size is 10.
        requestParams.put(CircleConstants.currentPageKey(), pageIndex + "");
        requestParams.put(CircleConstants.pageSizeKey(), "10");
        // downloadIds sends every cached id, including ones moved to the end as not downloaded.
        requestParams.put("downloadIds", buildDownloadIds());

        YoYoClient.startRequestHadId(ApiConfig.getUserOwnedPackageList(), requestParams, responseHandler);
    }

    /**
     * Initialized with the instance, before bindData can call requestFaces.
     */
    private ResponeHandler<FaceItemModelList> responseHandler = new MyFaceResponseHandler(this);

    /** 更新空白页 */
    protected void updateEmptyView() {

        // Called only when a reply page is empty; hides the list entirely when it holds no rows.
        if (faces.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);

            refreshListView.setVisibility(View.GONE);

        } else {

            emptyView.setVisibility(View.GONE);

            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findView() {

        super.findView();

        refreshListView = (RefreshDragSortListView) findViewById(R.id.face_drag_sort_listview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        emptyView = findViewById(R.id.no_content_view);
    }

    @Override
    public void finish() {

        // Result code 2 with an empty Intent rather than null, so the caller gets non-null data.
        setResult(2, new Intent());

        super.finish();
    }

    @Override
    protected void getIntentData(Intent data) {

        super.getIntentData(data);
    }

    @Override
    protected void handleRightTextButtonClicked() {

        super.handleRightTextButtonClicked();

        // The toast path returns before editMode changes, so the screen stays out of edit mode
        // when there are no downloaded faces.
        if (ownedCount <= 0) {

            ToastUtil.showToast(R.string.no_face_to_delete_toast);

            return;
        }

        if (editMode == 0) {

            editMode = 1;

            setRightBtnText("完成");

            faceAdapter.enterEditMode();

            // While editing, the touch limit moves past the long screen side; FaceDeleteFinishTask
            // restores the short side minus 60dp.
            floatViewManager.setTouchLimitX(ScreenUtils.getLongSide() + ScreenUtils.dpToPx(20f));

        } else {

            // In edit mode the second press confirms or cancels the deletion.
            confirmDelete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2 that carry data trigger a reload of the cache from the
        // database.
        if (requestCode == 2 && data != null) {

            FaceCenterActivity.allFaces.clear();
            FaceCenterActivity.allFaces.addAll(FaceDb.queryFaces(XmppUtils.getCurrentUserName()));
            syncFaceList();

            for (int i = 0, size1 = FaceCenterActivity.allFaces.size(); i < size1; i++) {

                FaceItemModel newFace = FaceCenterActivity.allFaces.get(i);

                for (int j = 0, size2 = faces.size(); j < size2; j++) {

                    FaceItemModel oldFace = faces.get(j);

                    if (newFace.id.equals(oldFace.id)) {

                        // A face whose state differs from the fresh database view is treated as
                        // newly downloaded: marked downloaded, counted, and moved to the front so
                        // it lands before the divider.
                        if (newFace.isOwned != oldFace.isOwned) {

                            oldFace.isOwned = FaceStatus.Downloaded.getValue();

                            ownedCount = countDownloaded();

                            // Removing then inserting at 0 keeps the list size, so the fixed bound
                            // size2 stays valid.
                            faces.remove(oldFace);
                            faces.add(0, oldFace);

                            faceAdapter.setDividerPosition(ownedCount);
                            floatViewManager.setItemCount(ownedCount);

                            headerView.setTitle(ownedCount, "已下载");
                        }
                    }
                }
            }

            // One adapter refresh after all moves; the divider and header were already updated per
            // change.
            faceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_facecenter_myface_yoyo);
    }

    @Override
    protected void onDestroy() {

        // 发送表情广播
        FaceListAdapter.sendFaceBroadcast("action_refresh_chat_view", (FaceItemModel) null);

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();

        faceAdapter.unregisterReceiver();
    }

    @Override
    public void onResume() {

        super.onResume();

        faceAdapter.registerReceiver();
    }

    @Override
    protected void setListener() {

        super.setListener();

        titlebar.setRightTextButtonClickListener(this);
    }
}
