/*
 * Tracks one image by an original and a thumbnail location, either of which may be a local path or
 * a remote url, with sizes, selection and upload state. setOriginUrl and setThumbUrl, also used by
 * the constructors, keep localPath and the cached thumbnail package in step with the urls. The
 * getters derive sized display urls, cache keys for local files and fallback dimensions.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class UploadImageItem implements Serializable {
    private static final long serialVersionUID = -4329404649994279535L;
    /**
     * Zero or negative means unknown: getOriginWidth and getOriginHeight then return screen sides,
     * but the size-suffix methods use the raw values.
     */
    public int originWidth;
    public int originHeight;
    public String allUrl;
    // 封面用的小图
    public int thumbWidth;
    // 封面用的小图
    public int thumbHeight;
    private String thumbUrl = "";
    private String originUrl = "";
    /**
     * 0标识未上传，1标识已经上传
     */
    public int isUploaded = 0;
    public int index = 0;
    // 图片编辑成功后在已选图片中的角标，用于更新已选好的图片信息
    public int indexInSelectedImages = 0;
    public ImagePackage imagePackage;
    /**
     * Last url that a setter accepted through isEmptyOrLocalPath; a later remote url leaves it
     * unchanged.
     */
    public String localPath;
    public long dateModified;

    /**
     * Cache for getThmUrlPackage, reset to null whenever either url is set.
     */
    private ImagePackage thmUrlPackage;
    public int isSelected;

    public UploadImageItem() {

    }

    public UploadImageItem(String originUrl, String thumbUrl, int isUploaded, long dateModified) {
        this(originUrl, thumbUrl, isUploaded);
        this.dateModified = dateModified;
    }

    /**
     * 本地取图
     */
    public UploadImageItem(String originUrl, String thumbUrl, int isUploaded) {
        // The thumbnail setter runs second, so when both urls qualify, localPath ends up holding
        // thumbUrl.
        setOriginUrl(originUrl);
        setThumbUrl(thumbUrl);
        this.isUploaded = isUploaded;
        if (ContentTextUtils.isEmptyOrLocalPath(thumbUrl)) {
            this.localPath = thumbUrl;
        } else if (ContentTextUtils.isEmptyOrLocalPath(this.thumbUrl)) {
            this.localPath = this.thumbUrl;
        }
    }

    public String getAllUrl() {
        return allUrl;
    }

    /**
     * Any value but 1 selects the original url. A key is made only when the chosen url starts with
     * File.separator: thumbUrl /sdcard/a.jpg, dateModified 100 and get 1 give
     * /sdcard/a.jpg_small_100; a remote or null url gives null.
     */
    public String getKey(int get) {
        String prefix = originUrl + "_big_";
        if (get == 1) {
            prefix = thumbUrl + "_small_";
        }
        if (TextUtils.isEmpty(prefix) || !prefix.startsWith(File.separator)) {
            return null;
        }
        return prefix + dateModified;
    }

    public int getOriginHeight() {
        // The fallback is returned without being stored, unlike the thumbnail size getters.
        if (originHeight <= 0)
            return ScreenUtils.getLongSide();
        return originHeight;
    }

    public String getOriginUrl() {
        // String concatenation turns a null originUrl into the text null instead of returning
        // null.
        return "" + originUrl;
    }

    public String getOriginUrlWidthSize() {
        String url = "";
        if (TextUtils.isEmpty(originUrl)) {
            return url;
        } else if (!originUrl.startsWith("http") & !originUrl.startsWith("ftp")) {
            return originUrl;
        } else if (originUrl.contains("_size")) {
            return originUrl;
        }
        return originUrl + "_size" + originWidth + "x" + originHeight;
    }

    public int getOriginWidth() {
        if (originWidth <= 0)
            return ScreenUtils.getShortSide();
        return originWidth;
    }

    public ImagePackage getThmUrlPackage() {
        // The result of ImagePackage.check on the cache and current thumbUrl becomes the new
        // cache.
        thmUrlPackage = ImagePackage.check(thmUrlPackage, thumbUrl);
        return thmUrlPackage;
    }

    public String getThumUrl() {
        return "" + thumbUrl;
    }

    public String getThumUrlWidthSize() {
        String url = "";
        if (TextUtils.isEmpty(thumbUrl)) {
            return url;
        } else if (!thumbUrl.startsWith("http") & !thumbUrl.startsWith("ftp")) {
            return thumbUrl;
        } else if (thumbUrl.contains("_size")) {
            return thumbUrl;
        }
        return thumbUrl + "_size" + thumbWidth + "x" + thumbHeight;
    }

    public int getThumbHeight() {
        // Only exactly 0 is replaced, by 80 dp converted to pixels, and the result is stored in
        // the field.
        if (thumbHeight == 0) {
            thumbHeight = ScreenUtils.dpToPx(80.0F);
        }
        return thumbHeight;
    }

    public int getThumbWidth() {
        if (thumbWidth == 0) {
            thumbWidth = ScreenUtils.dpToPx(80.0F);
        }
        return thumbWidth;
    }

    /**
     * 获得未上传的图片路径<br/>
     * 说明：原图的路径 存储在 originUrl, 缩略图 的路径 存储在 thumbUrl <br/>
     * getUnUploadedImagePath函数：首先原图的路径，原图不存在返回缩略图的路径
     */
    public String getUnUploadedImagePath() {
        // The original image takes priority. An empty originUrl is skipped so that a local
        // thumbUrl can still be returned.
        if (!TextUtils.isEmpty(originUrl) && ContentTextUtils.isEmptyOrLocalPath(originUrl)) {
            return originUrl;
        } else if (ContentTextUtils.isEmptyOrLocalPath(thumbUrl)) {
            return thumbUrl;
        } else {
            return "";
        }
    }

    public String getUrl() {
        return TextUtils.isEmpty(originUrl) ? ("" + thumbUrl) : ("" + originUrl);
    }

    /**
     * Side effect: a thumbUrl splitting on '#' into exactly two parts overwrites originUrl and
     * thumbUrl without the setters, so localPath and the package cache are not updated. a#b with
     * type 1 sets a and b and returns b; type must be 0 or 1 or indexing throws. a#b#c or a# do
     * not give two parts and come back unchanged.
     */
    public String getUrl(int type) {
        String url = thumbUrl;
        if (!TextUtils.isEmpty(thumbUrl) && thumbUrl.contains("#")) {
            String[] urls = thumbUrl.split("#");
            if (urls.length == 2) {
                originUrl = urls[0];
                thumbUrl = urls[1];
                url = urls[type];
            } else {
                url = thumbUrl;
            }
        }
        return url;
    }

    public String getUrlWithSize() {
        return TextUtils.isEmpty(originUrl) ? getThumUrlWidthSize() : getOriginUrlWidthSize();
    }

    public boolean isBigImageUnUploaded() {
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        } else {
            return originUrl.startsWith(File.separator);
        }
    }

    public boolean isSmallImageUnUploaded() {
        if (TextUtils.isEmpty(thumbUrl)) {
            return false;
        } else {
            return thumbUrl.startsWith(File.separator);
        }
    }

    public void setIsUploaded() {
        // Either url still passing isEmptyOrLocalPath keeps the item at 0; 1 needs both urls to
        // fail that check.
        if (ContentTextUtils.isEmptyOrLocalPath(originUrl) || ContentTextUtils.isEmptyOrLocalPath(thumbUrl)) {
            isUploaded = 0;
        } else {
            isUploaded = 1;
        }
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        if (ContentTextUtils.isEmptyOrLocalPath(originUrl)) {
            localPath = originUrl;
        }
        thmUrlPackage = null;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        if (ContentTextUtils.isEmptyOrLocalPath(thumbUrl)) {
            localPath = thumbUrl;
        }
        thmUrlPackage = null;
    }
}
