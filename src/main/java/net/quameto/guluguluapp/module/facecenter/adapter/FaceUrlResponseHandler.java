/*
 * Receives the package-URL reply requested by FaceListAdapter.requestFacePackage, and both
 * outcomes hide the loading dialog. On success, the packageId is read back from the original
 * request map and the matching face in faceList gets its packageUrl. Its download then starts. A
 * face no longer in the list is skipped.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.module.friend.utils.Utils;

class FaceUrlResponseHandler extends ResponeHandler<FaceDownloadURLModel> {
    final FaceListAdapter adapter;
    
    FaceUrlResponseHandler(FaceListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onSuccess(FaceDownloadURLModel entity, Object temp) {
        LoadingDialog.hideLoading();
        String id = getMapRequstObj(temp).get("packageId");

        FaceItemModel faceModel = adapter.findFaceById(id, adapter.faceList);
        if (faceModel != null) {
            faceModel.packageUrl = Utils.getBigPicUrl(entity.packageUrl);
        	adapter.startDownload(faceModel);
        }
    }

	@Override
	public void onFailure(FaceDownloadURLModel entity, Object temp) {
        LoadingDialog.hideLoading();
    }
}
