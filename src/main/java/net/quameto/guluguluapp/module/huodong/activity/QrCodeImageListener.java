/*
 * Builds the certificate QR code for content once a logo image load ends, drawing the code at two
 * thirds of the screen width into the screen's QR view. A completed load rounds the corners of the
 * downloaded bitmap, uses it as the logo and sets a white background. A failed load uses a bundled
 * drawable as the logo instead. Cancelled loads leave the view unchanged.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.util.BitmapUtil;

class QrCodeImageListener implements ImageLoadingListener {
    final HuodongCertificatesActivity activity;
    private String content;

    public QrCodeImageListener(HuodongCertificatesActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.quanziyonghu_xiao);
        Bitmap codeImage;
        try {
            // The side length uses integer arithmetic, so a 1080-pixel-wide screen gives 1080 * 2
            // / 3 = 720.
            codeImage = QRCodeUtil.encodeWithLogo(bitmap, content, activity.displayMetrics.widthPixels * 2 / 3);
            activity.qrImage.setImageBitmap(codeImage);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        try {
            bitmap = BitmapUtil.roundCorners(bitmap, 11);
            Bitmap codeImage = QRCodeUtil.encodeWithLogo(bitmap, content, activity.displayMetrics.widthPixels * 2 / 3);
            activity.qrImage.setImageBitmap(codeImage);
            activity.qrImage.setBackgroundResource(R.color.white);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
