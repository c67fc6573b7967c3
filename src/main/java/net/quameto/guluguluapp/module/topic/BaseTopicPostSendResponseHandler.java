/*
 * Handles the server reply to sending posts; both success and failure end by calling
 * loadInitialData.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModel;
import net.quameto.guluguluapp.module.topic.bean.RequestCodeModelList;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;

class BaseTopicPostSendResponseHandler extends ResponeHandler<RequestCodeModelList> {
    final BaseTopicPostActivity activity;

    BaseTopicPostSendResponseHandler(BaseTopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestCodeModelList response, Object pm) {
        handleSendFailure(response, pm);
    }

    @Override
    public void onSuccess(RequestCodeModelList response, Object pm) {
        handleSendSuccess(response, pm);
    }

    public void handleSendSuccess(RequestCodeModelList models, Object postMessage) {
        // Matching runs only when the reply has a non-empty data list. Each returned code is
        // compared with the ids of the local posts. Stopping all loading and refreshing the
        // adapter also happen only in this case.
        if (!(models == null || models.getData() == null || models.getData().size() <= 0)) {
            int k = models.getData().size();
            for (int j = 0; j < k; j++) {
                int i = 0;
                while (i < this.activity.postList.size()) {
                    if (models.getData().get(j).code.equals(this.activity.postList.get(i).getId())) {
                        // A matched post is marked Success and given the server's objectId. It is
                        // then removed from postList and reloaded.
                        this.activity.postList.get(i).sendStatus = SendStatus.Success.getValue();
                        this.activity.postList.get(i).setId(models.getData().get(j).objectId);
                        // The break right after the removal means the shifted indexes are never
                        // read again, so each returned code removes at most one post.
                        this.activity.postList.remove(i);
                        // The reload is keyed by the code from the reply, not by the post's new
                        // id.
                        this.activity.loadPostAsync(models.getData().get(j).code);
                        break;
                    }
                    i++;
                }
            }
            this.activity.stopAllLoading();
            this.activity.getAdapter().notifyDataSetChanged();
        }
        this.activity.loadInitialData();
    }

    public void handleSendFailure(RequestCodeModelList models, Object postMessage) {
        this.activity.loadInitialData();
    }
}
