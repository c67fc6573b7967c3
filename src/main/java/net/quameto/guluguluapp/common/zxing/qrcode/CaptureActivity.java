package net.quameto.guluguluapp.common.zxing.qrcode;

public class CaptureActivity extends android.app.Activity {
}
