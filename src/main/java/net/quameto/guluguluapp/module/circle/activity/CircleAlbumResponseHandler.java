/*
 * Receives the reply to the album delete request. On success it asks the activity to remove the
 * selected items; on failure it does nothing, so the selection stays as it was.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class CircleAlbumResponseHandler extends ResponeHandler<Response> {
    final CircleAlbumActivity activity;

    CircleAlbumResponseHandler(CircleAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Response responseBase, Object requstObj) {

    }

    @Override
    public void onSuccess(Response responseBase, Object requstObj) {
        this.activity.removeSelected();
    }
}
