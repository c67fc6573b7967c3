/*
 * Holds the views of one face list row and switches them between the purchase, download,
 * downloading and downloaded looks. updateUI fills the common labels from a FaceItemModel and, in
 * operate mode 0, calls one of the four state helpers. Those helpers can also be called on their
 * own, for example to push new progress without rebinding the row. The owned-list subclass reuses
 * these fields but sets the state views itself.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum.FaceStatus;

/**
 * 表情列表的viewholder
 */
public class ViewHolder {
    public ImageView faceNewImage;
    public ImageView faceHeadImage;
    public TextView faceTitleTxt;
    public TextView faceDonghuaTxt;
    public TextView facePrceStyleTxt;
    public TextView faceGoumaiXiazaiBtn;
    public ProgressBar progressBar;
    public ImageView downloadedImageView;
    public View progressbarView;


    /**
     * Each view is looked up once by id; the layout must contain every one of them, because the
     * update methods use them without null checks.
     */
    public ViewHolder(View view) {
        faceNewImage = (ImageView) view.findViewById(R.id.face_new_image);
        faceHeadImage = (ImageView) view.findViewById(R.id.face_head_image);
        faceTitleTxt = (TextView) view.findViewById(R.id.face_title_txt);
        faceDonghuaTxt = (TextView) view.findViewById(R.id.face_donghua_txt);
        facePrceStyleTxt = (TextView) view.findViewById(R.id.face_prce_style_txt);
        faceGoumaiXiazaiBtn = (TextView) view.findViewById(R.id.face_goumai_xiazai_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        downloadedImageView = (ImageView) view.findViewById(R.id.drag_handle2);
        progressbarView = view.findViewById(R.id.progressbar_view);
    }

    /**
     * Sets the button text itself, unlike updatePurchase, which leaves the text to updateUI or the
     * caller.
     */
    public void updateDownload() {
        downloadedImageView.setVisibility(View.GONE);
        progressbarView.setVisibility(View.GONE);
        faceGoumaiXiazaiBtn.setVisibility(View.VISIBLE);
        faceGoumaiXiazaiBtn.setText("下载");
        faceGoumaiXiazaiBtn.setBackgroundResource(R.drawable.orange_btn_selector_xml);
    }

    /**
     * Shows the downloaded image and hides both the progress area and the button.
     */
    public void updateDownloaded() {
        downloadedImageView.setVisibility(View.VISIBLE);
        progressbarView.setVisibility(View.GONE);
        faceGoumaiXiazaiBtn.setVisibility(View.GONE);
    }

    public void updateProgress(String progressStr) {
        if (progressbarView.getVisibility() == View.GONE) {
            progressbarView.setVisibility(View.VISIBLE);
        }
        downloadedImageView.setVisibility(View.GONE);
        faceGoumaiXiazaiBtn.setVisibility(View.GONE);
        // Null or empty text sets the bar to 0; other text is parsed as an int, so "45" sets 45
        // and a non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(progressStr)) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(Integer.valueOf(progressStr));
        }
    }

    public void updatePurchase() {
        downloadedImageView.setVisibility(View.GONE);
        progressbarView.setVisibility(View.GONE);
        faceGoumaiXiazaiBtn.setVisibility(View.VISIBLE);
        // Uses the same orange background as the download state.
        faceGoumaiXiazaiBtn.setBackgroundResource(R.drawable.orange_btn_selector_xml);
    }

    public void updateUI(FaceItemModel faceItemModel) {
        // Defaults to operate mode 0, the only mode in which the state helpers are applied.
        updateUI(faceItemModel, 0);
    }

    public void updateUI(FaceItemModel faceItemModel, int operateType) {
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

        // Any nonzero operate mode leaves the state views as they were and refreshes only the
        // labels and the button text.
        if(operateType == 0) {
            if (faceItemModel.getFaceStatus() == FaceStatus.Purchase.getValue()) {
                updatePurchase();

            } else if (faceItemModel.getFaceStatus() == FaceStatus.Download.getValue()) {
                updateDownload();
            } else if (faceItemModel.getFaceStatus() == FaceStatus.Downloading.getValue()) {
                // progressPrecent is turned into a string here and parsed back into an int inside
                // updateProgress.
                updateProgress(faceItemModel.progressPrecent + "");
            } else {
                updateDownloaded();
            }
        }

        // Runs after the state helpers, so the model's status label is the text left on the
        // button, replacing the text that updateDownload set.
        faceGoumaiXiazaiBtn.setText(faceItemModel.getFaceStatusText());

    }
}
