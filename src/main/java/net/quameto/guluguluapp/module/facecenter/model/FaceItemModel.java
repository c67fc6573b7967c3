/*
 * Face package list item that carries server fields (prices, ownership state, flags) and works out
 * the package's state from local storage and the download service. updateFaceStatus settles the
 * state from the prices, the user's member grade, a list of known items and whether the package
 * folder exists. checkIntegrality re-checks every file named in the package's config. The price
 * and status text methods read these fields to build the labels that the view holders show, and
 * isOwned is the state that the click listeners and view holders branch on.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

/**
 * 获取表情列表的实体bean
 *
 */
public class FaceItemModel extends DownloadingModel {

    private static final long serialVersionUID = 8872364428231807803L;
    /**
     * id defaults to empty so that the id.equals call in getFaceItemModel works on a freshly built
     * item.
     */
    public String id = "";
    public String portraitUrl = "";
    public String name = "";
    public String packageUrl = "";
    public double honorPrice;// 荣誉会员价
    public double normalPrice;// 普通用户价
    /**
     * Compared against FaceStatus values in this class and in the view holders; getFaceStatusText
     * tests the literals 0, 1 and 2 directly.
     */
    public int isOwned;// 0表示购买，1表示下载，2表示下载中
    public int isGif;// 是否是动画
    public int isNew;// 是否是new
    public String configName;// profile名字
    /**
     * Row check state that the select click handler flips between 1 and 2; a value of 0 is never
     * flipped.
     */
    public int operateType = 1;//操作类型
    public int version;
    public long packageSize;
    /**
     * Package files live in a folder named with a leading dot plus this name, under the face
     * directory; with the default empty name that path resolves to the face directory itself.
     */
    public String dirName = "";
    public int progressPrecent;
    public long orderNum;//排序号
    public int downloadOperatorType = 6;

    public FaceItemModel() {
        super();
        // Only this constructor sets the default config file name; the copy constructor copies the
        // name from its source.
        this.configName = "profile.txt";
    }

    /**
     * Copies only the id, name, URL, price, state, flag and config-name fields; dirName,
     * operateType, version, package size, progress and the DownloadingModel fields keep their
     * defaults.
     */
    public FaceItemModel(FaceItemModel faceItemModel) {
        this.id = faceItemModel.id;
        this.name = faceItemModel.name;
        this.portraitUrl = faceItemModel.portraitUrl;
        this.packageUrl = faceItemModel.packageUrl;
        this.honorPrice = faceItemModel.honorPrice;
        this.normalPrice = faceItemModel.normalPrice;
        this.isOwned = faceItemModel.isOwned;
        this.isGif = faceItemModel.isGif;
        this.isNew = faceItemModel.isNew;
        this.configName = faceItemModel.configName;
    }


    /**
     * 校验当前表情包的完整性
     */
    public void checkIntegrality() {
        // The state starts as downloaded and drops to download at the first missing piece, so it
        // stays downloaded only if every check passes.
        isOwned = FaceStatus.Downloaded.value;
        String dirPath = StorageUtils.getFaceDir() + File.separator + "." + dirName + File.separator;
        // The config file also has a leading dot, e.g. a dirName of abc with the default config
        // name gives faceDir/.abc/.profile.txt.
        String configPath = dirPath + "." + configName;
        File configFile = new File(configPath);
        if (!configFile.exists()) {
            isOwned = FaceStatus.Download.value;
            return;
        }else {
            isOwned = FaceStatus.Downloaded.value;
            // The config holds a serialized list of local face entries; a null or empty list
            // counts as an incomplete package.
            List<LocalFaceModel> list = (ArrayList<LocalFaceModel>) StorageUtils.readObjectFromFile(configPath);
            if(list == null || list.size() == 0) {
                isOwned = FaceStatus.Download.value;
                return;
            }
            int size = list.size();
            for(int i = 0; i < size; i++) {
                LocalFaceModel localFaceModel = list.get(i);

                // Each entry needs both its big image and its small image, each as either a .gif
                // or a .png; the gif is tried first.
                String bigNameGif = dirPath + localFaceModel.bigFaceName + ".gif";
                File bigGifFile = new File(bigNameGif);
                if(!bigGifFile.exists()) {
                    String bigNamePng = dirPath + localFaceModel.bigFaceName + ".png";
                    File bigPngFile = new File(bigNamePng);
                    if(!bigPngFile.exists()) {
                        isOwned = FaceStatus.Download.value;
                        return;
                    }
                }

                String samllNameGif = dirPath + localFaceModel.samllFaceName + ".gif";
                File smallGifFile = new File(samllNameGif);
                if(!smallGifFile.exists()) {
                    String samllNamePng = dirPath + localFaceModel.samllFaceName + ".png";
                    File smallPngFile = new File(samllNamePng);
                    if(!smallPngFile.exists()) {
                        isOwned = FaceStatus.Download.value;
                        return;
                    }
                }

            }

        }
    }

    public String getAdvancePriceText() {
        String advancePriceTex = "";
        // -1 gives empty text, and any other value at or below 0 gives the free label, so -2 also
        // reads as free; a positive value such as 3.0 gives the label followed by ¥3.0.
        if (honorPrice == -1) {

        } else if (honorPrice <= 0) {
            advancePriceTex = "荣誉会员价:免费";
        } else {
            advancePriceTex = "荣誉会员价:¥" + honorPrice;
        }
        return advancePriceTex;
    }

    public int getFaceStatus() {
        return isOwned;

    }

    public String getId() {
        // The getters for id, name, package URL, portrait URL and config name all turn null into
        // an empty string.
        return id == null ? "" : id;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Only exactly 0 reads as free, so a negative price is shown as a price. The double prints
     * through string concatenation, e.g. 6 shows as 6.0.
     */
    public String getNormalPriceText() {
        String normalPriceText = "";
        if (normalPrice == 0) {
            normalPriceText = "免费";
        } else {
            normalPriceText = "价格:¥" + normalPrice;
        }

        return normalPriceText;
    }

    public String getPackageUrl() {
        return packageUrl == null ? "" : packageUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl == null ? "" : portraitUrl;
    }

    /**
     * A free normal price shows only the free label and hides any honor price; otherwise the two
     * labels are joined with three spaces.
     */
    public String getPrice() {
        if (normalPrice == 0) {
            return "免费";
        } else {
            return getNormalPriceText() + "   " + getAdvancePriceText();
        }
    }

    public void setAdavancePrice(double avancePrice) {
        this.honorPrice = avancePrice;
    }

    public void setFaceStatus(int status) {
        this.isOwned = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNew(int isnew) {
        this.isNew = isnew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalPrice(double singlePrice) {
        this.normalPrice = singlePrice;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Maps 0, 2 and 1 to the purchase, downloading and download labels; every other value,
     * negatives included, shows as downloaded.
     */
    public String getFaceStatusText() {
        String faceStatusText = "";
        if (isOwned == 0) {
            faceStatusText = "购买";
        } else if (isOwned == 2) {
            faceStatusText = "正在下载...";
        } else if (isOwned == 1) {
            faceStatusText = "下载";
        } else {
            faceStatusText = "已下载";
        }
        return faceStatusText;

    }

    public String getConfigName() {
        return configName == null ? "" : configName;
    }

    /**
     * @param configName the configName to set
     */
    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        // This setter stores null as an empty string, so the paths built from dirName never
        // contain the text null because of it.
        this.dirName = dirName == null ? "" : dirName;
    }

    /**
     * An item in models with the same id marks this package as downloaded; the package folder and
     * the download service then have the final say.
     */
    public void updateFaceStatus(List<FaceItemModel> models) {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("updateFaceStatus", name + "     " + progressPrecent + "     " + isOwned);
        }

        // A purchase-state item becomes downloadable when its normal price is 0, or when the
        // current user is an advanced member and the honor price is 0.
        if(this.isOwned == FaceStatus.Purchase.value) {

            if(this.normalPrice == 0) {
                this.isOwned = FaceStatus.Download.value;
            }else {
                if(XmppUtils.getCurrentUser().getMemberGrade() == MemberGrade.AdvancedMember && this.honorPrice == 0) {
                    this.isOwned = FaceStatus.Download.value;
                }

            }
        }

        // Found in models means downloaded and absent means download; either result replaces any
        // earlier downloading state.
        if(isOwned != FaceStatus.Purchase.value) {

            FaceItemModel faceItemModel = getFaceItemModel(models);
            if (faceItemModel == null) {
                isOwned = FaceStatus.Download.getValue();

            } else {
                isOwned = FaceStatus.Downloaded.value;
            }

            // isOwned is download or downloaded at this point, so the folder check runs. When the
            // folder is missing, the download service's status for this id replaces the state,
            // which lets a package that is still downloading show as downloading.
            if(isOwned != FaceStatus.Downloading.value) {
                String facePackagePath = StorageUtils.getFaceDir() + File.separator + "." + dirName;
                if (!new File(facePackagePath).exists()) {
                    isOwned = DownloadingService.getStatus(id);
                }
            }

        }

    }

    /**
     * Linear search by id that returns the first match, or null when the list is null or nothing
     * matches. It locks this item, not the list.
     */
    public synchronized FaceItemModel getFaceItemModel(List<FaceItemModel> faceItemModels) {
        if (faceItemModels != null) {
            int size = faceItemModels.size();
            for (int i = 0; i < size; i++) {
                if (id.equals(faceItemModels.get(i).id)) {
                    return faceItemModels.get(i);
                }
            }
        }
        return null;
    }

}
