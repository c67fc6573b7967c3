/*
 * Base list adapter that keeps download rows in step with download broadcasts. register() listens
 * for getActionName() and any actions a subclass adds, using a DownloadReceiver. startInstall()
 * broadcasts state 2 on that action and starts DownloadingService. The receiver matches each
 * broadcast to an entry of items by download id and routes it to onPrepared, onDownloading,
 * onDownloaded or onError. Subclasses supply these callbacks and getView, and update the row
 * returned by getProgressView. Call register() before downloads start and unregister() when the
 * screen goes away.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.ui.DownloadAbleItemView;
import net.quameto.guluguluapp.ui.ProgressTextView;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public abstract class DownloadAdapter<T extends DownloadingModel> extends BaseAdapter {

    protected Context                               context   = null;
    /**
     * One receiver per adapter, bound to it; register and unregister both use this same instance.
     */
    protected BroadcastReceiver                     receiver  = new DownloadReceiver(
                                                                      this);
    /**
     * Either a ListView whose rows are tagged with ids, or a single DownloadAbleItemView;
     * getProgressView handles both forms.
     */
    protected View                                  contentView;
    protected List<T>                               items;
    protected AdapterView.OnItemClickListener itemClickListener;

    public DownloadAdapter(Context context, View contentView, List<T> list) {
        super();
        this.context = context;
        this.contentView = contentView;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void addFilterActions(IntentFilter filter);

    /**
     * Sent app-wide with the action from getActionName(), so every receiver registered for that
     * action gets it. The id extra carries getDownloadId(), which the receiver uses to find the
     * model again.
     */
    private void broadcastState(T model, int state) {
        Intent intent = new Intent(getActionName());
        intent.putExtra("type", state);
        intent.putExtra("url", model.getUrl());
        intent.putExtra("id", model.getDownloadId());
        intent.putExtra("model", model);
        YoYoApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 返回该id的position，没有时返回-1
     */
    public int findPositionById(String id) {
        if (id == null || items == null) {
            return -1;
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            T model = items.get(i);
            if (id.equals(model.getDownloadId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same linear search as findPositionById, but over any list and returning the model. A null id
     * or list gives null, and with duplicate ids the first match wins.
     */
    public T findModelById(String id, List<T> list) {
        if (id == null || list == null) {
            return null;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            T model = list.get(i);
            if (id.equals(model.getDownloadId())) {
                return model;
            }
        }
        return null;
    }

    protected abstract void handleBroadcast(Context context, Intent intent);

    /**
     * The filter always includes getActionName(), and addFilterActions lets subclasses add more.
     * Any failure while registering is swallowed, which leaves the adapter unregistered without
     * notice.
     */
    public void register() {
        try {
            IntentFilter filter = new IntentFilter(getActionName());
            addFilterActions(filter);
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
        }
    }

    protected abstract void onDownloading(T model);

    protected abstract void onPrepared(T model);
    

    protected abstract void onDownloaded(T model);
    
    protected abstract void onError(T model);

    protected abstract int getDownloadType();

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only shows a toast when external storage is not mounted. Otherwise it sets the model's type
     * from getDownloadType and broadcasts state 2, which DownloadReceiver hands to onPrepared.
     * Only after that does it ask DownloadingService to download the model.
     */
    public void startInstall(T model) {
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtil.showToast(R.string.sdcard_unavailable_cannot_install);
            return;
        }
        model.type = getDownloadType();
        broadcastState(model, 2);
        DownloadingService.startDownload(context, model);
    }

    /**
     * Returns null when contentView is neither kind of view or no row carries the tag, for example
     * a row scrolled out of a ListView. Callers must check for null.
     */
    public ProgressTextView getProgressView(String id) {
        DownloadAbleItemView itemView = null;
        if (contentView instanceof ListView) {
            itemView = (DownloadAbleItemView) ((ListView) contentView)
                    .findViewWithTag(id);
        } else {
            if (contentView instanceof DownloadAbleItemView) {
                itemView = (DownloadAbleItemView) contentView;
            }
        }
        if (itemView == null) {
            return null;
        }
        return itemView.getButtonProgressView();
    }

    /**
     * Subclasses override this to keep their broadcasts apart; GameCenterAdapter uses its own
     * action.
     */
    protected String getActionName() {
        return "action_download";
    }

    /**
     * Failures such as unregistering a receiver that was never registered are swallowed, so
     * repeated calls do no harm.
     */
    public void unregister() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Throwable e) {
        }
    }
}
