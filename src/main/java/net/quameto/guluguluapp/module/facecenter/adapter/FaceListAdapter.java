/*
 * Base list adapter for face packages that owns the download flow shared by the catalogue and
 * owned-faces lists. A row button leads to onFaceButtonClick, which takes one of three paths. It
 * saves an already downloaded face on FaceSaveThread, fetches a missing package URL through
 * FaceUrlResponseHandler, or starts DownloadingService. Progress and results return as broadcasts
 * to FaceDownloadReceiver, which registerReceiver and unregisterReceiver bind to the context. Rows
 * are found in listView by their dirName tag, so setListView must come before any download starts.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.FaceCenterActivity;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.facecenter.model.ViewHolder;
import net.quameto.guluguluapp.module.friend.utils.Utils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public abstract class FaceListAdapter extends BaseAdapter {

    protected List<FaceItemModel> faceList;
    protected Context context = null;
    protected ListView listView;
    /*is faceCenterActivity or myFaceActivt changed*/
    public static boolean dataChanged = false;
    /*current item position of the face detail activity*/
    protected int currentPosition;

    public FaceListAdapter(List<FaceItemModel> faceList) {
        this.faceList = faceList;
    }

    public FaceListAdapter(Context context, List<FaceItemModel> faceList) {
        this(faceList);
        this.context = context;
    }

    public int getCount() {
        return faceList != null ? faceList.size() : 0;
    }

    public Object getItem(int position) {
        // Expects an in-range position; a null list gives null instead.
        return faceList != null ? faceList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Mimics a finished-download broadcast (type 1), so FaceDownloadReceiver runs its finished
     * path for a face saved from disk. With a null model only the type extra is set.
     */
    public static void sendFaceBroadcast(String action, FaceItemModel model) {
        Intent intent = new Intent(action);
        intent.putExtra("type", 1);
        if (model != null) {
            intent.putExtra("config_name", model.configName);
            intent.putExtra("id", model.dirName);
        }
        YoYoApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Linear search that returns the first entry whose dirName equals the argument, or null. Every
     * entry must have a non-null dirName because the comparison calls equals on it.
     */
    public FaceItemModel findFaceByDirName(String dirName, List<FaceItemModel> faces) {
        if (faces != null) {
            int length = faces.size();
            FaceItemModel model;
            for (int i = 0; i < length; i++) {
                model = faces.get(i);
                if (model.dirName.equals(dirName)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Built once with the adapter and reused for every register/unregister pair.
     */
    protected BroadcastReceiver downloadReceiver = new FaceDownloadReceiver(this);

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter("action_download");
        filter.addAction("action_delete_face");
        // Needs a non-null context, which only the two-argument constructor sets.
        context.registerReceiver(downloadReceiver, filter);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }

    protected void onFileChanged(String filePath) {
        DebugLogcat.logDebug("observerFileChanged", filePath);
        File file = new File(filePath);
        String fileName = file.getName();
        // Only names starting with a dot get past this check; e.g. ".abc" continues while "abc"
        // returns early.
        if (TextUtils.isEmpty(filePath) || fileName.startsWith("temp_") || !fileName.startsWith(".")) {
            return;
        }
        if (file.isFile()) {
            int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
            // The face directory is the parent folder minus its leading dot. For example,
            // "/sd/faces/.abc/.cfg" finds the slash before ".abc", skips it and the dot with + 2,
            // and yields "abc".
            fileName = filePath.substring(filePath.lastIndexOf(File.separator, lastSeparatorIndex - 1) + 2, lastSeparatorIndex);
        } else if (fileName.startsWith(".")) {
            // A directory or missing path uses its own name minus the dot, e.g. "/sd/faces/.abc"
            // gives "abc".
            fileName = fileName.substring(1);
        }
        FaceItemModel model = this.findFaceByDirName(fileName, faceList);
        if (null != model) {
            // Order matters: the face leaves allFaces and is marked Download before onFaceMoved,
            // so subclasses reorder with the new status already in place.
            dataChanged = true;
            FaceCenterActivity.removeFaceById(model.id);
            model.isOwned = YoYoEnum.FaceStatus.Download.getValue();
            onFaceMoved(model);
            notifyDataSetChanged();
        }

    }

    /**
     * No-op hook; MyFaceAdapter overrides it to move the face below its divider.
     */
    protected void onFaceMoved(FaceItemModel model) {
    }

    /**
     * A blank configName keeps the old value. The face is inserted at the front of the shared
     * allFaces on every call, so a repeated finished broadcast adds it again.
     */
    protected void onFaceDownloaded(FaceItemModel model, String configName) {
        if (model != null) {
            if (!TextUtils.isEmpty(configName)) {
                model.configName = configName;
            }
            model.isOwned = YoYoEnum.FaceStatus.Downloaded.getValue();
            FaceCenterActivity.allFaces.add(0, model);//add download face to allface
            refreshDownloadedView(model);
        }
    }

    /**
     * Same linear search as findFaceByDirName but matching on id; entries need a non-null id.
     */
    public FaceItemModel findFaceById(String id, List<FaceItemModel> faces) {
        if (faces != null) {
            int length = faces.size();
            FaceItemModel model;
            for (int i = 0; i < length; i++) {
                model = faces.get(i);
                if (model.id.equals(id)) {
                    return model;
                }
            }
        }
        return null;
    }

    public void unregisterReceiver() {
        // The receiver field is set at construction, so this always unregisters. Without an
        // earlier registerReceiver, the platform throws IllegalArgumentException.
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * The argument is ignored; the caller must have updated the backing list already.
     */
    public void refresh(List<FaceItemModel> mFaceList) {
        notifyDataSetChanged();
    }

    public void requestFacePackage(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("packageId", id);
        // The reply goes to responseHandler, which reads packageId back from this request map to
        // find the face again.
        YoYoClient.startRequestHadId(ApiConfig.getImageExpressionPackageUrl(),
                map,
                responseHandler);
    }

    /**
     * Although declared after requestFacePackage, it is assigned during construction, so it is set
     * before any request can be sent.
     */
    private ResponeHandler<FaceDownloadURLModel> responseHandler = new FaceUrlResponseHandler(this);

    protected void refreshDownloadedView(FaceItemModel model) {
        View view = listView.findViewWithTag(model.dirName);
        if (view != null) {
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.updateDownloaded();
        }

    }

    /**
     * Clamps the stored value into [0, getCount() - 1] and keeps the clamped result; e.g. 7 with 5
     * items becomes 4. With no items the result is -1.
     */
    public int getCurrentPosition() {
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (currentPosition >= getCount()) {
            currentPosition = getCount() - 1;
        }
        return currentPosition;
    }

    protected void startDownload(FaceItemModel faceModel) {
        // The model is marked Downloading first. The service starts only if the row is on screen,
        // where progress is reset to "0" before the id, URL and type are filled in.
        faceModel.setFaceStatus((YoYoEnum.FaceStatus.Downloading.getValue()));
        View view = listView.findViewWithTag(faceModel.dirName);
        if (view != null) {
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.updateProgress("0");
            faceModel.setDownloadId(faceModel.dirName);
            faceModel.setUrl(Utils.getBigPicUrl(faceModel.packageUrl));
            faceModel.type = 1;
            DownloadingService.startDownload(context, faceModel);
        }
    }

    public void onFaceButtonClick(FaceItemModel item) {
        // Without mounted external storage nothing is changed, and the user is told why.
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtil.showToast(R.string.sdcard_unavailable_cannot_install);
            return;
        }

        item.checkIntegrality();
        // Downloaded faces are saved off the UI thread and re-announced. Faces without a package
        // URL fetch one first, and all others start downloading at once. checkIntegrality runs
        // before isOwned is read.
        if (item.isOwned == YoYoEnum.FaceStatus.Downloaded.getValue()) {
            new FaceSaveThread(this, item).start();
        } else if (TextUtils.isEmpty(item.packageUrl)) {
            requestFacePackage(item.id);
        } else {
            startDownload(item);
        }
    }

}
