/*
 * Base bean for a downloadable item that holds its id, source URL and progress counters, and picks
 * a storage directory from its type field. The two-argument constructor passes the URL through
 * Utils.getBigPicUrl, while setUrl stores its argument unchanged. FaceItemModel extends it for
 * face packages.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.friend.utils.Utils;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 * 下载项数据bean
 */
public class DownloadingModel extends Response implements Serializable {

    private static final long serialVersionUID = -5802549997297748723L;
    private String downloadId;
    private String  url;
    public long downloadedPrecent;
    public long downloadedSize = 0;
    public int type;// 0:更新包，1:表情
    public int space = 1;

    public DownloadingModel()
    {

    }

    public DownloadingModel(String downloadId, String url, int space) {
        this.downloadId = downloadId;
        // Only this constructor rewrites the URL; the no-argument constructor and setUrl keep the
        // URL exactly as given.
        this.url = Utils.getBigPicUrl(url);
        this.space = space;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl()
    {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Both path getters return null at this level.
     */
    public String getFilePath(){
        return null;
    }

    public String getTempFilePath(){
        return null;
    }

    /**
     * Type 0 maps to the update directory, 1 to faces and 2 to voice; any other value, negatives
     * included, maps to the game APK directory.
     */
    public String getDir(){
        return type == 0 ? StorageUtils.getUpdateDir() : (type == 1 ? StorageUtils.getFaceDir() : (type == 2 ? StorageUtils.getVoiceDir() : StorageUtils.getGameApkDir()));
    }

    /**
     * Returns the constant 6 and does not read the type field that getDir uses.
     */
    public int getType() {
        return 6;
    }
}
