/*
 * Applies an impressions response to PersonalImpressionActivity. Both outcomes first hide the
 * loading dialog. Only a non-null response with code 1 changes anything further: it updates the
 * impression view, the friend count and its text, the addDisabled flag and possibly the add
 * button. A failure changes nothing else.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.module.friend.been.PersonalImpressionResponse;

/**
 * 印象
 */
class PersonalImpressionHandler extends ResponeHandler<PersonalImpressionResponse> {

    final PersonalImpressionActivity activity;

    PersonalImpressionHandler(PersonalImpressionActivity activity) {
        this.activity = activity;
    }

    public void handleImpressions(PersonalImpressionResponse response, Object requestObj) {
        LoadingDialog.hideLoading();
        if (response != null && response.getCode() == 1) {
            List<ImpressionItem> impressions = response.getImpressions();
            activity.impressionView.setImpressions(impressions);
            // The count shown is the server's total number of friends who left impressions, not
            // the size of the list above.
            activity.impressionCount = response.getTotalImpressionFriendsCount();
            activity.updateCountText();

            // addDisabled takes the server's friend flag directly.
            activity.addDisabled = response.isFriend();
            boolean isCacheData = false;
            // The request object is cast to a map. An "[isCacheData]" entry equal to "1" marks
            // cached data; a missing key or any other value counts as fresh.
            Map<?, ?> map = (Map<?, ?>) requestObj;
            if (map.containsKey("[isCacheData]")) {
                isCacheData = "1".equals(map.get("[isCacheData]"));
            }
            // The add button is shown only on another user's page with fresh data. This code never
            // hides it, so a cached response leaves it as it was.
            if (!activity.isSelf && !isCacheData) {
                activity.addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void handleImpressionFailure(PersonalImpressionResponse response, Object requestObj) {
        LoadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(PersonalImpressionResponse response, Object requestObj) {
        handleImpressions(response, requestObj);
    }

    @Override
    public void onFailure(PersonalImpressionResponse response, Object requestObj) {
        handleImpressionFailure(response, requestObj);
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }
}
