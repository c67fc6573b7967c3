/*
 * Collects the contact details, email, reason and supporting pictures for a circle-master
 * application and sends them to the server. Setup runs through getIntentData, findView, bindData
 * and setListener. These read the circle id and origin page, bind views, load the current user's
 * nickname and phone, and prepare the picture strip. attachImages is shared by the grid adapter,
 * the picker callbacks and submission, and the edits made here keep the add placeholder as its
 * last element, so the real pictures are the entries before it. validateAndSubmit checks the form,
 * then submitApply hands an ApplyMasterModel to ApplyMasterSendTask on a background thread. The
 * OnSend callbacks clear the submitting flag and either navigate back to the originating page or
 * leave this screen open.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.ApplyMasterSendTask;
import net.quameto.guluguluapp.common.send.OnSend;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.UploadFileCommonActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.adapter.AttachImageAdapter;
import net.quameto.guluguluapp.module.settings.entity.ApplyMasterModel;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.HorizontalListView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.FormValidationUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * <h4>圈主认证申请 -》个人信息</h4>
 * 
 */
public class RecruitCentralityIndividualInfoActivity extends
        UploadFileCommonActivity implements View.OnClickListener, OnSend {

    protected Titlebar titlebar;
    protected EditText emailEdit;// 邮箱地址输入框
    protected MaxByteLengthEditText reasonEdit;// 申请理由输入框
    protected TextView surplusCountText;
    protected HorizontalListView imageGrid;// 布局

    protected Button submitButton;// 提交按钮
    protected TextView gridHintText;// 最少上传一张图
    protected AttachImageAdapter imageAdapter;
    /**
     * Nickname at index 0 and phone number at index 1, filled by loadUserInfo; buildInfoData pairs
     * each entry with the label at the same index of R.array.recruit_centrality_proposer_phone.
     */
    protected String[] contactInfo;// 申请人联系方式
    private ListViewWithoutScroll infoListView;// 列表
    BottomDialog imageMenuDialog;
    View placeholderView;
    private List<AttachImageItem> selectedImages;
    private String nickname;// 发起人昵称
    private String mobileNo;// 发起人手机号码
    private String email;// 圈子管理员邮箱
    private String reason;// 申请理由
    private String circleId;// 圈子ID
    private final int maxReasonLength = 200;// 申请理由的最大长度
    /**
     * Number of real pictures at submit time, which is attachImages size minus the trailing
     * placeholder; fillApplyModel reads only that many entries.
     */
    private int imageCount;
    /**
     * Backing list of the picture grid: chosen pictures carry isAdd 1 and the add placeholder
     * carries isAdd 0.
     */
    protected List<AttachImageItem> attachImages = new ArrayList<AttachImageItem>();
    int mode;
    /**
     * Grid position saved by showImageMenu so the preview/delete menu listener knows which picture
     * was tapped.
     */
    int clickedPosition = 0;// 标识位置
    /**
     * Random id made once per activity instance in bindData and copied into every submission, so
     * repeated submissions from one screen carry the same value.
     */
    private String uuid;
    /**
     * Set to the adapter's item height in setupImageGrid.
     */
    private int imageLimit = 0;
    /**
     * Origin page: onApplySuccess returns to CircleDetailActivity for 1, PublicCircleActivity for
     * 17 and TopicPostActivity for 19. The default is 1, but getIntentData overwrites it whenever
     * extras exist, and Bundle.getInt gives 0 for an absent key.
     */
    private int switchFromPageType = 1;
    ApplyMasterModel applyModel;
    /**
     * Reused by fillApplyModel across submissions, and cleared and refilled each time.
     */
    private List<Image> images;
    /**
     * 是否提交图片到服务器
     */
    private boolean submitting = false;

    /**
     * Launches this screen for one circle; the caller's page type decides which page a successful
     * application leads back to.
     */
    public static void start(Context context, String circleItem,
            int switchFromPageType) {
        Intent intent = new Intent(context,
                RecruitCentralityIndividualInfoActivity.class);
        // The circle id travels as an intent extra; getIntentData reads it into the field.
        intent.putExtra("circleId", circleItem);
        intent.putExtra("switchFromPageType", switchFromPageType);
        context.startActivity(intent);

    }

    /**
     * 显示图片菜单
     * 
     * @param position
     */
    void showImageMenu(int position) {
        // The dialog is created on the first tap and reused afterwards, with preview at item index
        // 0 and delete at index 1.
        clickedPosition = position;
        if (imageMenuDialog == null) {
            imageMenuDialog = new BottomDialog(getContext());
            imageMenuDialog
                    .setOnItemClickListener(new RecruitCentralityImageClickListener(
                            this));
            imageMenuDialog.setItems(new String[] {
                    getString(R.string.preview_image),
                    getString(R.string.del_image) });
        }
        imageMenuDialog.show();
    }

    /**
     * 更新图片的URL
     * 
     * @param images
     */
    void updateImageUrls(List<Image> images) {
        // Copies URLs back by index, so images must be in the same order as attachImages and no
        // longer than it; when images holds only the real pictures from fillApplyModel, the
        // trailing placeholder is untouched.
        int length = images.size();
        for (int i = 0; i < length; i++) {
            attachImages.get(i).setThumbUrl(images.get(i).getThm());
            attachImages.get(i).setOriginUrl(images.get(i).getUrl());
        }
    }

    private void onApplySuccess(ApplyMasterModel data, String msg) {
        // Reads the shared applyModel's image list, not the data argument.
        updateImageUrls(applyModel.images);
        submitting = false;
        LoadingDialog.hideLoading();
        CircleConstants.isLoading = true;
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target page forward instead
        // of stacking a new one, removing this screen and anything above the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("applyCircleMaster");
        // Origins 1 and 17 also broadcast the apply action before navigating; origin 19 only
        // navigates.
        if (switchFromPageType == 1) {
            intent.setClass(this, CircleDetailActivity.class);
            openCircleAfterApply();
        } else if (switchFromPageType == 17) {
            intent.setClass(this, PublicCircleActivity.class);
            openCircleAfterApply();
        } else if (switchFromPageType == 19) {
            intent.setClass(this, TopicPostActivity.class);
        }
        startActivity(intent);
    }

    private void loadUserInfo() {
        UserItem user = XmppUtils.getCurrentUser();
        nickname = user.getNickname();// 发起人昵称
        mobileNo = user.getMobileno();// 联系电话
        // Catches a null or empty phone; here it only shows a toast, and validateAndSubmit repeats
        // the check to block submission.
        if (mobileNo == null || mobileNo == "" || "".equals(mobileNo)) {
            ToastUtil.showToast(R.string.get_phone_number_failed);
        }
        contactInfo = new String[] { nickname, mobileNo };
    }

    private void onApplyFailed(ApplyMasterModel data, String msg) {
        updateImageUrls(applyModel.images);
        submitting = false;
        LoadingDialog.hideLoading();
    }

    /**
     * 初始化披露信息列表
     */
    private void setupInfoList() {
        // Each row maps the "name" key to R.id.title_txt and "value" to R.id.price_end_txt.
        SimpleAdapter adapter = new SimpleAdapter(getContext(),
                buildInfoData(), R.layout.item_lianghao_settle_accounts_yoyo,
                new String[] { "name", "value" }, new int[] {
                        R.id.title_txt, R.id.price_end_txt });
        infoListView.setFooterDividersEnabled(true);
        infoListView.setDividerMarginLeftAble(false);
        infoListView.setSelectorAble(false);
        infoListView.setAdapter(adapter);
    }

    private List<? extends Map<String, ?>> buildInfoData() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        String[] linkNames = getContext().getResources().getStringArray(
                R.array.recruit_centrality_proposer_phone);
        // Iterates over contactInfo, so the label array needs at least two entries or linkNames[i]
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < contactInfo.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", linkNames[i]);
            map.put("value", contactInfo[i]);
            data.add(map);
        }
        return data;
    }

    /**
     * 添加上传图片加号选项
     */
    private void addAddItem() {
        AttachImageItem imageItem = new AttachImageItem();
        // isAdd 0 marks the add placeholder; onImageChosen gives chosen pictures isAdd 1.
        imageItem.isAdd = 0;
        attachImages.add(imageItem);
    }

    /**
     * 设置图片表格
     */
    private void setupImageGrid() {
        gridHintText.setVisibility(View.GONE);
        // A list holding only the placeholder means no pictures yet, so the hint is shown.
        if (attachImages.size() == 1) {
            gridHintText.setVisibility(View.VISIBLE);
        }
        imageAdapter = new AttachImageAdapter(this, attachImages, 3);
        // 设置最大可上传图片数
        imageAdapter.setMaxCount(9);

        imageGrid.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        imageLimit = imageAdapter.getItemHeight();
    }

    /**
     * 更新提示文字可见性
     */
    private void updateHintVisibility() {
        // Only ever hides the hint; this method never makes it visible again.
        if (attachImages.size() != 1) {
            gridHintText.setVisibility(View.GONE);
        }
    }

    /**
     * 启动图片选择界面前，先收集用户选择过的图片
     */
    private void collectSelectedImages() {

        // Copies every entry except the trailing placeholder. With only the placeholder and no
        // earlier list, selectedImages stays null and the loop runs zero times (index - 1 = 0), so
        // the picker receives null.
        int index = attachImages.size();
        if (selectedImages == null) {
            if (attachImages.size() > 1) {
                selectedImages = new ArrayList<AttachImageItem>();
            }
        } else {
            selectedImages.clear();
        }
        for (int i = 0; i < index - 1; i++) {
            selectedImages.add(attachImages.get(i));
        }
    }

    // submitButton
    private void submitApply() {
        // The flag stops a second tap from starting another upload while one is in progress; the
        // OnSend callbacks clear it.
        if (!submitting) {
            // Excludes the placeholder: three pictures plus the placeholder give size 4 and
            // imageCount 3.
            imageCount = attachImages.size() - 1;
            if (0 == imageCount) {
                ToastUtil.showToast(R.string.have_jb_have_truth);
            } else {
                // Set before the worker thread starts, so a quick second click is ignored.
                submitting = true;
                LoadingDialog.showLoading(this);
                fillApplyModel();
                ApplyMasterSendTask task = new ApplyMasterSendTask(this, 13,
                        applyModel, ScreenUtils.dpToPx(60.0f),
                        ScreenUtils.dpToPx(60.0f), this);
                // The task runs off the UI thread and reports back through onSendSuccess,
                // onSendFailed or onUploadFailed on this object.
                new Thread(task).start();
            }
        }
    }

    private void fillApplyModel() {
        // The model and image list are created on the first submit and reused afterwards.
        if (applyModel == null) {
            applyModel = new ApplyMasterModel();
        }
        if (images == null) {
            images = new ArrayList<Image>();
        } else {
            images.clear();
        }
        AttachImageItem attachImage;
        // Reads indices 0 to imageCount - 1 only, which leaves out the placeholder; each Image
        // keeps the thumbnail URL, origin URL and modification time.
        for (int i = 0; i < imageCount; i++) {
            attachImage = attachImages.get(i);
            images.add(new Image(attachImage.getThumUrl(), attachImage
                    .getOriginUrl(), attachImage.dateModified));
        }
        applyModel.images = images;
        applyModel.reason = reason;
        applyModel.email = email;
        applyModel.circleId = circleId;
        applyModel.uuid = uuid;
    }

    private void openCircleAfterApply() {
        Bundle extras = new Bundle();
        // The broadcast action string also serves as the extra key, with value 1.
        extras.putInt(CircleConstants.applyCircleMasterAction(), 1);
        BroadcastUtil.sendBroadcast(this, CircleConstants.applyCircleMasterAction(), extras);
    }

    @Override
    protected void onChoiceUnavailable(int choice) {
        super.onChoiceUnavailable(choice);
        // Built before the picker opens, so the picker can show the pictures already chosen.
        collectSelectedImages();
        // Only choice 1 opens the local picker, using request code 10001, which handleImageResult
        // matches.
        if (choice == 1) {
            ActivityLauncher.startActivityForResultWithImages(this,
                    LocalImageActivity.class,
                    10001, selectedImages);
        }
    }

    @Override
    protected void handleImageResult(int requestCode, int resultCode, Intent data) {
        // Request 200 ignores data: any non-zero result (RESULT_CANCELED is 0) reads the file path
        // from MultimediaUtil.getUri(). Other requests need a non-null data intent.
        if (requestCode == 200 && resultCode != 0) {
            onImageChosen(MultimediaUtil.getUri().getPath());
        } else if (data != null) {
            switch (requestCode) {
                case 10001:
                    // The picker returns the full selection, which replaces the current list.
                    onImagesChosen((ArrayList<AttachImageItem>) data
                            .getSerializableExtra(CircleConstants.selectedImagesKey()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onImageChosen(String fileUrl) {
        AttachImageItem imageItem = new AttachImageItem();
        imageItem.setThumbUrl(fileUrl);
        imageItem.isAdd = 1;
        int position = attachImages.size();
        // Inserted at size - 1, just before the placeholder: with two pictures plus the
        // placeholder, size 3 puts the new picture at index 2 and moves the placeholder to 3.
        attachImages.add(position - 1, imageItem);
        imageAdapter.notifyDataSetChanged();
        updateHintVisibility();
    }

    @Override
    protected void onImagesChosen(List<AttachImageItem> imageItems) {
        super.onImagesChosen(imageItems);
        if (imageItems != null) {
            // Replaces every entry, so addAddItem must put the placeholder back at the end; a null
            // list leaves everything unchanged.
            attachImages.clear();
            attachImages.addAll(imageItems);
            addAddItem();
            updateHintVisibility();
            imageAdapter.notifyDataSetChanged();
        }
    }

    protected void resetSubmitState(ApplyMasterModel data, String msg) {
        submitting = false;
        // Only the flag is reset here; view work is posted with runOnUiThread so it runs on the UI
        // thread whichever thread calls this.
        runOnUiThread(new RecruitCentralityUploadFailRunnable(this));
    }

    /**
     * <h3>发起人身份申请 -》个人信息 验证输入信息</h3>
     */
    public void validateAndSubmit() {
        // Values are read into fields here, and fillApplyModel later copies them into the request.
        email = emailEdit.getText().toString();// 圈子管理员邮箱
        reason = reasonEdit.getText().toString();// 申请理由
        // Checks run in order and stop at the first failure: phone, empty email, email format,
        // empty reason, reason length, then pictures.
        if (mobileNo == null || mobileNo == "" || "".equals(mobileNo)) {
            ToastUtil.showToast(R.string.get_phone_number_failed);
            return;
        }
        if (email == "" || email == null || email.equals("")) {
            ToastUtil.showToast(getString(R.string.email_not_null));// 请输入邮箱地址
            return;
        }
        if (!email.equals("")) {
            // Measured with ContentTextUtils.getDisplayLength; a reason of 14 units is rejected
            // and one of 15 passes.
            int reasonLength = ContentTextUtils.getDisplayLength((CharSequence) reason);
            if (!FormValidationUtil.isEmail(email)) {
                ToastUtil.showToast(getString(R.string.check_input_exactness_email));// 邮箱格式不正确
                return;
            }

            if (reason.equals("") || reason == "" || reason == null) {

                ToastUtil.showToast(getString(R.string.input_apply_for_reason));// 请输入申请理由
            } else if (reasonLength < 15) {
                ToastUtil.showToast(R.string.apply_reason_min);
            } else {
                if (attachImages.size() == 0) {
                    ToastUtil
                            .showToast(getString(R.string.upload_image));// 请上传图片
                } else {
                    // submitApply then rejects a list that holds only the placeholder.
                    submitApply();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_centrality_individual_info_yoyo);
    }

    @Override
    protected void bindData() {
        uuid = UUID.randomUUID().toString();
        super.bindData();
        setImageType = 0;// 图片的类型
        cutType = 1;
        titlebar.setTitle(getString(R.string.individual_data));
        loadUserInfo();
        // Must run before setupImageGrid, which checks for a one-element list to show the hint and
        // hands the list to the adapter.
        addAddItem();
        setupImageGrid();
        // Needs contactInfo, so it must follow loadUserInfo.
        setupInfoList();
        imageChoices = getStringArray(R.array.topicpost_addpictures_array2);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar_recruit_centrality_info);
        infoListView = (ListViewWithoutScroll) findViewById(R.id.recruit_centrality_info_listview);
        imageGrid = (HorizontalListView) findViewById(R.id.recruit_centrality_info_gridview);
        surplusCountText = (TextView) findViewById(R.id.surplus_count_recruit_centrality);
        reasonEdit = (MaxByteLengthEditText) findViewById(R.id.reason_edit);
        reasonEdit.setMaxByteLength(maxReasonLength);
        emailEdit = (EditText) findViewById(R.id.mail_edit);
        submitButton = (Button) findViewById(R.id.recruit_centrality_info_btn);
        gridHintText = (TextView) findViewById(R.id.gridview_text_recruit);
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        // Without extras, circleId stays null and switchFromPageType keeps its default of 1.
        Bundle extras = data.getExtras();
        if (extras != null) {
            circleId = extras.getString("circleId");// 圈子ID
            switchFromPageType = extras.getInt("switchFromPageType");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A view id of 14 closes the screen; the submit button starts validation.
            case 14:
                finish();
                break;
            case R.id.recruit_centrality_info_btn:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard attached to reasonEdit before teardown.
        ViewUtil.hideSoftInput(reasonEdit);
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.hideSoftInput(reasonEdit);
    }

    @Override
    public void onSendFailed(Object data, String msg) {
        // Both outcomes of the send task go to the private handlers, which cast data to
        // ApplyMasterModel.
        onApplyFailed((ApplyMasterModel) data, msg);
    }

    @Override
    public void onSendSuccess(Object data, String msg) {
        onApplySuccess((ApplyMasterModel) data, msg);
    }

    @Override
    public void onUploadFailed(Object data, String msg) {
        // Upload failure takes its own path: it does not call updateImageUrls or
        // LoadingDialog.hideLoading directly here.
        resetSubmitState((ApplyMasterModel) data, msg);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        submitButton.setOnClickListener(this);

        reasonEdit.addTextChangedListener(new RecruitWordCountWatcher(this));
        imageGrid.setOnItemClickListener(new RecruitCentralityMemberClickListener(this));    

    }

}
