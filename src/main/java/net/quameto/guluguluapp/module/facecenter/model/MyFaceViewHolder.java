/*
 * Row view holder for the owned-faces list that adds a divider line and a sort handle to the
 * shared face row fields. updateUI fills the common labels and then shows one action area based on
 * the face state: the button for purchase or download, the progress bar while downloading, and for
 * downloaded items either a check image or the sort handle, depending on the list's operate mode.
 * It sets every visibility itself rather than calling the base class state helpers.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import android.view.View;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;

public class MyFaceViewHolder extends ViewHolder {


    private View shortLineView;
    private ImageView sortImageView;

    /**
     * Looks up the divider and the sort handle in addition to the base fields; the row layout must
     * contain both, because updateUI uses them without null checks.
     */
    public MyFaceViewHolder(View itemView) {
        super(itemView);

        shortLineView = itemView.findViewById(R.id.short_line_view);
        sortImageView = (ImageView) itemView.findViewById(R.id.drag_handle3);
    }

    /**
     * operateType is the list mode: 1 shows the check image on downloaded rows and any other value
     * shows the sort handle; isShowLine toggles the divider.
     */
    public void updateUI(FaceItemModel faceItemModel, int operateType, boolean isShowLine) {

        MultimediaUtil.loadImage(faceItemModel.portraitUrl, faceHeadImage, R.drawable.quanziyonghu_xiao);
        faceNewImage
                .setVisibility(faceItemModel.getIsNew() == 0 ? View.GONE : View.VISIBLE);
        faceTitleTxt.setText(faceItemModel.name);
        if (faceItemModel.isGif == 0) {
            faceDonghuaTxt.setVisibility(View.GONE);
        } else {
            faceDonghuaTxt.setVisibility(View.VISIBLE);
        }
        facePrceStyleTxt.setText(faceItemModel.getPrice());

        if (faceItemModel.getFaceStatus() == FaceStatus.Purchase.getValue()) {
            downloadedImageView.setVisibility(View.GONE);
            progressbarView.setVisibility(View.GONE);
            faceGoumaiXiazaiBtn.setVisibility(View.VISIBLE);
            sortImageView.setVisibility(View.GONE);
            // Purchase gets the blue background and download gets the orange one, whereas the base
            // class uses orange for both.
            faceGoumaiXiazaiBtn.setBackgroundResource(R.drawable.bg_blue_selector);

        } else if (faceItemModel.getFaceStatus() == FaceStatus.Download.getValue()) {
            downloadedImageView.setVisibility(View.GONE);
            sortImageView.setVisibility(View.GONE);
            progressbarView.setVisibility(View.GONE);
            faceGoumaiXiazaiBtn.setVisibility(View.VISIBLE);
            faceGoumaiXiazaiBtn.setBackgroundResource(R.drawable.orange_btn_selector_xml);
        } else if (faceItemModel.getFaceStatus() == FaceStatus.Downloading.getValue()) {
            progressbarView.setVisibility(View.VISIBLE);
            progressBar.setProgress(faceItemModel.progressPrecent);
            downloadedImageView.setVisibility(View.GONE);
            faceGoumaiXiazaiBtn.setVisibility(View.GONE);
            sortImageView.setVisibility(View.GONE);
        } else {
            if (operateType == 1) {
                // The item's own operateType, which the select click handler flips, picks the
                // image: 1 shows the first check image and any other value shows the second.
                if (faceItemModel.operateType == 1) {
                    downloadedImageView.setImageResource(R.drawable.toupiao_duoxuan1);
                } else {
                    downloadedImageView.setImageResource(R.drawable.toupiao_duoxuan2);
                }
                downloadedImageView.setVisibility(View.VISIBLE);
                sortImageView.setVisibility(View.GONE);
            } else {
                downloadedImageView.setVisibility(View.GONE);
                sortImageView.setVisibility(View.VISIBLE);
                sortImageView.setImageResource(R.drawable.biaoqing_paixu);
            }


            progressbarView.setVisibility(View.GONE);
            faceGoumaiXiazaiBtn.setVisibility(View.GONE);
        }
        // The button text is set in every state, even while the button is hidden, so the text is
        // current when the button shows again.
        faceGoumaiXiazaiBtn.setText(faceItemModel.getFaceStatusText());
        if (isShowLine) {
            shortLineView.setVisibility(View.VISIBLE);
        } else {
            shortLineView.setVisibility(View.GONE);
        }
    }

}
