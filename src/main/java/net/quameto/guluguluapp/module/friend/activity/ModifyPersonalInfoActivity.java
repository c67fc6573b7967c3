/*
 * Shows the signed-in user's profile for editing: the avatar, the cover background, and a list
 * whose rows are picked by position for nickname, QR code, gender, birthday, birthplace and
 * signature. Each text edit changes the row at once and sends one field through updateUserField.
 * responseHandler then copies accepted values into userItem and broadcasts a change, or writes the
 * old values back into the rows on failure. Images are shown from the local file first and
 * uploaded, and the upload callbacks save the returned url to the profile. Editors and pickers
 * report back through onActivityResult by request code, and bindData must run before setListener
 * because setListener attaches to the birthday dialog that bindData creates.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.UpdateUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 描  述：修改个人资料界面
 */
public class ModifyPersonalInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Titlebar titlebar;// title栏
    private View avatarLayout;// 头像设置控件
    ImageView avatarImage;// 头像
    private View backgroundLayout;// 背景设置控件
    ImageView backgroundImage;// 背景图片
    private ListViewWithoutScroll infoListView;// 个人信息列表

    /* 头像底部弹出框 */
    BottomDialog photoSourceDialog;
    /** 性别选择弹出框 */
    BottomDialog genderDialog;
    /** 生日选择器 */
    private DateDialog birthdayDialog;
    /** 性别选择提示弹出框 */
    YesNoDialog genderHintDialog;

    long userId;
    /**
     * Current birthplace, kept in step with row 4 by setCity and handed to the place chooser as
     * its starting value.
     */
    private String city;
    /**
     * Filled from the place chooser result and sent with every city update; it stays null until a
     * place has been chosen on this screen.
     */
    private String province;
    /**
     * Tells openFieldEditor which editor to open; onItemClick sets it just before each call.
     */
    private boolean isNicknameEdit;

    private ImageInfo avatarImageInfo;

    /**
     * 1 for male and 0 for female, as set by onGenderSelected.
     */
    private int gender;
    /**
     * Time the nickname editor was opened; it is reported with the nickname event when the edited
     * text comes back.
     */
    private long lastUpdateTime;

    /**
     * Reused for every profile request; updateUserField clears it first, so each request carries
     * only the changed field, plus province for a city.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /** 用户基本信息对象 */
    UserItem userItem;

    /**
     * Built on the first change and reused for every later broadcast.
     */
    private Intent broadcastIntent;

    /** listview 列表点击监听器 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must match the row order of the string array in buildInfoItems and the indexes
        // used by the setX helpers, so reordering the array means changing both.
        switch (position) {
            case 0:// 修改昵称
                isNicknameEdit = true;
                openFieldEditor();
                break;
            case 1:// 我的二维码
                MyQuickMarkActivity.start(getContext(), XmppUtils.getCurrentUser());
                break;
            case 2:// 性别
                showGenderHintDialog();
                break;
            case 3:// 出生年月
                if (!userItem.isIdentified()) {// 认证之后不能再修改
                    // The dialog gets the stored value in plain date form (isReal false), so a
                    // timestamp is turned into a date before it is shown.
                    birthdayDialog.setDateString(getBirthdayText(false));
                    birthdayDialog.show();
                }
                break;
            case 4:// 出生地
                PlaceChooseActivity.startWithCity(this, city);
                break;
            case 5:// 修改签名
                isNicknameEdit = false;
                openFieldEditor();
                break;
        }
    }

    /**
     * Avatar and background need separate callbacks because each writes a different userItem field
     * and profile key.
     */
    UploadCallback avatarUploadCallback = new PersonalImageUploadListener(this);
    UploadCallback backgroundUploadCallback = new PersonalImageUploadBackListener(this);

    /**
     * 头像图片相关监听器
     */
    private class PersonalImageUploadListener implements UploadCallback {

        public PersonalImageUploadListener(BaseActivity context) {
        }

        @Override
        public void onExecuted(UploadResult uploadToken) {
            // An unusable url saves nothing, so userItem keeps the local file path it was given
            // before the upload.
            if (!uploadToken.isUrlUsable()) {
                return;
            }
            userItem.setPortraitUrl(uploadToken.getUrl());
            saveImageUrl(uploadToken.getUrl(), true);
            notifyUserInfoChanged();
        }

    }

    private class PersonalImageUploadBackListener implements UploadCallback {

        public PersonalImageUploadBackListener(BaseActivity context) {
        }

        @Override
        public void onExecuted(UploadResult uploadToken) {
            if (!uploadToken.isUrlUsable()) {
                return;
            }
            userItem.setZoneBackgroundUrl(uploadToken.getUrl());
            saveImageUrl(uploadToken.getUrl(), false);
            notifyUserInfoChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 matches the ChangeCoverActivity launch in onClick and 101 the code given to
        // InputSignatureActivity. Any other code, or a known code arriving with null data, falls
        // through to the avatar branch.
        if (requestCode == 2304 && data != null) {// 城市
            String cityName = data.getStringExtra("city");
            province = data.getStringExtra("province");
            updateCity(cityName);
        } else if (requestCode == 170 && data != null) {// 修改昵称
            onNicknameChanged(data.getStringExtra("text"));
            EventCodes.reportEventCode(EventCodes.wdkjWdxxA023, lastUpdateTime);
        } else if (requestCode == 201 && data != null) {// 修改个人封面
            String coverUrl = data.getStringExtra("url");
            // With a url the value is saved straight away. With only a path, the local file is
            // shown and stored in userItem first, and the profile is saved only when the thumbnail
            // upload returns a usable url.
            if (coverUrl == null) {
                String coverPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(coverPath)) {
                    MultimediaUtil.loadLocalBitmap(coverPath, backgroundImage, R.drawable.room12);
                    userItem.setZoneBackgroundUrl(coverPath);
                    notifyUserInfoChanged();
                    FileUploader.uploadThumbnail(coverPath, backgroundUploadCallback);
                }
            } else {
                // An empty url is loaded with the same fixed key and fallback image that
                // fillUserInfo uses when no background is set.
                MultimediaUtil.loadImage(coverUrl.length() == 0 ? "empty" : coverUrl, backgroundImage, R.drawable.room12);
                saveImageUrl(coverUrl, false);
                userItem.setZoneBackgroundUrl(coverUrl);
                notifyUserInfoChanged();
            }
        } else if (requestCode == 101 && data != null) {// 修改签名
            String signature = data.getStringExtra("signature");
            // A missing extra becomes an empty string, so the signature can be cleared;
            // onSignatureChanged accepts empty text.
            signature = signature == null ? "" : signature;
            onSignatureChanged(signature);
        } else {// 修改头像
            // ImagePickerUtil turns the camera or album result into a local path; uploadAvatar
            // ignores a null or empty path, so unrelated request codes go no further.
            String path = ImagePickerUtil.getImagePathFromResult(getContext(), requestCode, resultCode, data, MultimediaUtil.getUri(),
                    YoYoEnum.CutImageType.Avatar);
            uploadAvatar(path);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A picked avatar can also arrive as a new intent to this activity, and it takes the same
        // upload path.
        String path = ImagePickerUtil.getImagePathFromResult(getContext(), intent, MultimediaUtil.getUri(),
                YoYoEnum.CutImageType.Avatar);
        uploadAvatar(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 14:// 返回 (Titlebar gives its left button id 14)
                finish();
                break;
            case R.id.modify_personal_info_avatar_layout:// 修改头像布局
                showAvatarSourceDialog();
                break;
            case R.id.modify_personal_info_avatar_iv://查看头像大图
                showAvatar(v);
                break;
            case R.id.modify_personal_info_bg_layout:// 修改封面
                startActivityForResult(new Intent(getContext(), ChangeCoverActivity.class),
                        201);
                break;
            // The dialog's raw date string is sent as birthdate, while the row shows the same date
            // reformatted through DateUtils.
            case R.id.date_dialog_ok_btn://生日 Dialog OK
                String dateStr = birthdayDialog.getSelectedDate();
                saveBirthday(dateStr, DateUtils.formatChineseDate(DateUtils.parseDate(dateStr)));
                birthdayDialog.dismiss();
                break;
        }
    }

    private void updateCity(String city) {
        // An empty or null city sends nothing and leaves the row as it is.
        if (!isBlank(city)) {
            updateUserField("city", city);
            setCity(city);
        }
    }

    private void openFieldEditor() {
        if (isNicknameEdit) {
            lastUpdateTime = XmppUtils.getCurrentTime();
            UpdateUtil.updateNickName(getContext(), userItem.getNickname());
        } else {
            // 101 must match the signature branch in onActivityResult.
            InputSignatureActivity.start(getContext(), userItem.getSignature(), 101);
        }
    }

    private void saveBirthday(String birthday, String displayDate) {
        updateUserField("birthdate", birthday);
        setBirthday(displayDate);
    }

    /**
     * 保存图片地址
     */
    void saveImageUrl(String url, boolean isAvatar) {
        if (isAvatar) {
            updateUserField("portraitUrl", url);
        } else {
            updateUserField("zoneBackgroundUrl", url);
        }
    }

    private void showGenderHintDialog() {
        if (genderHintDialog == null) {
            genderHintDialog = new YesNoDialog(getContext());
            genderHintDialog.setContent(getString(R.string.modify_gender_hint));
            genderHintDialog.setYesButton(getString(R.string.affirm), new ModifyInfoSaveClickListener(this));
            genderHintDialog.setNoButton(getString(R.string.cancel), new ModifyInfoCancelClickListener(this));
        }
        genderHintDialog.show();
    }

    private void uploadAvatar(String path) {
        // The local path is stored in userItem and broadcast before the upload, so listeners see
        // the new picture at once. The callback later replaces it with the uploaded url and saves
        // that to the profile.
        if (!TextUtils.isEmpty(path)) {
            EventCodes.reportEventCode(EventCodes.wdkjWdxxA021, userId);
            userItem.setPortraitUrl(path);
            notifyUserInfoChanged();
            MultimediaUtil.loadLocalBitmap(path, avatarImage, R.drawable.quanziyonghu_xiao);
            FileUploader.uploadFileWithOptions(path, true, true, avatarUploadCallback);
        }
    }

    // 显示头像选择弹框
    private void showAvatarSourceDialog() {
        if (photoSourceDialog == null) {
            photoSourceDialog = new BottomDialog(getContext());
            photoSourceDialog.setOnItemClickListener(new PhotoSourceItemClickListener(this));
            photoSourceDialog.setItems(new String[]{getString(R.string.takePhoto), getString(R.string.phone_album)});
        }
        photoSourceDialog.show();
    }

    private void setupInfoList() {
        // The three keys bind to the row's two texts and right image; text2 starts empty and
        // setItemText fills it later.
        SimpleAdapter adapter = new SimpleAdapter(getContext(), buildInfoItems(), R.layout.item_modify_info_yoyo,
                new String[]{"text1", "text2", "image"}, new int[]{R.id.register_item_text1,
                R.id.register_item_text2, R.id.register_item_right_image});
        infoListView.setAdapter(adapter);
    }

    /**
     * 封装数据参数，显示ListView内容
     */
    private List<Map<String, Object>> buildInfoItems() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        String[] strings = getContext().getResources().getStringArray(R.array.modify_personal_list_item_array);
        for (int i = 0; i < strings.length; i++) {
            map = new HashMap<>();
            map.put("text1", strings[i]);
            map.put("text2", "");
            // Only row 1 gets the QR code icon; 0 leaves the image empty on every other row.
            map.put("image", (i == 1 ? R.drawable.woerweima : 0));
            list.add(map);
        }
        return list;
    }

    /**
     * 显示头像大图
     */
    private void showAvatar(View view) {
        // Built on the first tap and reused after that. If building the sized name throws,
        // including when userItem is null, the exception is caught and originalUrl stays unset.
        if (avatarImageInfo == null) {
            avatarImageInfo = new ImageInfo();
            if (userItem != null) avatarImageInfo.thumbUrl = userItem.getPortraitUrl();
            int avatarSize = (int) getDimension(R.dimen.zone_avatar_size);
            try {
                avatarImageInfo.originalUrl = ContentTextUtils.getSizedImageName(userItem.getPortraitUrl(), false, avatarSize, avatarSize);
            } catch (Exception e) {
            }
        }
        ShowImageWindow.openSingle(view, avatarImageInfo, 1);
    }

    final void setNickname(String text) {
        setItemText(0, text);
    }

    private void setGenderText(int resId) {
        setItemText(2, getString(resId));
    }

    final void setBirthday(String text) {
        setItemText(3, text);
    }

    /**
     * Stores the value as well as showing it, so the place chooser opens on the last city chosen.
     */
    final void setCity(String city) {
        this.city = city;
        setItemText(4, city);
    }

    final void setSignature(String text) {
        setItemText(5, text);
    }

    /**
     * Writes into the row's second text view; the row must already exist, so this works only after
     * setupInfoList.
     */
    private void setItemText(int index, CharSequence text) {
        View layout = infoListView.getItemView(index);
        TextView textView = (TextView) layout.findViewById(R.id.register_item_text2);
        textView.setText(text);
    }

    /**
     * 填充用户基本资料信息
     */
    private void fillUserInfo() {
        if (userItem != null) {
            MultimediaUtil.loadImage(userItem.getPortraitUrl(), avatarImage, R.drawable.quanziyonghu_xiao);
            if (TextUtils.isEmpty(userItem.getZoneBackgroundUrl())) {
                MultimediaUtil.loadImage("empty", backgroundImage, R.drawable.room12);
            } else {
                MultimediaUtil.loadImage(userItem.getZoneBackgroundUrl(), backgroundImage, 0);
            }
            setNickname(userItem.getNickname());
            // A gender of 0 shows female and any other value shows male, which matches
            // onGenderSelected writing 1 for male.
            setGenderText(userItem.getGender() == 0 ? R.string.female : R.string.male);
            setBirthday(getBirthdayText(true));
            setSignature(userItem.getSignature());
            setCity(userItem.getCity());
            if (userItem.isIdentified() || userItem.getMemberGrade() == YoYoEnum.MemberGrade.IdentifyMember) {// 已经有标识了， 不能修改性别了
                View layout = infoListView.getItemView(2);
                View iconView = layout.findViewById(R.id.register_item_icon);
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * isReal true gives display text, and false gives the plain date form the date dialog takes.
     * Empty or null gives an empty string. A value containing a hyphen counts as a date string: it
     * is reformatted for display, otherwise returned as is. Any other value is tried as a
     * timestamp, and text such as abc makes Long.valueOf throw and comes back unchanged.
     */
    String getBirthdayText(boolean isReal) {
        String birthday = userItem.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthday = "";
        } else if (birthday.contains("-")) {
            if (isReal) {
                birthday = DateUtils.formatChineseDate(DateUtils.parseDate(birthday));
            }
        } else {
            try {
                Long tempBirthday = Long.valueOf(birthday);
                if (isReal) {
                    birthday = DateUtils.formatChineseDate(tempBirthday);
                } else {
                    birthday = DateUtils.formatDateOnly(tempBirthday);
                }
            } catch (Exception e) {
                // 非时间戳，保留原值
            }
        }
        return birthday;
    }

    /**
     * One handler serves every updateUserField call; it finds out which field was sent by reading
     * the request parameters from obj.
     */
    private ResponeHandler<Response> responseHandler = new ResponeHandler<Response>() {
        @Override
        public void onSuccess(Response data, Object obj) {
            // The signed-in user takes the saved birthday (in memory and in the database).
            String birthday = getMapRequstObj(obj).get("birthdate");
            if (birthday != null) {
                XmppUtils.getCurrentUser().setBirthday(birthday);
                UserDbUtils.update(XmppUtils.getCurrentUserName(), "birthday", birthday);
            }
            // Only fields present in the request are copied, so a nickname request leaves
            // signature, city and gender in userItem untouched.
            Map<String, String> params = getMapRequstObj(obj);
            if (params.get("nickname") != null) userItem.setNickname(params.get("nickname"));
            if (params.get("signature") != null) userItem.setSignature(params.get("signature"));
            if (params.get("city") != null) userItem.setCity(params.get("city"));
            // Parsed back from the string that onGenderSelected built, either 1 or 0.
            if (params.get("gender") != null) userItem.setGender(Integer.parseInt(params.get("gender")));
            notifyUserInfoChanged();
        }

        @Override
        public void onFailure(Response data, Object obj) {
            // The rows were changed before the request was sent, so a failure rewrites each
            // requested row from userItem, which still holds the last accepted value.
            Map<String, String> params = getMapRequstObj(obj);
            if (params.containsKey("nickname")) setNickname(userItem.getNickname());
            if (params.containsKey("signature")) setSignature(userItem.getSignature());
            if (params.containsKey("birthdate")) setBirthday(getBirthdayText(true));
            if (params.containsKey("city")) setCity(userItem.getCity());
            if (params.containsKey("gender")) setGenderText(userItem.getGender() == 0 ? R.string.female : R.string.male);
        }

    };

    public void onGenderSelected(int resId) {
        // The male resource id gives 1 and any other id gives 0. genderDialog must already exist
        // through showGenderSelector, or the dismiss call fails.
        gender = (R.string.male == resId ? 1 : 0);
        genderDialog.dismiss();
        updateUserField("gender", gender + "");
        setGenderText(resId);
    }

    public void onNicknameChanged(String nickname) {
        // Unlike a signature, an empty or null nickname is rejected and nothing is sent.
        if (!isBlank(nickname)) {
            updateUserField("nickname", nickname);
            setNickname(nickname);
        }
    }

    public void onSignatureChanged(String signature) {
        if (signature != null) {
            updateUserField("signature", signature);
            setSignature(signature);
        }
    }

    private boolean isBlank(String text) {
        // Only null and zero length count as blank, so text made only of spaces is still sent.
        return text == null || text.length() == 0;
    }

    /**
     * 刷新用户数据， 通知已更改
     */
    final void notifyUserInfoChanged() {
        if (broadcastIntent == null) {
            broadcastIntent = new Intent(BroadcastActions.getPersonalInfoChangedAction());
        }
        sendBroadcast(broadcastIntent);
    }

    private void updateUserField(String field, String value) {
        requestParams.clear();
        // A city always goes out together with the province from the last place pick, which may be
        // null.
        if ("city".equals(field)) {
            requestParams.put("province", province);
        }
        requestParams.put(field, value);
        YoYoClient.startRequestHadId(ApiConfig.updateUserProfile(), requestParams, responseHandler);
    }

    final void showGenderSelector() {
        // Created on first use and reused, so the items and listener are set only once.
        if (genderDialog == null) {
            genderDialog = new BottomDialog(getContext());
            genderDialog.setOnItemClickListener(new GenderItemClickListener(this));
            genderDialog.setItems(new String[]{getString(R.string.male), getString(R.string.female)});
        }
        genderDialog.show();
    }

    /************** 继承自BaseActivity需要实现的父类方法 *****************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_personal_info_yoyo);
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.modify_personal_info_titlebar);
        avatarLayout = findViewById(R.id.modify_personal_info_avatar_layout);
        avatarImage = (ImageView) findViewById(R.id.modify_personal_info_avatar_iv);
        backgroundLayout = findViewById(R.id.modify_personal_info_bg_layout);
        backgroundImage = (ImageView) findViewById(R.id.modify_personal_info_bg_iv);
        infoListView = (ListViewWithoutScroll) findViewById(R.id.modify_personal_info_info_lvws);
        infoListView.setDividerMarginLeftAble(false);
        infoListView.setFooterDividersEnabled(false);
        infoListView.setShortFooterDividersEnabled(true);
    }

    @Override
    protected void setListener() {
        titlebar.setLeftButtonClickListener(this);
        avatarLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        infoListView.setOnItemClickListener(this);
        // birthdayDialog is created in bindData, so bindData must have run before this line.
        birthdayDialog.setPositiveListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // The profile being edited is always the signed-in user's, whatever the intent carries.
        userItem = XmppUtils.getCurrentUser();
    }

    @Override
    protected void bindData() {
        titlebar.setTitle(R.string.specific_info);
        setupInfoList();
        // Created before fillUserInfo runs and before setListener attaches to it.
        birthdayDialog = new DateDialog(getContext(), true);
        birthdayDialog.setType(DateDialog.DateDialogType.Date);
        // Runs last because it writes into the rows that setupInfoList has just built.
        fillUserInfo();
    }

}
