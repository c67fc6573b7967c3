/*
 * Click handler bound to one face list row that passes a download request on to its adapter. At
 * click time it reads the row's item from the adapter's shared list, using the position captured
 * when the listener was made. Only an item in the download state whose id the download service
 * does not report as downloading reaches adapter.onFaceButtonClick.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;

class FaceDownloadClickListener implements View.OnClickListener {
    final MyFaceAdapter adapter;
    final int position;

    FaceDownloadClickListener(MyFaceAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        FaceItemModel faceItemModel = adapter.faceList.get(position);
        if(faceItemModel.isOwned == FaceStatus.Purchase.getValue()) {

        }else {

            if(faceItemModel.isOwned == FaceStatus.Download.getValue()){

                // This check keeps a tap made while the package is already downloading from
                // reaching the adapter a second time.
                if(DownloadingService.getStatus(faceItemModel.id) != FaceStatus.Downloading.value) {
                    adapter.onFaceButtonClick(faceItemModel);
                }
            }
        }

    }
}
