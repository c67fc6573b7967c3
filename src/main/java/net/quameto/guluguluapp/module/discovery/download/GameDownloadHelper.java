/*
 * Static helpers for the game center: building parameters for the paged friend-ranking request,
 * checking whether a game package is already downloaded, and styling the download button by state.
 * requestPagedList fills the caller's map with common, paging, user and first-page cache
 * parameters, then hands it to YoYoClient. The two download checks find an earlier downloaded
 * record, in a list or in GameDb, and pass it to verifyDownloadFile. That method accepts the file
 * only if its size matches the expected package size; otherwise it starts a DeleteGameThread to
 * remove the record.
 */
package net.quameto.guluguluapp.module.discovery.download;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.GameDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.discovery.been.FriendRankListResponse;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ProgressTextView;

public class GameDownloadHelper {

    /**
     * The cache file name is the map's toString taken before the markers are added, so it reflects
     * only the parameters present at that moment. Parameters added afterwards, such as bigintTime
     * in requestPagedList, are not part of the name.
     */
    public static void addCacheParams(Map<String, String> paramsMap) {
        paramsMap.put("[Cache_File_Name]", paramsMap.toString());
        paramsMap.put("[isNeedCache]", "1");
        paramsMap.put("[Token_key]", "token");
    }

    public static String apiVersion = "1.0";

    public static String responseFormat = "json";

    public static String terminalType = "Android";

    /**
     * Clears the map first, so any entries the caller left in it are dropped. Only page 1 gets the
     * cache markers, and a bigintClickTime of 0 leaves out the bigintTime parameter.
     */
    public static void requestPagedList(Map<String, String> paramsMap, int pageIndex, String pageSize,
            long bigintClickTime, int buildNummer,
            ResponeHandler<FriendRankListResponse> responeHandler) {
        paramsMap.clear();

        addCommonParams(paramsMap);

        paramsMap.put("buildNummer", String.valueOf(buildNummer));
        paramsMap.put("userId", XmppUtils.getCurrentUserName());
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("currentPage", String.valueOf(pageIndex));

        if (pageIndex == 1) {
            addCacheParams(paramsMap);
        }
        if (bigintClickTime != 0) {
            paramsMap.put("bigintTime", String.valueOf(bigintClickTime));
        }
        YoYoClient.startRequest(ApiConfig.getFriendRankByGid(), paramsMap, responeHandler);
    }

    public static void addCommonParams(Map<String, String> paramsMap) {
        paramsMap.put("version", apiVersion);
        paramsMap.put("format", responseFormat);
        paramsMap.put("terminalOSType", terminalType);
    }

    /**
     * Checks only the first list entry whose id matches, verifying that entry's file against
     * item's package size. Returns false for a null or empty list, a null item or id, or no match.
     */
    public static boolean isItemInstalledInList(List<GameCenterItem> gameCenterItems, GameCenterItem item) {
        boolean result = false;
        if (gameCenterItems == null || gameCenterItems.size() == 0 || item == null || item.getId() == null) {
            return result;
        }
        int i = 0, length = gameCenterItems.size();
        for (; i < length; i++) {
            GameCenterItem gameCenterItem = gameCenterItems.get(i);
            if (item.getId().equals(gameCenterItem.getId())) {
                result = verifyDownloadFile(gameCenterItem, item);
                break;
            }
        }
        return result;
    }

    /**
     * Looks the game up by id in GameDb and returns false when no record exists; otherwise it
     * checks the stored record's file against item's expected size.
     */
    public static boolean isInstalledFromDb(GameCenterItem item) {
        GameCenterItem downloadedGameItem = GameDb.selectById(item.getId());
        if (downloadedGameItem == null) {
            return false;
        }
        final boolean result = verifyDownloadFile(downloadedGameItem, item);
        return result;
    }

    /**
     * The file comes from the downloaded record, but the expected size comes from itemToVerify; a
     * 10 MB file passes only if packageSize is exactly that byte count. On failure, the GameDb row
     * with itemToVerify's id is deleted on a background thread, so a later isInstalledFromDb call
     * finds no record.
     */
    private static boolean verifyDownloadFile(GameCenterItem downloadedGameCenterItem, GameCenterItem itemToVerify) {
        final File file = new File(downloadedGameCenterItem.getFilePath());
        boolean result;
        if (!(result = (file.exists() && file.length() == itemToVerify.getPackageSize()))) {
            new DeleteGameThread(itemToVerify).start();
        } else {
            // 如果文件存在，则把下载时间设置为它的修改时间
            itemToVerify.downloadTime = file.lastModified();
        }
        return result;
    }

    /**
     * State 1 shows progress and disables clicks. States 0, 2 and 3 enable the button with the
     * download, install and launch labels, using an orange background for launch. Any other value
     * enables the button but leaves its background and text unchanged.
     */
    public static void updateDownloadButton(ProgressTextView anchor, int state) {
        if (anchor != null) {
            if (state == 1) {
                anchor.setClickable(false);
                anchor.setProgressType(true);
            } else {
                anchor.setClickable(true);
                anchor.setProgressType(false);
                switch (state) {
                    case 0:
                        anchor.setBackgroundResource(R.drawable.bg_blue_selector);
                        anchor.setText("下载");
                        break;

                    case 2:
                        anchor.setBackgroundResource(R.drawable.bg_blue_selector);
                        anchor.setText("安装");
                        break;

                    case 3:
                        anchor.setBackgroundResource(R.drawable.orange_btn_selector_xml);
                        anchor.setText("启动");
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
