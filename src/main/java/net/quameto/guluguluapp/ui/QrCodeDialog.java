package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.WriterException;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class QrCodeDialog extends Dialog {
    private ImageView qrImageView;
    private ImageView closeImageView;
    private String content;

    public QrCodeDialog(Context context, String content) {
        super(context, R.style.common_dialog);
        this.content = content;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.qr_code_dialog);
        setCanceledOnTouchOutside(true);
        qrImageView = (ImageView) findViewById(R.id.qr_image);
        closeImageView = (ImageView) findViewById(R.id.qr_close_image);
        closeImageView.setOnClickListener(new DismissOnClickListener(this));
        qrImageView.setImageBitmap(createQrBitmap());
    }

    private Bitmap createQrBitmap() {
        // Base64.DEFAULT can insert line breaks into long output; the payload
        // uses the default charset.
        byte[] bytes = Base64.encode(("ToHuodongActivity?huodongid=" + content).getBytes(), Base64.DEFAULT);
        String qrContent = "gulu://" + new String(bytes);
        Bitmap qrBitmap = null;

        try {
            // The code is drawn as a 220 dp square. On a WriterException the stack trace is
            // printed and null becomes the image bitmap.
            int length = ScreenUtils.dpToPx(220.0F);
            return QRCodeUtil.encodeQRCode(qrContent, length, length);
        } catch (WriterException e) {
            e.printStackTrace();
            return qrBitmap;
        }
    }
}
