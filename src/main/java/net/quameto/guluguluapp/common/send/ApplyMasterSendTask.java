/*
 * Submits an application request of type "3" for a circle after uploading the applicant's images.
 * The images come from the model, and the base class uploads them one after another. Its
 * uploadComplete then calls send, which joins the uploaded URLs into one comma-separated field and
 * posts it together with the reason and email. The response handler passes the result to the
 * optional OnSend listener and closes the task.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.settings.entity.ApplyMasterModel;
import net.quameto.guluguluapp.util.DebugLogcat;

public class ApplyMasterSendTask extends BaseSendTask {
    private ApplyMasterModel model;
    private OnSend onSend;
    private StringBuilder builder;

    public ApplyMasterSendTask(Context context, int requestType, ApplyMasterModel item, int width, int height) {
        // The model's own image list is handed to the base, so uploads write their URLs straight
        // into those Image objects.
        super(context, requestType, item.images, width, height);
        this.model = item;
    }
    
    public ApplyMasterSendTask(Context context, int requestType, ApplyMasterModel item, int width, int height, OnSend onSend) {
        this(context, requestType, item, width, height);
        this.onSend = onSend;
    }

    final void sendFailed(Response result, Object request) {
        if (onSend != null) {
            onSend.onSendFailed(model, result.getMsg());
        }
        close();
    }

    final void sendSuccess(Response result, Object request) {
        if (onSend != null) {
            onSend.onSendSuccess(model, result.getMsg());
        }
        close();
    }

    private ResponeHandler<Response> handler = new ResponeHandler<Response>() {
        @Override
        public void onFailure(Response result, Object model) {
            sendFailed(result, model);
        }

        @Override
        public void onSuccess(Response result, Object model) {
            sendSuccess(result, model);
        }

        @Override
        protected boolean isCancelToast() {
            return false;
        }
    };

    /**
     * Overrides send without calling super, so the base debug log is not written for this task.
     */
    @Override
    public void send() {
        if (DebugLogcat.DEBUG) { }
        HashMap<String, String> parame = new HashMap<String, String>();
        parame.put("circleId", model.circleId);
        // The builder is kept across calls and emptied before reuse, so a repeated send does not
        // append to the old list.
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            builder.delete(0, builder.length());
        }
        // Joins the combined URLs with no trailing comma; for example, images with "a" and "b"
        // give "a,b".
        for (int i = 0; i < images.size(); i++) {
            if (i == 0) {
                builder.append(images.get(i).allUrls);
            } else {
                builder.append(",").append(images.get(i).allUrls);
            }
        }
        parame.put("type", "3");
        parame.put("image", builder.toString());
        parame.put("reason", model.reason);
        parame.put("email", model.email);
        // model.uuid is sent under the send system's request code key.
        parame.put(SSTM.getRequestCodeKey(), model.uuid);
        YoYoClient.startRequestHadId(ApiConfig.manageApplyHost(), parame, handler);
    }

    @Override
    protected void uploadComplete() {
        super.uploadComplete();
    }

    @Override
    protected void uploadFailed() {
        super.uploadFailed();
        if (onSend != null) {
            onSend.onUploadFailed(model, "发图失败");
        }
        close();
    }
}
