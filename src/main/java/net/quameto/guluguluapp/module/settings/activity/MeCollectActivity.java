/*
 * Shows the user's saved favorites as a paged, pull-to-refresh list and lets them pick and delete
 * entries. collectList is the single data store: the CollectionAdapter is built over it,
 * applyCollects fills it from the findUserFavorite reply, and getItemCount reports its size. The
 * right title button switches between a normal mode and a select mode, and a tap in select mode
 * asks for confirmation before deleteSelected posts the chosen ids. Each load sends the current
 * page with a page size of 10, and each applied result resets the page to that number and then
 * calls addCurrentPage before the next load.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.topic.adapter.CollectionAdapter;
import net.quameto.guluguluapp.module.topic.bean.CollectionModel;
import net.quameto.guluguluapp.module.topic.bean.CollectionModelList;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 类描述:我的收藏
 */
@SuppressLint("HandlerLeak")
public class MeCollectActivity extends CircleListViewBaseActivity  implements View.OnClickListener {
    /**
     * Backing list, handed by reference to the CollectionAdapter in bindData; each item carries
     * its own selection flag (isChoose == 1), which hasChecked, getCheckedIds and removeChecked
     * read.
     */
    List<CollectionModel> collectList = new ArrayList<CollectionModel>();
    /**
     * Built on first use in showDeleteDialog and reused afterwards.
     */
    YesNoDialog deleteDialog;


    /**
     * Stops at the first item whose isChoose is 1; an empty list gives false.
     */
    private boolean hasChecked() {
        boolean result = false;
        int len = collectList.size();
        for (int i = 0; i < len; i++) {
            if (collectList.get(i).getIsChoose() == 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 编辑模式|默认模式 0:默认模式 1:编辑模式
     */
    private int editMode = 0;

    /**
     * Puts the screen in default mode: editMode 0, button text back to delete and adapter select
     * mode 0, so the next right-button tap enters select mode again.
     */
    final void enterEditMode() {
        editMode = 0;
        setRightBtnText(getString(R.string.delete));
        CollectionAdapter adapter = (CollectionAdapter) getAdapter();
        adapter.setSelectMode(0);
    }

    /**
     * 获取选择的收藏的ID集合
     */
    private String getCheckedIds() {
        String ids = "";
        int len = collectList.size();
        // All items but the last add "id," and the last adds its id with no comma, so chosen ids
        // 5, 7 and 9 give "5,7,9".
        for (int i = 0; i < len - 1; i++) {
            if (collectList.get(i).getIsChoose() == 1)
                ids += collectList.get(i).getId() + ",";
        }
        // The size check keeps get(len - 1) from running on an empty list, which therefore yields
        // "".
        if (collectList.size() > 0 && collectList.get(len - 1).getIsChoose() == 1) {
            ids += collectList.get(len - 1).getId();
        }
        return ids;
    }

    final void removeChecked() {
        int i = 0;
        // The index moves only when nothing is removed, because remove(i) shifts the next item
        // into slot i; for flags 1,1,0 it removes twice at index 0 and then steps past the kept
        // item.
        while (i < collectList.size()) {
            if (collectList.get(i).getIsChoose() == 1)
                collectList.remove(i);
            else
                i++;
        }
    }

    final void refreshRightButton() {
        // Hides the delete/complete button while the adapter has no rows.
        titlebar.getRightTextBnt().setVisibility(getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces contents with each item's text in the same order, then lays them out with
     * EmojiTextLayout at size 18 within the short screen side minus 80 dp and no line limit.
     */
    void fillContentList(List<String> contents, List<CollectionModel> collection) {
        contents.clear();
        int len = collection.size();
        for (int i = 0; i < len; i++) {
            contents.add(collection.get(i).getContent().getTxt());
        }
        EmojiTextLayout.layoutLines(getContext(), contents, 18.0F, ScreenUtils.getShortSide() - ScreenUtils.dpToPx(80.0F),
                Integer.MAX_VALUE);
    }

    /**
     * 异步填充数据
     *
     * @param collects 数据
     * @param map      参数
     */
    protected void handleCollectsLoaded(List<CollectionModel> collects, Object map) {
        // A null or empty result is applied at once; a non-empty one is passed, with the request
        // parameters, to a MeCollectLoadThread started here.
        if (collects == null || collects.size() == 0) {
            applyCollects(collects, map);
        } else {
            new MeCollectLoadThread(this, collects, map).start();
        }
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        loadCollects();
    }

    protected void applyCollects(List<CollectionModel> result, Object object) {
        completeRefresh();
        // The object must be the HashMap of request parameters, since the page number it holds
        // tells which page this result belongs to.
        HashMap<String, String> map = (HashMap<String, String>) object;
        String currentPage = map.get(CircleConstants.currentPageKey());
        // Page "1" is a fresh load, so old rows are dropped; any other page is appended, e.g. a
        // reply for page "2" adds its rows after the first ten.
        if ("1".equals(currentPage)) {
            collectList.clear();
        }
        if (result != null) {
            collectList.addAll(result);// 更新数据
        }
        refreshListData();
        // Integer.valueOf throws if the page entry is missing or not numeric; the page is set to
        // the one just received and then addCurrentPage is called before the next request.
        setCurrentPage(Integer.valueOf(currentPage));
        addCurrentPage();
        refreshRightButton();
    }

    private void showDeleteDialog() {
        // With nothing chosen the dialog is skipped: the screen goes back to default mode, rows
        // are redrawn and a toast asks the user to choose.
        if (!hasChecked()) {
            enterEditMode();
            refreshListData();
            ToastUtil.showToast(R.string.choose_delete_content);
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new YesNoDialog(this);
            deleteDialog.setNoButton(getString(R.string.cancel), new MeCollectDismissListener(this));
            deleteDialog.setYesButton(getString(R.string.affirm), new MeCollectConfirmListener(this));
            deleteDialog.setContent(getString(R.string.is_del_collect_data));
        }
        deleteDialog.show();

    }

    @Override
    protected void bindData() {
        addEdgeView();
        getListView().setHeaderDividersEnabled(false);
        // The adapter wraps collectList itself before super.bindData runs; refreshRightButton and
        // setListener reach it through getAdapter.
        setAdapter(new CollectionAdapter(this, collectList));
        super.bindData();
        setTitle(getString(R.string.mine_collect));
        setRightBtnText(getString(R.string.delete));
        loadCollects();
    }

    @Override
    protected void pullUpToLoadMore() {
        // Unlike a pull-down there is no super call here; loadCollects sends the page left by the
        // last applyCollects.
        loadCollects();
    }

    @Override
    public int getItemCount() {
        return collectList.size();
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // In default mode a tap switches to select mode with the button reading complete; in
        // select mode it goes to showDeleteDialog.
        if (editMode == 0) {
            editMode = 1;
            setRightBtnText(getString(R.string.complete));
            CollectionAdapter adapter = (CollectionAdapter) getAdapter();
            adapter.setSelectMode(1);
        } else {
            showDeleteDialog();
        }
        // Redraws rows in both cases so the selection controls appear or disappear.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setRightTextButtonClickListener(this);
        refreshRightButton();
        titlebar.setRightTextButtonClickableTextColor(true);
        getAdapter().setOnCircleManageClickInterface(new MeCollectChooseListener(this));
    }

    public void deleteSelected() {
        LoadingDialog.showLoading(this);
        Map<String, String> param = new HashMap<String, String>();
        // objectId carries the comma-joined ids from getCheckedIds; MeCollectRefreshHandler takes
        // the reply.
        param.put("objectId", getCheckedIds());
        YoYoClient.startRequestHadId(ApiConfig.delUserFavorite(), param, new MeCollectRefreshHandler(this));
    }

    private ResponeHandler<CollectionModelList> collectHandler = new MeCollectListHandler(this);

    /**
     * 加载收藏
     */
    public void loadCollects() {
        setRefreshing();
        // The shared parameter map is cleared and refilled each time, so only page and page size
        // are sent, and applyCollects later reads the page back from it.
        getListMap().clear();
        getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + "");
        getListMap().put(CircleConstants.pageSizeKey(), "10");
        YoYoClient.startRequestHadId(ApiConfig.findUserFavorite(), getListMap(), collectHandler);
    }


}
