/*
 * Publishes a create-or-update request for an activity, first uploading its poster image when one
 * needs uploading. run builds the image list from the poster URL. With no image it calls send at
 * once; otherwise the base class uploads the image, and uploadComplete copies the returned URL
 * into the activity before send runs. send posts the activity fields to the add or update
 * endpoint, and the shared response handler reports the outcome to the optional OnSend listener
 * and then closes the task.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;

public class ActivitySendTask extends BaseSendTask {
    /**
     * The activity whose fields form the request; its poster URL and id can be overwritten during
     * the send.
     */
    private HuodongDetailBean activity;
    private OnSend onSend;
    
    /**
     * Width and height go into the base fields; the image list stays unset until run calls
     * createImages.
     */
    public ActivitySendTask(Context context, int requestType, HuodongDetailBean activity, int width, int height) {
        super(context, requestType);
        this.activity = activity;
        this.width = width;
        this.height = height;
    }
    
    public ActivitySendTask(Context context, int requestType, HuodongDetailBean activity, int width, int height, OnSend onSend) {
        this(context, requestType, activity, width, height);
        this.onSend = onSend;
    }
    
    /**
     * Rebuilds images from scratch so a rerun keeps no stale entries. The poster is added, as both
     * url and thumbnail path, only when StorageUtils.isEmptyString returns true for it; otherwise
     * the list is left empty or null.
     */
    private void createImages() {
        if (images != null) {
            images.clear();
        }
        if (StorageUtils.isEmptyString(activity.getPosterurl())) {
            Image image = new Image(activity.getPosterurl(), activity.getPosterurl());
            if (images == null) {
                images = new ArrayList<Image>();
            }
            images.add(image);
        }
    }
    
    final void sendFailed(payOrderFormEstablishItem result, Object request) {
        if (onSend != null) {
            onSend.onSendFailed(activity, result.getMsg());
        }
        close();
    }
    
    /**
     * The server's data field is written back as the activity id before the listener sees it, but
     * that write only happens when a listener is set.
     */
    final void sendSuccess(payOrderFormEstablishItem result, Object request) {
        if (onSend != null) {
            activity.setId(result.getData());
            onSend.onSendSuccess(activity, result.getMsg());
        }
        close();
    }

    /**
     * Routes every response of send to sendFailed or sendSuccess, which both close the task.
     */
    private ResponeHandler<payOrderFormEstablishItem> requsethandler = new ResponeHandler<payOrderFormEstablishItem>() {
        @Override
        public void onFailure(payOrderFormEstablishItem result, Object model) {
            sendFailed(result, model);
        }

        @Override
        public void onSuccess(payOrderFormEstablishItem result, Object model) {
            sendSuccess(result, model);
        }

        @Override
        protected boolean isCancelToast() {
            return false;
        }
    };
    
    /**
     * Copies each uploaded image's combined URL into the poster URL; if more than one image has a
     * non-empty URL, the last one wins.
     */
    private void updateUrls() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            Image image = images.get(i);
            if (!TextUtils.isEmpty(image.allUrls)) {
                activity.setPosterurl(image.allUrls);
            }
        }
    }
    
    @Override
    public void run() {
        // Must run before the size check, because the image list is only built here.
        createImages();
        if (images == null || images.size() == 0) {
            send();
        } else {
            // Base run uploads images.get(0), so it is reached only when there is at least one
            // image.
            super.run();
        }
    }

    @Override
    protected void send() {
        // The base send only writes a debug log.
        super.send();
        if (DebugLogcat.DEBUG) {
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("circleId", activity.getCircleid());
        param.put("title", activity.getTitle());
        param.put("detail", activity.getDetail());
        param.put("startTime", activity.getStarttime());
        param.put("endTime", activity.getEndtime());
        param.put("signUpType", "" + activity.getSignuptype());
        param.put("city", activity.getCity());
        param.put("address", activity.getAddress());
        param.put("addressLocationX", "" + activity.getAddresslocationx());
        param.put("addressLocationY", "" + activity.getAddresslocationy());
        param.put("signUpEndTime", "" + activity.getBeforedays());// 活动提前结束的天数。
        param.put("isLimitMemberCount","" + activity.getIslimitmembercount());
        param.put("memberCount", "" + activity.getMembercount());
        param.put("isFree", "" + activity.getIsfree());
        param.put("fee", "" + activity.getFee());
        param.put("posterUrl", activity.getPosterurl());
        param.put("activityLabelId", activity.getActivityLabelId());
        // The activity id is sent under the send system's request code key, and for updates also
        // as "id".
        param.put(SSTM.getRequestCodeKey(), activity.getId());
        param.put(SSTM.getRequestTypeKey(), SSTM.getCreateActivityType());
        // Send type 13 updates an existing activity; any other type, such as 12, creates a new
        // one.
        if (sendType == 13) {
            param.put("id", activity.getId());
            YoYoClient.startRequestHadId(ApiConfig.updateActivity(), param, requsethandler);
        } else {
            YoYoClient.startRequestHadId(ApiConfig.addActivity(), param, requsethandler);
        }
    }

    @Override
    protected void uploadComplete() {
        // The poster URL must be set before super.uploadComplete, because that calls send, which
        // reads it.
        updateUrls();
        super.uploadComplete();
    }

    @Override
    protected void uploadFailed() {
        super.uploadFailed();
        if (onSend != null) {
            // Tells the listener about the upload failure with a fixed message, then closes the
            // task.
            onSend.onUploadFailed(activity, "发图失败");
        }
        close();
    }
}
