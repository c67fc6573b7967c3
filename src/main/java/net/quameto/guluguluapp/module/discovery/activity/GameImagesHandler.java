/*
 * Applies the game-images reply to GameDetailActivity. A non-empty list makes the screenshot strip
 * visible, creates its GameImageAdapter on first use and sizes the strip to its content. The
 * images are then passed to the adapter. The notice text and the second line of the download view
 * are set only when those fields are present. A failure changes nothing.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;
import android.view.ViewGroup;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.discovery.been.GameImagesResponse;
import net.quameto.guluguluapp.util.ScreenUtils;

class GameImagesHandler extends ResponeHandler<GameImagesResponse> {

    final GameDetailActivity activity;

    GameImagesHandler(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameImagesResponse response, Object requestObj) {
        handleImagesResponse(response, requestObj);
    }

    @Override
    public void onFailure(GameImagesResponse response, Object requestObj) {
        handleImagesFailure(response, requestObj);
    }

    public void handleImagesResponse(GameImagesResponse response, Object requestObj) {
        if (response.gameImages != null && response.gameImages.size() != 0) {
            activity.imageListView.setVisibility(View.VISIBLE);
            if (activity.itemClickHandler == null) {
                activity.itemClickHandler = new GameImageAdapter(activity);
                activity.imageListView.setAdapter(activity.itemClickHandler);
            }
            ViewGroup.LayoutParams layoutParams = activity.imageListView.getLayoutParams();
            int space = (int) activity.getDimension(R.dimen.a_20);
            // The width is one gap, plus one thumbnail and one gap per image, capped at the
            // screen's short side. Example: with a 20px gap, 450px thumbnails and 3 images, the
            // width is 20 + 470*3 = 1430, so on a 1080px short side the strip takes 1080.
            int listWidth = space + (activity.itemClickHandler.thumbWidth+space)*response.gameImages.size();
            layoutParams.width = listWidth > ScreenUtils.getShortSide() ?  ScreenUtils.getShortSide() : listWidth;
            activity.imageListView.setLayoutParams(layoutParams);
        }
        // This runs even for an empty or null list once the adapter exists. A later empty reply
        // therefore clears the strip's items but leaves the strip visible.
        if (activity.itemClickHandler != null) {
            activity.itemClickHandler.setImages(response.gameImages);
        }
        if (response.message != null) {
            activity.setNotifyText(response.message);
        }
        if (response.description != null) {
            activity.downloadView.setSecondLineText(response.description);
        }
    }

    public void handleImagesFailure(GameImagesResponse response, Object requestObj) {

    }
}
