/*
 * Describes one game in the game center and gives the download machinery it inherits an id, a
 * target file path, a temporary file path and a download URL. Most members are plain accessors for
 * server fields. Three getters instead derive a value on first call and cache it: getPackageName
 * from urlSchema, getUrl from packageUrl, and isNew from newExpiredTime compared with the current
 * time. Because these caches fill lazily, fields changed after the first call do not alter what
 * those getters return.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.File;

import net.quameto.guluguluapp.module.download.storage.DownloadHelper;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.module.friend.utils.Utils;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.StorageUtils;

public class GameCenterItem extends DownloadingModel {

    private static final long serialVersionUID = 1L;

    private int buildNummer;

    private String carouselPosterUrl;

    private String description;

    private String detail;

    private String developer;

    private String id;

    private String logo;

    private String message;

    private String name;

    private String packageName;

    private long packageSize;

    private String packageUrl;

    private String updateTime;

    private String urlSchema;

    private int version;

    private int state;

    /**
     * Tri-state cache for isNew: -1 means not yet computed, 1 means new, 0 means not new.
     */
    private int isNew = -1;
    private long newExpiredTime;
    /**
     * Set to the downloaded file's last-modified time when a download check finds the file with
     * the expected size.
     */
    public long downloadTime;

    /**
     * The game id doubles as the download id.
     */
    @Override
    public String getDownloadId() {
        return id;
    }

    /**
     * Builds <game apk dir>/<name>.apk, falling back to the id when name is null; for name Chess
     * this gives .../Chess.apk. Two items with the same name get the same path.
     */
    @Override
    public String getFilePath() {
        return new StringBuffer().append(StorageUtils.getGameApkDir()).append(File.separator).append(getName() == null ? getId() : getName()).append(".apk").toString();
    }

    /**
     * Uses the same directory and naming rule as getFilePath but adds a temp_ prefix, so name
     * Chess gives .../temp_Chess.apk, a different path from the finished file.
     */
    @Override
    public String getTempFilePath() {
        return new StringBuffer().append(StorageUtils.getGameApkDir()).append(File.separator).append("temp_").append(getName() == null ? getId() : getName()).append(".apk")
                .toString();
    }

    public int getBuildNummer() {
        return buildNummer;
    }

    public String getCarouselPosterUrl() {
        return carouselPosterUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public long getNewExpiredTime() {
        return newExpiredTime;
    }

    /**
     * Derived only when no package name is set: if urlSchema contains the HASH separator, the
     * second segment after splitting on it is used; otherwise urlSchema itself is used, which may
     * be null. The result is stored, so later calls return it without deriving again.
     */
    public String getPackageName() {
        if (packageName == null) {
            if (urlSchema != null && urlSchema.contains(ContentTextUtils.HASH))
                packageName = urlSchema.split(ContentTextUtils.HASH)[1];
            else
                packageName = urlSchema;
        }
        return packageName;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public int getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * When the inherited URL is null or empty, derives one from packageUrl. It takes the second
     * segment after splitting on HASH if the separator is present, otherwise the whole packageUrl,
     * passes it through Utils.getBigPicUrl and stores it with setUrl, so later calls skip the
     * derivation.
     */
    @Override
    public String getUrl() {
        if (DownloadHelper.isNullOrEmpty(super.getUrl())) {
            String temp = packageUrl;
            if (!DownloadHelper.isNullOrEmpty(packageUrl) && packageUrl.contains(ContentTextUtils.HASH)) {
                temp = packageUrl.split(ContentTextUtils.HASH)[1];
            }
            setUrl(Utils.getBigPicUrl(temp));
        }
        return super.getUrl();
    }

    public int getVersion() {
        return version;
    }

    /**
     * Computed once from XmppUtils.getCurrentTime. The game is new while the current time is at or
     * before newExpiredTime, so expiry 1000 and current time 1000 give true. The answer is then
     * cached and does not change as time passes.
     */
    public boolean isNew() {
        if (isNew == -1) {
            long currentTime = XmppUtils.getCurrentTime();
            if (currentTime <= newExpiredTime) {
                isNew = 1;
            } else {
                isNew = 0;
            }
        }
        return isNew == 1;
    }

    public void setBuildNummer(int buildNummer) {
        this.buildNummer = buildNummer;
    }

    public void setCarouselPosterUrl(String carouselPosterUrl) {
        this.carouselPosterUrl = carouselPosterUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Does not reset the isNew cache, so it only affects isNew when called before the first isNew
     * call.
     */
    public void setNewExpiredTime(long newExpiredTime) {
        this.newExpiredTime = newExpiredTime;
    }

    /**
     * A non-null value set here stops getPackageName from deriving the name from urlSchema.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    /**
     * Does not clear a URL already derived by getUrl; getUrl derives a URL only while the
     * inherited one is empty.
     */
    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
