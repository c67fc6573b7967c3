/*
 * Creates a circle or updates an existing one, first uploading a new portrait or poster image when
 * needed. run builds an image list tagged by uid, and the base class uploads it. uploadComplete
 * then maps each returned URL back onto the matching model field before send runs. For send type
 * 10, send posts a new circle; for any other type it updates the circle, first passing a changed
 * description through a sensitive-content check. Every outcome reaches the optional OnSend
 * listener and then close.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.module.circle.bean.SensitiveModel;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class CircleSendTask extends BaseSendTask {

    private CircleDetailModel circleItem;
    private OnSend onSend;

    /**
     * When true, an update first checks the new description for sensitive content before saving.
     */
    private boolean isDescChanged;

    /**
     * 创建或修改圈子
     * 
     * @param context 上下文
     * @param sendType 发送类型
     * @param isDescChanged 描述是否修改
     * @param circle 创建或修改圈子的模型
     * @param width 宽
     * @param height 高
     * 
     */
    public CircleSendTask(Context context, int sendType, boolean isDescChanged, CircleDetailModel circle,
            int width, int height) {
        super(context, sendType);
        this.circleItem = circle;
        this.width = width;
        this.height = height;
        this.isDescChanged = isDescChanged;
    }

    /**
     * 创建或修改圈子
     * 
     * @param context 上下文
     * @param sendType 发送类型
     * @param isDescChanged 描述是否修改
     * @param circle 创建或修改圈子的模型
     * @param width 宽
     * @param height 高
     * @param onSend 发送任务的回调
     */
    public CircleSendTask(Context context, int sendType, boolean isDescChanged, CircleDetailModel circle,
            int width, int height, OnSend onSend) {
        this(context, sendType, isDescChanged, circle, width, height);
        this.onSend = onSend;
    }

    /**
     * Shows a loading dialog and asks the server to judge the description. A result of 0 means the
     * description passed: the handler's toast is cancelled and updateCircleInfo runs. Any other
     * value reports sendSuccess with a message saying the change contains sensitive content, and
     * no update is sent. If the request fails, the dialog is hidden and sendFailed is reported.
     */
    private void checkSensitiveContent() {
        LoadingDialog.showLoading(context);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content", circleItem.description);
        ApiRequests.judgeSensitive(param, new ResponeHandler<SensitiveModel>() {
            @Override
            public void onFailure(SensitiveModel model, Object obj) {
                LoadingDialog.hideLoading();
                sendFailed(model, obj);
            }

            @Override
            public void onSuccess(SensitiveModel model, Object obj) {
                if (model.data == 0) {
                    super.setCancelToast(true);
                    updateCircleInfo();
                } else {
                    model.setMsg(ContentTextUtils.getStringById(R.string.modify_contain_sensitive_content));
                    sendSuccess(model, obj);
                }
            }

            @Override
            protected boolean isCancelToast() {
                return false;
            }
        });
    }

    private void createImages() {
        if (images != null) {
            images.clear();
        }
        // Each image is added only when its URL is non-empty and StorageUtils.isEmptyString
        // returns true for it. The portrait is added first and the poster second, and the uid tag
        // lets updateUrls tell them apart later.
        if (!TextUtils.isEmpty(circleItem.portraitUrl) && StorageUtils.isEmptyString(circleItem.portraitUrl)) {
            Image image = new Image(circleItem.portraitUrl, circleItem.portraitUrl);
            image.uid = "portraitUrl";
            if (images == null) {
                images = new ArrayList<Image>();
            }
            images.add(image);
        }
        if (!TextUtils.isEmpty(circleItem.posterUrl) && StorageUtils.isEmptyString(circleItem.posterUrl)) {
            Image image = new Image(circleItem.posterUrl, circleItem.posterUrl);
            image.uid = "posterUrl";
            if (images == null) {
                images = new ArrayList<Image>();
            }
            images.add(image);
        }
    }
    
    final void sendFailed(Response result, Object request) {
        if (onSend != null) {
            onSend.onSendFailed(circleItem, result.getMsg());
        }
        close();
    }
    
    final void sendSuccess(Response result, Object request) {
        if (onSend != null) {
            onSend.onSendSuccess(circleItem, result.getMsg());
        }
        close();
    }

    /**
     * Shared by the create and update requests; it passes the server response unchanged to the
     * listener.
     */
    ResponeHandler<Response> responeHandler = new ResponeHandler<Response>() {

        @Override
        public void onSuccess(Response response, Object obj) {
            sendSuccess(response, obj);
        }

        @Override
        public void onFailure(Response response, Object obj) {
            sendFailed(response, obj);
        }

        @Override
        protected boolean isCancelToast() {
            return false;
        }
    };

    /**
     * Empty portrait, poster and description values are left out of the request. Labels are sent
     * whenever the list is not null, joined by ContentTextUtils.COMMA with no trailing separator;
     * for example, ids 3 and 7 give 3, COMMA, 7. An empty list sends an empty string.
     */
    final void updateCircleInfo() {
        HashMap<String, String> parame = new HashMap<String, String>();
        if (!TextUtils.isEmpty(circleItem.portraitUrl)) {
            parame.put("portraitUrl", circleItem.portraitUrl);
        }
        if (!TextUtils.isEmpty(circleItem.posterUrl)) {
            parame.put("posterUrl", circleItem.posterUrl);
        }
        if (!TextUtils.isEmpty(circleItem.description)) {
            parame.put("description", circleItem.description);
        }
        ArrayList<GuluLabelItem> labelList = circleItem.getLabelList();
        if (labelList != null) {
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < labelList.size(); i++) {
                labels.append(labelList.get(i).getId());
                if (i != labelList.size() - 1) {
                    labels.append(ContentTextUtils.COMMA);
                }
            }
            parame.put("labels", labels.toString());
        }
        parame.put("circleId", circleItem.id);
        ApiRequests.updateCircleInfo(parame, responeHandler);
    }
    
    /**
     * Matches each uploaded image by uid and writes its combined URL into portraitUrl or
     * posterUrl; an image with an empty allUrls leaves its field unchanged.
     */
    private void updateUrls() {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            Image image = images.get(i);
            if (!TextUtils.isEmpty(image.allUrls)) {
                if ("portraitUrl".equals(image.uid)) {
                    circleItem.portraitUrl = image.allUrls;
                }
                if ("posterUrl".equals(image.uid)) {
                    circleItem.posterUrl = image.allUrls;
                }
            }
        }
    }

    @Override
    public void run() {
        createImages();
        // No image needs uploading, so the request is sent straight away on this thread.
        if (images == null || images.size() == 0) {
            send();
        } else {
            super.run();
        }
    }

    @Override
    protected void send() {
        super.send();
        if (DebugLogcat.DEBUG) {
        }
        if (sendType == 10) {// 发起圈子
            HashMap<String, String> parame = new HashMap<String, String>();
            parame.put("name", circleItem.name);
            parame.put("description", circleItem.description);
            parame.put("posterUrl", circleItem.posterUrl);
            parame.put("portraitUrl", circleItem.portraitUrl);
            parame.put("circleType", String.valueOf(circleItem.circleType));
            // The circle id is sent under the request code key, and the create type under the
            // request type key.
            parame.put(SSTM.getRequestCodeKey(), circleItem.id);
            parame.put(SSTM.getRequestTypeKey(), SSTM.getCreateCircleType());
            // Public circles send categoryId under "categoryId"; every other type sends the same
            // value under "labels".
            if (circleItem.circleType == CircleType.PUBLIC.value) {
                parame.put("categoryId", circleItem.categoryId);
            } else {
                parame.put("labels", circleItem.categoryId);
            }
            ApiRequests.addCircle(parame, responeHandler);
        } else {
            // Any send type other than 10 is treated as an update.
            if (isDescChanged) {
                checkSensitiveContent();
            } else {
                updateCircleInfo();
            }
        }
    }
    
    @Override
    protected void uploadComplete() {
        // The URLs must be mapped before super.uploadComplete calls send, which reads them.
        updateUrls();
        super.uploadComplete();
    }
    
    @Override
    protected void uploadFailed() {
        super.uploadFailed();
        // Tells the listener about the upload failure with a fixed message, then closes the task.
        if (onSend != null) {
            onSend.onUploadFailed(circleItem, "发图失败");
        }
        close();
    }
}
