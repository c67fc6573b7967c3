/*
 * Shows a QR card. The avatar, nickname and badges come from the UserItem passed in, or from the
 * signed-in user when none is. The QR content, the saved file name and the portrait inside the
 * code always come from the signed-in user. The overridden hooks set the file name, build the
 * code, and after a save step to the next background and store its index in preferences.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BadgeConfig;
import net.quameto.guluguluapp.ui.BadgeView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.MemberGradeUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 描  述：我的二维码界面
 */
public class MyQuickMarkActivity extends BaseQuickMarkerActivity {

    /** 用户信息 */
    private UserItem userItem;

    /** 徽章组件 */
    private BadgeView badgeView;

    /**
     * 我的二维码
     */
    public static void start(Context context, UserItem item) {
        Intent intent = new Intent(context, MyQuickMarkActivity.class);
        intent.putExtra("userItem", item);
        context.startActivity(intent);
    }

    /**
     * 图片命名，下载路径构建
     */
    @Override
    protected void onCardReady() {
        // Named after the signed-in user rather than the displayed item, so each account keeps one
        // saved image.
        fileName = "qRCode" + XmppUtils.getCurrentUserName() + ".jpg";
    }

    @Override
    protected void bindData() {
        super.bindData();
        MultimediaUtil.loadImage(userItem.getPortraitUrl(), portraitView, R.drawable.quanziyonghu_xiao);
        nameView.setText(userItem.getNickname());
        setBadges(userItem);
    }

    /**
     * 设置成就显示
     */
    private void setBadges(UserItem item) {
        // The list mixes drawable ids and BadgeConfig objects, and the badges show in the order
        // they are added: gender, member grade, point level, talent.
        List<Object> icons = new ArrayList<>();
        icons.add((item.getGender() == 0) ? R.drawable.yonghu_nv : R.drawable.yonghu_nan);
        YoYoEnum.MemberGrade memberGrade = item.getMemberGrade();
        if (memberGrade != null) {
            icons.add(MemberGradeUtil.getMemberGradeIcon(memberGrade));
        }
        BadgeConfig pointConfig;
        // The level badge appears only above zero; a level of 3 shows the text 3 over the level
        // drawable.
        int pointLevel = item.getPointgrade();
        if (pointLevel > 0) {
            new BadgeConfig(Objects.requireNonNull(badgeView));
            pointConfig = new BadgeConfig(Objects.requireNonNull(badgeView));
            pointConfig.position = R.drawable.yonghu_dengji;
            pointConfig.text = pointLevel + "";
            icons.add(pointConfig);
        }
        if (item.isCircleTalent()) {
            icons.add(R.drawable.yonghu_daren);
        }
        badgeView.setBadgeIcons(icons);
    }

    /**
     * 通过扫描二维码添加用户,这里需要前缀“gulu://ToZoneActivity?username=”
     */
    @Override
    protected void onExtraReady() {
        // The route and username are Base64-encoded and placed behind the custom scheme prefix to
        // form the code's content.
        String base64Url = "ToZoneActivity?username=" + XmppUtils.getCurrentUserName();
        byte[] encode = Base64.encode(base64Url.getBytes(), android.util.Base64.DEFAULT);
        String newUrl = "gulu://" + new String(encode);
        createQrCode(XmppUtils.getCurrentUser().getPortraitUrl(), R.drawable.quanziyonghu_xiao9, newUrl);
    }

    /**
     * 改变二维码背景
     */

    @Override
    protected void onSaveComplete() {
        // Steps through the backgrounds and wraps around: with three drawables the index goes 1,
        // 2, then back to 0.
        bgIndex++;
        if (bgIndex == bgDrawables.length) bgIndex = 0;
        qrCodeView.setBackgroundResource(bgDrawables[bgIndex]);
        // Stored as a string under a per-user key so the chosen background can be read back later.
        AppPrefs.setUserString("qr_bgNum", "" + bgIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quickmack_yoyo);
    }

    @Override
    protected void findView() {
        super.findView();
        badgeView = (BadgeView) findViewById(R.id.my_quickmack_badgeView);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void getIntentData(Intent intent) {
        Bundle data = intent.getExtras();
        // Uses the passed item when there is one, and otherwise falls back to the signed-in user,
        // so userItem is never null afterwards.
        if (data.containsKey("userItem")) {
            userItem = data.getParcelable("userItem");
        }
        if (userItem == null) {
            userItem = XmppUtils.getCurrentUser();
        }
    }

}
