/*
 * Shows a circle's QR card. start puts the circle model in an extra, and getIntentData reads it
 * back. bindData fills in the portrait, the name and a labels line, and picks an event code from
 * the circle type. onExtraReady builds a deep link to the circle and renders it as the QR image.
 * onCardReady sets the file name used when the card is saved.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.WriterException;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.zxing.QRCodeUtil;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.circle.bean.GuluLabelItem;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class CircleQuickMarkerActivity extends BaseQuickMarkerActivity {

    // 跳转到快速标示
    public static void start(Context context, FindCircleByUserNameModel circleModel) {
        // A null model means no screen is opened.
        if (circleModel != null) {
            Intent intent = new Intent(context, CircleQuickMarkerActivity.class);
            intent.putExtra("circle", circleModel);
            context.startActivity(intent);
        }
    }

    private FindCircleByUserNameModel circleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_quickmarker);
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        this.circleModel = (FindCircleByUserNameModel) data.getSerializableExtra("circle");
    }

    @Override
    public void loadBgIndex() {
        // This card always uses background index 0.
        bgIndex = 0;
    }

    @Override
    protected void onCardReady() {
        // Expects circleModel to be set; for example, id 42 gives "qRCode42.jpg".
        fileName = "qRCode" + circleModel.id + ".jpg";
    }

    @Override
    protected void bindData() {
        super.bindData();
        portraitView.setOval(true);

        if (circleModel != null) {
            MultimediaUtil.loadImage(circleModel.portraitUrl, portraitView,
                    R.drawable.loadingyuan);
            nameView.setText(circleModel.name);
            ArrayList<GuluLabelItem> labelList = circleModel.getLabelList();
            // Labels are joined with single spaces, for example ["a","b"] gives "a b";
            // categoryNameOne is used only when the label list is null.
            if (labelList != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < labelList.size(); i++) {
                    GuluLabelItem item = labelList.get(i);
                    sb.append(item.getName());
                    if (labelList.size() - 1 != i) {
                        sb.append(" ");
                    }
                }
                secondaryTextView.setText(sb.toString());
            } else if (!TextUtils.isEmpty(circleModel.categoryNameOne)) {
                secondaryTextView.setText(circleModel.categoryNameOne);
            }

            showQrDialog();
        }
    }

    @Override
    protected void onExtraReady() {
        String str = "ToCircleDetailActivity?circleId=";
        byte[] bytes = Base64
                .encode(
                        (str
                                + circleModel.id).getBytes(), Base64.DEFAULT);
        str = "gulu://" + new String(bytes);

        try {
            // The square side is two-thirds of the screen's short side, for example 1080 gives
            // 720. Any failure is only logged, and qrBitmap keeps its earlier value.
            qrBitmap = QRCodeUtil.encodeQRCode(str, ScreenUtils.getShortSide() * 2 / 3,
                    ScreenUtils.getShortSide() * 2 / 3);
            qrCodeView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        qrCodeView.setImageBitmap(qrBitmap);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected String[] getDialogItems() {
        // The dialog offers a single save action.
        return new String[] {
                getString(R.string.save_quickmack)

        };
    }

    private void showQrDialog() {
        if (circleModel != null) {
            // Private circles get one event code; every other type gets the other.
            if (circleModel.circleType == CircleType.PRIVATE.getValue()) {
                setEventCode(EventCodes.srqQzA020);
            } else {
                setEventCode(EventCodes.gzqQzA020);
            }
        }
    }

}
