/*
 * Game center list built on DownloadAdapter. Each row shows a game with a progress button whose
 * look follows the item's state, and broadcasts on this adapter's own action move that state
 * along. In the code's own comments, 0 is not downloaded, 2 downloaded and 3 installed. The
 * callbacks set 1 while preparing or downloading, 2 on completion (also opening the installer) and
 * 0 on error. Clicks on the button install, open or download depending on state. Row clicks go to
 * the external item click listener. sortItems orders items with GameCenterComparator, which uses
 * compareFlags.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.ui.DownloadAbleItemView;
import net.quameto.guluguluapp.ui.ProgressTextView;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ToastUtil;

public class GameCenterAdapter extends DownloadAdapter implements View.OnClickListener {

    Comparator<GameCenterItem> comparator = new GameCenterComparator(this);

    public GameCenterAdapter(Context context, View contentView,
            List list) {
        super(context, contentView, list);
    }

    @Override
    protected void handleBroadcast(Context context, Intent intent) {
    }

    @Override
    protected void addFilterActions(IntentFilter filter) {
    }

    /**
     * Changes the model, and the button too when its row is on screen. Only the progress path also
     * pushes the current percentage.
     */
    private void updateItemState(GameCenterItem model, int state,
            boolean showProgress) {
        // The model's state is kept even with no visible row; getView draws it when the row shows.
        model.setState(state);
        ProgressTextView progressView = findProgressView(model);
        if (progressView == null) {
            return;
        }
        GameDownloadHelper.updateDownloadButton(progressView, model.getState());
        if (showProgress) {
            progressView.setProgress((int) model.downloadedPrecent);
        }
    }

    /**
     * Runs on download completion: marks the item 2 and hands the file straight to the installer.
     */
    protected void showInstallable(GameCenterItem model) {
        updateItemState(model, 2, false);
        DeviceUtil.installApk(model.getFilePath());
    }

    protected void showPaused(GameCenterItem model) {
        updateItemState(model, 1, false);
    }

    protected void resetState(GameCenterItem model) {
        updateItemState(model, 0, false);
    }

    protected void showProgress(GameCenterItem model) {
        updateItemState(model, 1, true);
    }

    @Override
    protected void onDownloading(DownloadingModel model) {
        showProgress((GameCenterItem) model);
    }

    @Override
    protected void onDownloaded(DownloadingModel model) {
        showInstallable((GameCenterItem) model);
    }

    @Override
    protected void onPrepared(DownloadingModel model) {
        showPaused((GameCenterItem) model);
    }

    @Override
    protected void onError(DownloadingModel model) {
        resetState((GameCenterItem) model);
    }

    @Override
    protected int getDownloadType() {
        return 3;
    }

    /**
     * Looks the row up by getId(); getProgressView matches this value against the row tags.
     */
    private ProgressTextView findProgressView(GameCenterItem model) {
        return getProgressView(model.getId());
    }

    @Override
    public void onClick(View v) {
        // Tells the two click sources apart: the progress button carries its GameCenterItem as
        // tag, and the row carries its download id string.
        if (v.getId() == 19) {// 游戏下载
            GameCenterItem item = (GameCenterItem) v.getTag();
            switch (item.getState()) {
                case 2:// 已下载，安装
                    // If the installer cannot start, the item drops back to state 0, so the next
                    // click downloads it again.
                    boolean ok = DeviceUtil.installApk(item.getFilePath());
                    if (!ok) {// 开启失败，说明安装包不存在
                        updateItemState(item, 0,
                                false);
                    }
                    break;
                case 3:// 已安装，打开
                    boolean installed = DeviceUtil.isPackageInstalled(item.getPackageName());
                    if (installed) {
                        DeviceUtil.launchApp(item.getPackageName());
                    } else {
                        ToastUtil.showToast(R.string.game_not_installed);
                    }
                    break;
                // State 0 starts a download through startInstall. Other states, including 1, do
                // nothing on click.
                case 0:// 未下载，开始下载
                    startInstall(item);
                default:
                    break;
            }
        } else if (itemClickListener != null) {
            // findPositionById turns the row's download id into a position, and clicks for ids no
            // longer in items are dropped. contentView is cast to ListView here, so this branch
            // expects the list form.
            String id = (String) v.getTag();
            int position = findPositionById(id);
            if (position != -1) {
                itemClickListener.onItemClick((ListView) contentView, v,
                        position, 0);
            }
        }
    }

    @Override
    protected String getActionName() {
        return "action_download_game";
    }

    /**
     * Orders by flag first, then by time among flagged items. A set flag sorts before an unset
     * one. If both are set, the larger time comes first: t1=5 and t2=9 gives 1, so the second item
     * comes first. If neither is set, the result is 0 whatever the times.
     */
    final int compareFlags(boolean f1, boolean f2, long t1, long t2) {
        if (f1 || f2) {
            if (f1 != f2) {
                return f1 ? -1 : 1;
            }
            if (t1 != t2) {
                return t1 <= t2 ? 1 : -1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadAbleItemView itemView;
        ProgressTextView pb;
        if (convertView == null) {
            itemView = new DownloadAbleItemView(context);
            pb = itemView.getButtonProgressView();
        } else {
            itemView = (DownloadAbleItemView) convertView;
            pb = itemView.getButtonProgressView();
        }
        GameCenterItem item = (GameCenterItem) items.get(position);
        itemView.setTag(item.getDownloadId());
        itemView.setTitle(item.getName());
        itemView.setSecondLineText(item.getDescription());
        itemView.setAvatar(item.getLogo());
        itemView.setNewStateViewVisibility(item.isNew() ? View.VISIBLE
                : View.GONE);
        itemView.setNotify(item.getMessage());
        pb.setTag(item);
        // State 1 switches the button to progress display. The percentage is pushed in every case,
        // so a recycled view shows this item's value.
        pb.setProgressType(item.getState() == 1);
        pb.setProgress((int) item.downloadedPrecent);
        pb.setOnClickListener(this);
        itemView.setOnClickListener(this);
        GameDownloadHelper.updateDownloadButton(pb, item.getState());
        return itemView;
    }

    public void sortItems() {
        if (items == null || items.size() == 0) {
            return;
        }
        // Sorts items in place; the list only shows the new order after notifyDataSetChanged.
        Collections.sort(items, comparator);
    }
}
