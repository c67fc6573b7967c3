/*
 * Shows the user's electronic voucher for one activity, together with a QR code. The activity id
 * comes from the intent, and bindData requests the voucher right away through a handler bound to
 * this activity. loadQrImage turns an id into a link and loads the current user's portrait. It
 * passes that link to the listener of the portrait load, so the QR step runs in that listener.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.huodong.response.HuodongCertificationRespone;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.MultimediaUtil;

/**
 * 活动电子凭证
 * 
 * 
 */
public class HuodongCertificatesActivity extends BaseActivity {
    private Titlebar titlebar;
    ImageView qrImage;
    TextView certificationText;
    TextView noticeText;
    TextView timeText;
    TextView addressText;
    DisplayMetrics displayMetrics;
    String activityId;
    TextView pingzhengIdText;
    private ResponeHandler<HuodongCertificationRespone> certificationHandler = new CertificationResponseHandler(this);

    final void loadQrImage(String id) {
        byte[] bytes = Base64.encode(id.getBytes(), Base64.DEFAULT);
        String code = "gulu://" + new String(bytes);

        final String qrUrl = code;
        // A placeholder is shown until the portrait loads; the QR work happens in
        // QrCodeImageListener when the load reports back, not in this method.
        MultimediaUtil.loadImage(XmppUtils.getCurrentUser().getPortraitUrl(), R.drawable.quanziyonghu_xiao,
                new QrCodeImageListener(this, qrUrl));
    }

    public void requestCertificate(String activityId) {
        // The loading dialog appears before the request starts; nothing in this method closes it.
        LoadingDialog.showLoading(getContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        YoYoClient.startRequestHadId(ApiConfig.getUserActivityVcard(), params, certificationHandler);
    }

    protected void bindData() {
        super.bindData();
        titlebar.setTitle("活动电子凭证");
        titlebar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
        // Needs getIntentData to have set activityId first, because the id goes straight into the
        // request.
        requestCertificate(activityId);
    }

    protected void findView() {
        super.findView();
        displayMetrics = getResources().getDisplayMetrics();
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        qrImage = (ImageView) findViewById(R.id.certification_qr_image);
        certificationText = (TextView) findViewById(R.id.certification_text);
        noticeText = (TextView) findViewById(R.id.certification_notice_content);
        timeText = (TextView) findViewById(R.id.certification_time);
        addressText = (TextView) findViewById(R.id.certification_address);
        pingzhengIdText = (TextView) findViewById(R.id.huodong_pingzheng_id);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        activityId = intent.getStringExtra("activityId");
    }

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_certificate_yoyo);
    }

    protected void setListener() {
        super.setListener();
        // The back button is handled by CertificatesBackListener.
        titlebar.setLeftButtonClickListener(new CertificatesBackListener(this));
    }

}
