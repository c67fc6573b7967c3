package net.quameto.guluguluapp.common.zxing.qrcode;

public class QrCodePreviewActivity extends android.app.Activity {
}
