/*
 * Builds in code a circle-creation form and swaps it with two other panels, chosen from whether
 * creation is allowed and the current user's member grade: an upgrade prompt whose shared button
 * opens the member introduction, or a privilege list. The form's state lives in circleDetail. The
 * image, category and label callbacks write into it, and canSubmit, checkAllInput and
 * collectCircleDetail read it. Next validates locally and then sends a name-availability request,
 * and goToStep3 packs the model for the third step. setupCreateView must run before the picker
 * callbacks, because they assume circleDetail and the row views already exist.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.activity.CircleCategoryActivity;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep3Activity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.FormValidationUtil;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * One onClick handles the rows and the next button by switching on the hand-assigned ids. Picker
 * and category results reach the view only through its public methods onImageResult,
 * setImageViewUrl, setCategory and setGuluLabels.
 */
public class CreateCircleStep2View extends RelativeLayout implements View.OnClickListener{

    /**
     * Set by both constructors through setContext and used to build every view here.
     * openMemberIntroduce and the category branch of onClick cast the context to Activity, so the
     * view must be created with an Activity context.
     */
    Context context;
    // ===== 姓名行
    private final int nameRowId = 1;
    private RelativeLayout nameRow;
    private final int nameTitleId = 2;
    private TextView nameLabel;
    private final int nameEditId = 3;
    /**
     * Inflated in initNameEdit. canSubmit, checkNameInput, collectCircleDetail, hasInput and
     * requestCheckName all read its text.
     */
    EditText nameEdit;// 作为共有变量使用
    // ===== 类别选择行
    private final int categoryRowId = 4;
    private RelativeLayout categoryRow;
    private final int categoryLabelId = 5;
    private TextView categoryLabel;
    private final int categoryValueId = 6;
    private TextView categoryValue;
    private final int categoryArrowId = 7;
    private ImageView categoryArrow;
    // ===== 头像行
    private final int headRowId = 8;
    private RelativeLayout headRow;
    private final int headLabelId = 9;
    private TextView headLabel;
    private final int headImageId = 10;
    private CircleImageView headImage;
    private final int headPlaceholderId = 11;
    private TextView headPlaceholder;
    private final int headArrowId = 12;
    private ImageView headArrow;

    // ===== 海报行
    private final int posterRowId = 13;
    private RelativeLayout posterRow;
    private final int posterLabelId = 14;
    private TextView posterLabel;
    private final int posterImageId = 15;
    private RoundedImageView posterImage;
    private final int posterPlaceholderId = 16;
    private TextView posterPlaceholder;
    private final int posterArrowId = 17;
    private ImageView posterArrow;

    // ===== 描述行
    private final int descRowId = 18;
    private RelativeLayout descRow;
    private final int descLabelId = 19;
    private TextView descLabel;
    private final int descEditId = 20;
    private TextView descCount;
    private final int descCountId = 21;
    /**
     * Inflated in initDescEdit with MaxByteLength_desc as its byte limit. bindClickListeners
     * attaches DescTextWatcher to it.
     */
    EditText descEdit;
    private final int nextButtonId = 22;
    private TextView nextButton;

    private final int hintTextId = 23;
    private TextView hintText;

    private final int listViewId = 24;
    private ListViewWithoutScroll listView;

    private final int nameDividerId = 25;
    private View nameDivider;
    private final int categoryDividerId = 26;
    private View categoryDivider;
    private final int headDividerId = 27;
    private View headDivider;
    private final int posterDividerId = 28;
    private View posterDivider;
    private final int descDividerId = 29;
    private View descDivider;
    private final int createLayoutId = 30;
    private final int updateMemberLayoutId = 31;
    private final int noAuthorityLayoutId = 32;

    /**
     * Sizes are converted to pixels once, when the view is constructed. Margins and paddings
     * elsewhere are multiples of gapSize: 2x above the description row and the button, 2.5x below
     * the button and as the left padding of both edits.
     */
    private final int rowHeight = ScreenUtils.spToPxInt(60);
    private final int buttonHeight = ScreenUtils.spToPxInt(45);
    private final int posterSize = ScreenUtils.spToPxInt(75);
    private final int headRowHeight = ScreenUtils.spToPxInt(80);
    private final int posterRowHeight = ScreenUtils.spToPxInt(95);
    private final int gapSize = ScreenUtils.dpToPx(10);
    /**
     * Upper bound on the description's display length, used by descEdit and updateDescCount. The
     * counter shows half of what is left, so an empty description shows (240 + 1) / 2 = 120.
     */
    private static final int MaxByteLength_desc = 240;
    /**
     * Minimum display length for the description, set in initCircleDetail: 100 for public circles
     * and 30 otherwise. It is 0 until then, and the too-short toast reports half of it.
     */
    private int descMinLength ;
    /**
     * Model of the circle being created. initCircleDetail creates it or setCircleDetail replaces
     * it with the caller's object; the image and category setters then write into it and
     * validation reads it. Every method that touches it assumes it is non-null.
     */
    private CircleDetailModel circleDetail;

    /**
     * The setup and show methods remove the other two panels before adding their own, so one panel
     * is on screen at a time.
     */
    private RelativeLayout createLayout; // 创建圈子布局
    private RelativeLayout updateMemberLayout; //提示去更新会员布局
    private RelativeLayout noAuthorityLayout; //无权限布局

    public CreateCircleStep2View(Context context) {
        super(context);
        setContext(context);
    }

    public CreateCircleStep2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    /**
     * Field initialisers run before the constructor body, so this filter exists before any row is
     * built. initNameEdit installs it as nameEdit's only input filter.
     */
    private InputFilter nameInputFilter = new NameLengthInputFilter(this);

    /**
     * Makes a full-width row placed below idOfLastRow. A height of 0 becomes WRAP_CONTENT, which
     * the description row relies on. An anchor of 0 names no view, so the name row sits at the top
     * of the form.
     */
    private RelativeLayout createRow(int id, int idOfLastRow, int height) {
        RelativeLayout result = new RelativeLayout(context);
        result.setId(id);
        RelativeLayout.LayoutParams params;

        height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.BELOW, idOfLastRow);
        result.setLayoutParams(params);

        return result;
    }

    /**
     * Builds the single-line right-hand value text, placed left of idOfRight, which is the row's
     * arrow. The 80dp left margin keeps it clear of the label, and its please-choose hint shows
     * while the text is empty.
     */
    private TextView createValueText(int id, int idOfRight) {
        TextView result = new TextView(context);
        result.setId(id);
        result.setEllipsize(TextUtils.TruncateAt.END); // 尾部省略号
        result.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
        result.setTextAppearance(context, R.style.a30b);// 文字样式
        result.setHint(context.getResources().getString(R.string.please_choose));
        result.setSingleLine(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.dpToPx(80);
        params.addRule(RelativeLayout.LEFT_OF, idOfRight);// 在...的左侧
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        result.setLayoutParams(params);

        return result;
    }

    /**
     * Left-hand row title, vertically centred. initDescRow later replaces the centring with top
     * alignment for the multiline description.
     */
    private TextView createLabel(int id, String text) {
        TextView result = new TextView(context);
        result.setId(id);
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setTextAppearance(context, R.style.a30a);// 文字样式
        result.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        result.setLayoutParams(params);

        return result;
    }

    /**
     * Arrow at the right edge of a row. createValueText, initHeadImage and initPosterImage anchor
     * LEFT_OF its id, so images and value texts end just before it.
     */
    private ImageView createArrowImage(int id) {
        ImageView result = new ImageView(context);
        result.setId(id);
        result.setImageResource(R.drawable.rukou);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 贴到父布局右侧
        params.addRule(RelativeLayout.CENTER_VERTICAL);// 上下居中
        params.leftMargin = gapSize;// 与左边控件的距离
        result.setLayoutParams(params);
        return result;
    }

    /**
     * The height gapSize / gapSize is 1 pixel, giving a hairline at the bottom of the row.
     */
    private View createDivider(int id) {
        View result = new View(context);
        result.setBackgroundResource(R.color.cl_e5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, gapSize / gapSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        result.setLayoutParams(params);
        return result;
    }

    // 这里创建的是基本设置的一行
    private void initNameRow() {
        // Each init method builds its views only while the field is null, so repeated setup calls
        // reuse the same view objects instead of creating new ones.
        if (nameRow == null) {
            nameRow = createRow(nameRowId, 0, rowHeight);
            nameLabel = createLabel(nameTitleId,
                    context.getResources().getString(R.string.circle_name2));
            initNameEdit();
            nameDivider = createDivider(nameDividerId);
            nameRow.addView(nameLabel);
            nameRow.addView(nameEdit);
            nameRow.addView(nameDivider);
        }
    }

    private void initCategoryRow() {
        if (categoryRow == null) {
            categoryRow = createRow(categoryRowId, nameRowId, rowHeight);
            String lable_name;
            // The title depends on circleDetail, so initCircleDetail must run before this, as
            // setupCreateView does. With no model or a public circle the row reads category; any
            // other circle type reads label.
            lable_name = (circleDetail != null && circleDetail.circleType != YoYoEnum.CircleType.PUBLIC.value) ? //非公开圈显示标签，否则显示分类
                    context.getResources().getString(R.string.gulu_label) : context.getResources().getString(R.string.gulu_category);
            categoryLabel = createLabel(categoryLabelId,
                    lable_name);
            categoryArrow = createArrowImage(categoryArrowId);
            // categoryValue is anchored left of categoryArrow, and setCategory later writes the
            // chosen name into it.
            categoryValue = createValueText(categoryValueId, categoryArrowId);
            categoryDivider = createDivider(categoryDividerId);


            categoryRow.addView(categoryLabel);
            categoryRow.addView(categoryArrow);
            categoryRow.addView(categoryValue);
            categoryRow.addView(categoryDivider);
        }
    }

    private void initHeadRow(int circleType, CircleDetailModel detail) {
        if (headRow == null) {
            headRow = createRow(headRowId, categoryRowId, headRowHeight);
            headLabel = createLabel(headLabelId,
                    context.getResources().getString(R.string.head));
            headArrow = createArrowImage(headArrowId);

            // With an existing portrait URL an image view fills the slot; otherwise a
            // please-choose placeholder does until setImageViewUrl swaps it for the image. The
            // same test below decides which of the two gets added.
            if (detail != null && !TextUtils.isEmpty(detail.portraitUrl)) {
                initHeadImage();
            } else {
                headPlaceholder = createValueText(headPlaceholderId, headArrowId);
            }
            headDivider = createDivider(headDividerId);

            headRow.addView(headLabel);
            headRow.addView(headArrow);
            if (detail != null && !TextUtils.isEmpty(detail.portraitUrl)) {
                headRow.addView(headImage);
            } else {
                headRow.addView(headPlaceholder);
            }

            headRow.addView(headDivider);
        }
    }

    private void initPosterRow(int circleType, CircleDetailModel detail) {
        if (posterRow == null) {
            posterRow = createRow(posterRowId, headRowId, posterRowHeight);
            posterLabel = createLabel(posterLabelId,
                    context.getResources().getString(R.string.poster));
            posterArrow = createArrowImage(posterArrowId);

            // Same choice as the head row, keyed on posterUrl, with a RoundedImageView instead of
            // a circular one.
            if (detail != null && !TextUtils.isEmpty(detail.posterUrl)) {
                initPosterImage();
            } else {
                posterPlaceholder = createValueText(posterPlaceholderId,
                        posterArrowId);
            }
            posterDivider = createDivider(posterDividerId);

            posterRow.addView(posterLabel);
            posterRow.addView(posterArrow);
            if (detail != null && !TextUtils.isEmpty(detail.posterUrl)) {
                posterRow.addView(posterImage);
            } else {
                posterRow.addView(posterPlaceholder);
            }
            posterRow.addView(posterDivider);
        }
    }

    private void initDescRow() {
        if (descRow == null) {
            descRow = createRow(descRowId, posterRowId, 0);
            ((RelativeLayout.LayoutParams) descRow.getLayoutParams()).topMargin = gapSize * 2; // 增加与上一行的距离
            descLabel = createLabel(descLabelId,
                    context.getResources().getString(R.string.circle_desc));
            RelativeLayout.LayoutParams paramsLabel = (RelativeLayout.LayoutParams) descLabel
                    .getLayoutParams();
            // Passing 0 clears the inherited CENTER_VERTICAL rule, and ALIGN_PARENT_TOP keeps the
            // label on the first text line as the edit grows.
            paramsLabel.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            paramsLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // descEdit must exist before descCount, which anchors BELOW descEditId. The divider
            // then sits below descCount with a top margin of half a gap.
            initDescEdit();
            initDescCount();
            descDivider = createDivider(descDividerId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descDivider
                    .getLayoutParams();
            params.topMargin = gapSize / 2;
            params.addRule(RelativeLayout.BELOW, descCountId);

            descRow.addView(descLabel);
            descRow.addView(descEdit);
            descRow.addView(descCount);
            descRow.addView(descDivider);
        }
    }

    /**
     * One button is shared by the form and the upgrade panel. Each caller resets its BELOW anchor
     * and its text for the panel that holds it, and onClick tells the panels apart by that text.
     */
    private void initNextButton() {
        if (nextButton == null) {
            nextButton = new TextView(context);
            nextButton.setId(nextButtonId);
            nextButton.setTextAppearance(context, R.style.a36c);
            nextButton
                    .setBackgroundResource(R.drawable.orange_btn_selector_xml);
            nextButton.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.BELOW, descRowId);
            params.topMargin = gapSize * 2;
            params.bottomMargin = (int) (gapSize * 2.5f);
            nextButton.setLayoutParams(params);
        }
    }

    /**
     * One hint text, created once, is reused by the upgrade panel and the privilege panel. The
     * show methods set its wording from the circle type.
     */
    private void initHintText() {
        if (hintText == null) {
            hintText = new TextView(context);
            hintText.setId(hintTextId);
            hintText.setTextAppearance(context, R.style.exceed_num_hint_style);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (gapSize * 2.5f);
            hintText.setLayoutParams(params);
        }
    }

    /**
     * The privilege list sits below hintText and is filled by setDataOfOtherNoAuthority.
     */
    private void initListView() {
        if (listView == null) {
            listView = new ListViewWithoutScroll(context);
            listView.setId(listViewId);
            listView.setDividerMarginLeftAble(false);
            listView.setHeaderDividersEnabled(true);
            listView.setFooterDividersEnabled(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, hintTextId);
            params.topMargin = gapSize;
            listView.setLayoutParams(params);
        }
    }

    private void initNameEdit() {
        // The inflated layout root must be a MaxByteLengthEditText or this cast throws. setFilters
        // replaces any filters from the layout with nameInputFilter alone.
        nameEdit = (MaxByteLengthEditText) View.inflate(getContext(), R.layout.editview_custom_cursor, null);//自定义光标的输入框
        nameEdit.setId(nameEditId);
        nameEdit.setFilters(new InputFilter[] { nameInputFilter });
        nameEdit.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
        nameEdit.setTextAppearance(context, R.style.a30a);// 文字样式
        nameEdit.setBackgroundResource(R.color.transparent);
        nameEdit.setHint(context.getResources().getString(R.string.create_circle_circle_name_specs_hint));
        nameEdit.setSingleLine(true);
        nameEdit.setPadding((int) (gapSize * 2.5f), 0, gapSize * 2, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.RIGHT_OF, nameTitleId);// 在...的右侧
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        nameEdit.setLayoutParams(params);

    }

    private void initDescEdit() {
        // Same inflated edit as the name field, but top-left aligned for multiline text. It gets
        // no custom input filter; instead it is given MaxByteLength_desc through setMaxByteLength.
        descEdit = (MaxByteLengthEditText) View.inflate(getContext(), R.layout.editview_custom_cursor, null);//自定义光标的输入框
        descEdit.setId(descEditId);
        descEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        descEdit.setTextAppearance(context, R.style.a30a);// 文字样式
        descEdit.setHintTextColor(context.getResources().getColor(R.color.cl_cc));
        descEdit.setBackgroundResource(R.color.transparent);
        descEdit.setHint(context.getResources().getString(R.string.circle_desc_hint));
        descEdit.setPadding((int) (gapSize * 2.5f),0, gapSize * 2, 0);
        ((MaxByteLengthEditText) descEdit).setMaxByteLength(MaxByteLength_desc);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, descLabelId);// 在...的右侧
        descEdit.setLayoutParams(params);
    }

    private void initDescCount() {
        if (descCount == null) {
            descCount = new TextView(context);
            descCount.setId(descCountId);
            descCount.setGravity(Gravity.CENTER); // 居中显示
            descCount.setTextAppearance(context, R.style.a22a);// 文字样式
            descCount.setBackgroundResource(R.drawable.bg_cc_allcorner_xml);
            // Placeholder text that updateDescCount replaces once a description is set.
            descCount.setText("120x");

            // The counter is buttonHeight wide and 2 x gapSize tall, under descEdit at the right
            // edge, so it also pushes the description divider down.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    buttonHeight, gapSize * 2);
            params.addRule(RelativeLayout.BELOW, descEditId);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            descCount.setLayoutParams(params);
        }
    }

    private void initHeadImage() {
        // A square of rowHeight, left of the head arrow. It is created lazily here, from
        // initHeadRow or setImageViewUrl, so both paths share one view.
        if (headImage == null) {
            headImage = new CircleImageView(context);
            headImage.setId(headImageId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    rowHeight, rowHeight);
            params.addRule(RelativeLayout.LEFT_OF, headArrowId);// 在...的左侧
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            headImage.setLayoutParams(params);
        }
    }

    private void initPosterImage() {
        // A square of posterSize, left of the poster arrow, shared in the same way between
        // initPosterRow and setImageViewUrl.
        if (posterImage == null) {
            posterImage = new RoundedImageView(context);
            posterImage.setId(posterImageId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    posterSize, posterSize);
            params.addRule(RelativeLayout.LEFT_OF, posterArrowId);// 在...的左方
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            posterImage.setLayoutParams(params);
        }
    }

    @Override
    public void removeView(View view) {
        if(view!=null){
            super.removeView(view);
        }
    }

    private String[] chooseImageItems;
    /**
     * The image-source menu is built on the first setImageType and reused afterwards.
     * ImageSourceMenuClickListener handles the chosen entry.
     */
    BottomDialog chooseImageDialog;
    /**
     * setImageType sets this before the menu opens, and onImageResult and setImageViewUrl read it
     * when the picture comes back, so it records which row the picture belongs to. setImageViewUrl
     * treats any value other than 1 as the head image.
     */
    public int imageTarget; // 头像 0，海报 1

    public void setImageType(int imageTarget) {
        this.imageTarget = imageTarget;
        if (chooseImageDialog == null) {
            chooseImageItems = getResources().getStringArray(
                    R.array.choose_image);
            chooseImageDialog = new BottomDialog(getContext());
            chooseImageDialog.setItems(chooseImageItems);
            chooseImageDialog
                    .setOnItemClickListener(new ImageSourceMenuClickListener(
                            this));
        }
        chooseImageDialog.show();
    }

    public void onImageResult(int requestCode, int resultCode, Intent data) {
        String uriString;

        // Head pictures are cropped with the Avatar type and posters with the Cover type. The
        // returned path goes to setImageViewUrl, which ignores an empty one.
        if (imageTarget == 0) {
            uriString = ImagePickerUtil.getImagePathFromResult(getContext(),
                    requestCode, resultCode, data, MultimediaUtil.getUri(),
                    YoYoEnum.CutImageType.Avatar);
        } else {
            uriString = ImagePickerUtil.getImagePathFromResult(getContext(),
                    requestCode, resultCode, data, MultimediaUtil.getUri(),
                    YoYoEnum.CutImageType.Cover);
        }
        setImageViewUrl(uriString);
    }

    public void setImageViewUrl(String uriString) {
        // An empty path leaves the row untouched. Otherwise the image view is created and attached
        // if findViewById cannot find its id, and the placeholder is removed. The path is stored
        // in circleDetail, which must already exist, and the picture is loaded at 75dp for posters
        // or 60dp for the head.
        if (!TextUtils.isEmpty(uriString)) {
            if (imageTarget == 1) {// 海报
                initPosterImage();
                if (findViewById(posterImageId) == null) {
                    posterRow.addView(posterImage);
                }
                posterRow.removeView(posterPlaceholder);
                circleDetail.posterUrl = uriString;
                MultimediaUtil.loadImage(
                        circleDetail.posterUrl,
                        posterImage,
                        R.drawable.quanziyonghu_xiao9,
                        0,
                        ScreenUtils.dpToPx(75),
                        ScreenUtils.dpToPx(75));
            } else {
                initHeadImage();
                if (findViewById(headImageId) == null) {
                    headRow.addView(headImage);
                }
                headRow.removeView(headPlaceholder);
                circleDetail.portraitUrl = uriString;
                MultimediaUtil.loadImage(circleDetail.portraitUrl, headImage,
                        R.drawable.loadingyuan, 0, ScreenUtils.dpToPx(60),
                        ScreenUtils.dpToPx(60));
            }
            // A new image can complete the form, so the button colour is recomputed.
            refreshNextButton();
        }
    }

    /**
     * Requires the context to be an Activity. The result for request code 2 is delivered to that
     * Activity, not to this view.
     */
    final void openMemberIntroduce() {
        Intent intent = new Intent(context,
                MemberIntroduceActivity.class);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    public void setCountText(int count, String maxSymbol, String color) {
        String wholeText = descCount.getText().toString();
        String countString = "" + count;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                wholeText);
        // Colours the first place the count's digits occur in the counter text. This relies on the
        // number being at the start of the text that updateDescCount just wrote. endIndex is a length
        // here, so the span ends at startIndex + endIndex.
        int startIndex = wholeText.indexOf(countString);
        int endIndex = countString.length();
        // Example: for the text "70  X" and count 70, startIndex is 0 and the span covers
        // characters 0 to 2. The count -4 passed after an over-long description does not occur in
        // "0   X", so startIndex is -1 and no colour is applied.
        if (startIndex != -1 && endIndex != -1) {
            ContentTextUtils.applyColorSpan(spanBuilder, wholeText, color, startIndex, endIndex + startIndex);
        }
        descCount.setText(spanBuilder);
    }

    /**
     * This only swaps the background between orange and gray. The button stays clickable either
     * way, and onNextClicked repeats the checks with toasts.
     */
    final void refreshNextButton() {
        if (canSubmit()) {
            nextButton
                    .setBackgroundResource(R.drawable.orange_btn_selector_xml);
        } else {
            nextButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
        }
    }

    /**
     * True only when both image paths are set, the name's display length is at least 4, the
     * description reaches descMinLength, and both category fields are non-empty. All of them must
     * hold at once.
     */
    private boolean canSubmit() {
        return !TextUtils.isEmpty(circleDetail.portraitUrl) &&
                !TextUtils.isEmpty(circleDetail.posterUrl) &&
                ContentTextUtils.getDisplayLength(nameEdit.getText().toString())  >= 4 &&
                ContentTextUtils.getDisplayLength(descEdit.getText().toString()) >= descMinLength &&
                !TextUtils.isEmpty(circleDetail.categoryId) &&
                !TextUtils.isEmpty(circleDetail.categoryNameTwo);
    }

    /**
     * Copies the current name and description into circleDetail and sets creatorId to the current
     * user's nickname. It returns the same shared object, which goToStep3 puts into the bundle.
     */
    public CircleDetailModel collectCircleDetail() {
        circleDetail.name = nameEdit.getText().toString();
        circleDetail.description = descEdit.getText().toString();
        circleDetail.creatorId = XmppUtils.getCurrentUser().getNickname(); // 设置创建人
        return circleDetail;
    }

    // 是否已填写过任何内容
    public boolean hasInput() {
        // False while the form has not been built. Otherwise true as soon as any text, image path
        // or category field is non-empty.
        return nameEdit != null && descEdit != null && circleDetail != null &&
                (!TextUtils.isEmpty(nameEdit.getText().toString()) ||
                        !TextUtils.isEmpty(descEdit.getText().toString()) ||
                        !TextUtils.isEmpty(circleDetail.portraitUrl) ||
                        !TextUtils.isEmpty(circleDetail.posterUrl) ||
                        !TextUtils.isEmpty(circleDetail.categoryNameTwo) ||
                        !TextUtils.isEmpty(circleDetail.categoryId));
    }

    /**
     * Sends the name and the circle type to the name-availability request, and IsNameExistHandler
     * receives the answer asynchronously. An empty name sends nothing.
     */
    private void checkCircleName(String name) {
        if (!TextUtils.isEmpty(name)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put(CircleConstants.circleTypeKey,
                    String.valueOf(circleDetail.circleType));
            ApiRequests.checkNameUseful(params, new IsNameExistHandler(this));
        }
    }

    private void onNextClicked() {
        // The loading dialog is shown first and hidden again on each local validation failure.
        // When both checks pass it is left showing while the name request is outstanding.
        LoadingDialog.showLoading(context);
        if (checkNameInput()) {
            if (checkAllInput()) {
                checkCircleName(nameEdit.getText().toString());
            } else {
                LoadingDialog.hideLoading();
            }
        } else {
            LoadingDialog.hideLoading();
        }
    }


    private boolean checkNameInput() {
        return checkNameValid(nameEdit.getText().toString());
    }

    // 创建圈子时验证名称
    private boolean checkNameValid(String name) {//对创建圈子时，用户输入名称的规则验证
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(context.getResources().getString(R.string.please_input_circle_name));
            return false;
        }
        // Scans back from the end past ASCII spaces only. For "   " the index goes 2, 1, 0, -1 and
        // the all-spaces toast fires; for "ab " it stops at 1. Tabs and other whitespace count as
        // content.
        int index = name.length() - 1;
        while (index >= 0 && ' ' == name.charAt(index)) {
            index--;
        }
        if (index < 0) {
            ToastUtil.showToast(R.string.gulu_name_connot_all_space);
            return false;
        }
        // Display length comes from ContentTextUtils and must be at least 4, the same threshold
        // canSubmit uses for the button colour.
        if (ContentTextUtils.getDisplayLength(name) < 4) {
            ToastUtil.showToast(context.getResources().getString(R.string.please_input_circle_name_min_2));
            return false;
        }
        if (!FormValidationUtil.isValidName(name)) {
            ToastUtil.showToast(context.getResources().getString(R.string.circle_name_invalidate));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: category
     * text for public circles, avatar path, poster path, category fields, poster file, head file,
     * then the description.
     */
    private boolean checkAllInput() {
        boolean result = false;
        // For public circles the category text must not equal the please-choose string.
        if (circleDetail.circleType == YoYoEnum.CircleType.PUBLIC.value &&
                categoryValue.getText().toString().equals(context.getResources().getString(R.string.please_choose))) {
            ToastUtil.showToast(R.string.for_the_classification_of_your_guru);
        } else if (TextUtils.isEmpty(circleDetail.portraitUrl)) {
            ToastUtil.showToast(R.string.upload_avatar_toast);
        } else if (TextUtils.isEmpty(circleDetail.posterUrl)) {
            ToastUtil.showToast(R.string.upload_poster_toast);
        } else if (TextUtils.isEmpty(circleDetail.categoryId) || TextUtils.isEmpty(circleDetail.categoryNameTwo)) {
            // Private circles are told the label is missing; every other type is told the category
            // is missing.
            if(circleDetail.circleType ==YoYoEnum.CircleType.PRIVATE.value){
                ToastUtil.showToast(R.string.gulu_label_is_null);
            }else{
                ToastUtil.showToast(R.string.gulu_category_is_null);
            }
        } else {
            // Both image paths are treated as local files. A path with no file behind it makes the
            // method return false without a toast, and StorageUtils.isSmallFile failing shows the
            // image-size toast.
            File posterFile = new File(circleDetail.posterUrl);
            File headFile = null;
            if (posterFile.exists()) {
                if (!StorageUtils.isSmallFile(posterFile)) {
                    ToastUtil.showToast(R.string.image_cannot_more_3m);
                } else {
                    headFile = new File(circleDetail.portraitUrl);
                    if (headFile.exists()) {
                        if (!StorageUtils.isSmallFile(headFile)) {
                            ToastUtil.showToast(R.string.image_cannot_more_3m);
                        } else {
                            if (TextUtils.isEmpty(descEdit.getText().toString())) {
                                ToastUtil.showToast(R.string.please_input_circle_desc);
                            } else if (ContentTextUtils.getDisplayLength(descEdit.getText().toString()) < descMinLength) {
                                String formatString;
                                formatString = ContentTextUtils.getStringById(R.string.at_least_n_words_format);
                                // The toast reports descMinLength / 2: 50 for a public circle,
                                // whose minimum is 100, and 15 otherwise, whose minimum is 30.
                                ToastUtil.showToast(String.format(formatString,
                                        descMinLength / 2));
                            } else {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    private List<CommonSettingItem> settingItems;
    private CommonSettingAdapter settingAdapter;
    private CommonSettingItem memberGradeItem;
    private CommonSettingItem shopItem;
    /**
     * Loaded in setDataOfOtherNoAuthority. Entries 0 and 1 label the member-grade item and the
     * shop item, so the array must hold at least two strings.
     */
    String[] noAuthorityTexts;

    private void initMemberGradeItem() {
        // Built once. setDataOfOtherNoAuthority adds the same object to the list each time the
        // list is refilled.
        if (memberGradeItem == null) {
            memberGradeItem = new CommonSettingItem();
            memberGradeItem.leftString = noAuthorityTexts[0];
            memberGradeItem.leftResId = R.drawable.tequanhuiyuanzhongxin;
            memberGradeItem.rightString = "";
            memberGradeItem.isSelected = 0;
            memberGradeItem.rightResId = R.drawable.rukou;
        }
    }

    private void initShopItem() {
        if (shopItem == null) {
            shopItem = new CommonSettingItem();
            shopItem.leftString = noAuthorityTexts[1];
            shopItem.leftResId = R.drawable.tequanshangdian;
            shopItem.rightString = "";
            shopItem.isSelected = 0;
            shopItem.rightResId = R.drawable.rukou;
        }
    }

    /**
     * One list is reused, cleared and refilled, so the adapter created on the first call keeps
     * seeing the current items. CommonMember gets the member-grade and shop entries, a grade value
     * above CommonMember gets only the shop entry, and any other grade leaves the list empty.
     */
    private void setDataOfOtherNoAuthority(int circleType) {
        noAuthorityTexts = context.getResources().getStringArray(
                R.array.create_circle_no_authority);
        if (settingItems == null) {
            settingItems = new ArrayList<CommonSettingItem>();
        } else {
            settingItems.clear();
        }
        if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonMember) {
            initMemberGradeItem();
            initShopItem();
            settingItems.add(memberGradeItem);
            settingItems.add(shopItem);
        } else if (XmppUtils.getCurrentUser().getMemberGradeInt() > YoYoEnum.MemberGrade.CommonMember.getValue()) {
            initShopItem();
            settingItems.add(shopItem);
        }
        if (settingAdapter == null) {
            settingAdapter = new CommonSettingAdapter(context, settingItems);
        }
        // listView must already exist, which showNoAuthorityView ensures by calling initListView
        // first. The click listener is recreated with the current circle type.
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(new PrivilegeMenuItemClickListener(
                this, circleType));
    }

    /**
     * Labels chosen for a non-public circle. setGuluLabels stores them or refreshCreateState
     * rebuilds them, and onClick passes them to EditInterestActivity when the category row is
     * tapped.
     */
    private ArrayList<InterestItem> interestItems;

    /**
     * Chooses the panel. When creation is not allowed, a CommonUser gets the upgrade panel and any
     * other grade gets the privilege list; otherwise the form is shown. refreshCreateState makes
     * the same choice but also sends CommonMember to the upgrade panel.
     */
    public void setupCircleView(int circleType, boolean cannotCreateCircle, CircleDetailModel detail) {
        if (cannotCreateCircle) {
            if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonUser) { // 普通用户
                showUpdateMemberView(circleType);
            } else { // 会员
                showNoAuthorityView(circleType);
            }
        } else {
            setupCreateView(circleType, detail);
        }
    }

    private void setupCreateView(int circleType, CircleDetailModel detail) {
        if (detail != null) {
            // The caller's circle type is written into detail before setCircleDetail adopts it as
            // the working model.
            detail.circleType = circleType;
        }
        if (findViewById(createLayoutId) == null) {
            // Must come before initCategoryRow, whose title reads circleDetail.circleType.
            initCircleDetail(circleType);

            removeView(updateMemberLayout);
            removeView(noAuthorityLayout);
            // The form already exists here, and the shared next button may still sit in the
            // upgrade panel. A view can have only one parent, so the button is detached there,
            // re-anchored below the description row, given the next-step text and added back.
            if (createLayout != null) {
                if (nextButton.getParent() != createLayout) {
                    if (updateMemberLayout != null) {
                        updateMemberLayout.removeView(nextButton);
                    }
                    ((RelativeLayout.LayoutParams) nextButton.getLayoutParams())
                            .addRule(RelativeLayout.BELOW, descRowId);
                    nextButton.setText(context.getResources().getString(R.string.next_step));
                    createLayout.addView(nextButton);
                }
                if (findViewById(createLayoutId) == null) {
                    addView(createLayout);
                }
            } else {
                // The first build adds rows in their BELOW chain order, binds listeners once and
                // then fills the fields from detail when one is given.
                createLayout = new RelativeLayout(context);
                initNameRow();
                initCategoryRow();
                initHeadRow(circleType, detail);
                initPosterRow(circleType, detail);
                initDescRow();
                initNextButton();
                ((RelativeLayout.LayoutParams) nextButton.getLayoutParams())
                        .addRule(RelativeLayout.BELOW, descRowId);
                nextButton.setText(context.getResources().getString(R.string.next_step));

                createLayout.addView(nameRow);
                createLayout.addView(categoryRow);
                createLayout.addView(headRow);
                createLayout.addView(posterRow);
                createLayout.addView(descRow);
                // The button is removed from the upgrade panel first, because addView throws when
                // a view still has a parent.
                if (updateMemberLayout != null) {
                    updateMemberLayout.removeView(nextButton);
                }
                createLayout.addView(nextButton);
                addView(createLayout);
                bindClickListeners();
                // Listeners are bound before this call, so descEdit.setText inside setCircleDetail
                // also reaches DescTextWatcher.
                setCircleDetail(detail);
            }
        }
    }

    /**
     * Runs only while circleDetail is null, so descMinLength is fixed by the first circle type
     * seen. A later setCircleDetail replaces the model but keeps this minimum.
     */
    private void initCircleDetail(int circleType) {
        if (circleDetail == null) {
            circleDetail = new CircleDetailModel();
            circleDetail.circleType = circleType;
            descMinLength = 30;
            if (circleType == YoYoEnum.CircleType.PUBLIC.value) {//描述最少长度：公开圈100，其他30
                descMinLength = 100;
            }
        }
    }

    /**
     * 设置标签/分类
     */
    public void setGuluLabels(ArrayList<InterestItem> interestItems){
        // Joins ids and names in list order with ContentTextUtils.COMMA, with no separator after
        // the last item. For items (3, Music) and (7, Art) the id string is 3, COMMA, 7 and the
        // name string is Music, COMMA, Art. A null or empty list passes nulls and clears the
        // category.
        this.interestItems = interestItems;
        String label_id = null;
        String label_nameTwo = null;
        if(interestItems != null && interestItems.size() !=0 ){//这里转成字符串处理
            StringBuilder label_id_sb = new StringBuilder();
            StringBuilder label_nameTwo_sb = new StringBuilder();
            for (int i = 0; i < interestItems.size(); i++){
                InterestItem interestItem = interestItems.get(i);
                label_id_sb.append(interestItem.getId());
                label_nameTwo_sb.append(interestItem.getName());
                if(i != (interestItems.size() - 1)){//不在最后一个元素时，都需要加分隔符
                    label_id_sb.append(ContentTextUtils.COMMA);
                    label_nameTwo_sb.append(ContentTextUtils.COMMA);
                }
            }
            label_id = label_id_sb.toString();
            label_nameTwo = label_nameTwo_sb.toString();
        }
        setCategory(label_id, label_nameTwo);
    }

    /**
     * Stores both values in circleDetail and shows nameTwo. A null value clears the text, so the
     * please-choose hint reappears. circleDetail and categoryValue must exist, which means the
     * form must have been built.
     */
    public void setCategory(String id, String nameTwo) {
        circleDetail.categoryId = id;
        circleDetail.categoryNameTwo = nameTwo;
        categoryValue.setText(nameTwo);
        refreshNextButton();
    }

    /**
     * Adopts detail as the working model, so later edits write into the caller's object. It fills
     * the name, the category (public circles only), the description and the images, then refreshes
     * the counter and the button. A null detail changes nothing.
     */
    public void setCircleDetail(CircleDetailModel detail) {
        if (detail !=null ) {
            circleDetail = detail;
            // Text set here still passes through nameInputFilter, like typed input.
            nameEdit.setText(detail.name);
            if (detail.circleType == YoYoEnum.CircleType.PUBLIC.value && !TextUtils.isEmpty(detail.categoryNameTwo)) {//公开圈处理分类显示
                categoryValue.setText(detail.categoryNameTwo);
            }else if(detail.circleType == YoYoEnum.CircleType.PUBLIC.value && !TextUtils.isEmpty(detail.categoryNameTwo)){
            }
            descEdit.setText(detail.description);
            if (!TextUtils.isEmpty(detail.portraitUrl)) {
                MultimediaUtil.loadImage(detail.portraitUrl, headImage,
                        R.drawable.loadingyuan, 0, ScreenUtils.dpToPx(60),
                        ScreenUtils.dpToPx(60));
            }
            if (!TextUtils.isEmpty(detail.posterUrl)) {
                MultimediaUtil.loadImage(detail.posterUrl, posterImage,
                        R.drawable.quanziyonghu_xiao9, 0, ScreenUtils.dpToPx(75),
                        ScreenUtils.dpToPx(75));
            }

            // The counter is updated directly here as well, in case the description is null and
            // the watcher has nothing to report.
            updateDescCount(detail.description);
            refreshNextButton();
        }
    }

    public void refreshCreateState(int circleType, CreateCircleCountModel createCircleCountModel, CircleDetailModel detail) {
        // Does nothing without a count model. Otherwise the model decides whether this circle type
        // may be created, and a panel is chosen from that and the member grade.
        if (createCircleCountModel != null) {
            boolean cannotCreateCircle = createCircleCountModel.cannotCreateCircle(circleType);
            if (cannotCreateCircle) {
                if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonUser || XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonMember) { // 普通用户或普通会员
                    showUpdateMemberView(circleType);
                } else { // 会员
                    showNoAuthorityView(circleType);
                }
            } else {
                setupCreateView(circleType, detail);
            }
            try {
                // For a private circle with stored labels, the comma-joined id and name strings
                // are split back into InterestItems, pairing them by index, and passed through
                // setGuluLabels, which joins and shows them again. Any exception, such as fewer
                // names than ids, is caught and printed.
                if (detail != null && !TextUtils.isEmpty(detail.categoryId) && !TextUtils.isEmpty(detail.categoryNameTwo)) {
                    if (detail.circleType == YoYoEnum.CircleType.PRIVATE.value) { //把标签字符串还原为标签列表
                        interestItems = new ArrayList<>();
                        String[] labelIds = detail.categoryId.split(ContentTextUtils.COMMA);
                        String[] labelNameTwos = detail.categoryNameTwo.split(ContentTextUtils.COMMA);
                        for (int i = 0; i < labelIds.length; i++){
                            String labelId = labelIds[i];
                            String labelNameTwo = labelNameTwos[i];
                            InterestItem interestItem = new InterestItem();
                            interestItem.setId(labelId);
                            interestItem.setName(labelNameTwo);
                            interestItems.add(interestItem);
                        }
                        setGuluLabels(interestItems);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Removes the other panels, then either reattaches an existing privilege panel or builds it. A
     * new panel gets hint3 for public circles and hint4 otherwise, the list below the hint, and
     * then the list data.
     */
    private void showNoAuthorityView(int circleType) {
        if (findViewById(noAuthorityLayoutId) == null) {
            removeView(createLayout);
            removeView(updateMemberLayout);
            if (noAuthorityLayout != null) {
                if (findViewById(noAuthorityLayoutId) == null) {
                    addView(noAuthorityLayout);
                }
            } else {
                noAuthorityLayout = new RelativeLayout(context);
                initHintText();
                initListView();
                String hintTextString = circleType == YoYoEnum.CircleType.PUBLIC.getValue() ?
                        context.getResources().getString(R.string.create_circle_hint3)
                        : context.getResources().getString(R.string.create_circle_hint4);
                hintText.setText(hintTextString);
                noAuthorityLayout.addView(hintText);
                noAuthorityLayout.addView(listView);
                addView(noAuthorityLayout);
                // Called last because it sets the adapter on listView, which initListView has just
                // created.
                setDataOfOtherNoAuthority(circleType);
            }
        }
    }

    /**
     * Builds the upgrade panel once: the hint text (hint1 for public circles, hint2 otherwise) and
     * the shared button, re-anchored below the hint and relabelled with the update-member text
     * that onClick checks for.
     */
    private void showUpdateMemberView(int circleType) {
        if (findViewById(updateMemberLayoutId) == null) {
            removeView(createLayout);
            removeView(noAuthorityLayout);
            if (updateMemberLayout != null) {
                if (findViewById(updateMemberLayoutId) == null) {
                    addView(updateMemberLayout);
                }
            } else {
                updateMemberLayout = new RelativeLayout(context);
                initHintText();
                initNextButton();
                ((RelativeLayout.LayoutParams) nextButton.getLayoutParams())
                        .addRule(RelativeLayout.BELOW, hintTextId);
                nextButton.setText(context.getResources().getString(R.string.update_member));
                String hintTextString = circleType == YoYoEnum.CircleType.PUBLIC.getValue() ?
                        context.getResources().getString(R.string.create_circle_hint1)
                        : context.getResources().getString(R.string.create_circle_hint2);
                hintText.setText(hintTextString);
                updateMemberLayout.addView(hintText);
                if (createLayout != null) {
                    // The button must leave the form before joining this panel, because a view can
                    // have only one parent.
                    createLayout.removeView(nextButton);
                }
                updateMemberLayout.addView(nextButton);
                addView(updateMemberLayout);

                // The listener is bound here too, since bindClickListeners runs only when the form
                // is first built.
                if (nextButton != null) {
                    nextButton.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Registers this view as click handler for the category, head and poster rows, the counter and
     * the button, and adds the description watcher and the counter's long-click listener. It is
     * called once, from the first form build.
     */
    private void bindClickListeners() {
        final CreateCircleStep2View self = this;
        if (categoryRow != null) {
            categoryRow.setOnClickListener(this);
        }
        if (headRow != null) {
            headRow.setOnClickListener(this);
        }
        if (posterRow != null) {
            posterRow.setOnClickListener(this);
        }
        if (descCount != null) {
            descCount.setOnClickListener(this);
        }
        if (descEdit != null) {
            descEdit.addTextChangedListener(new DescTextWatcher(self));// 实现edittext的输入监听（描述）
        }
        if (descCount != null) {
            descCount.setOnLongClickListener(new ClearInputLongClickListener(self));
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
    }

    /**
     * Sends the current name as "content" to the sensitive-word request, and SensitiveTitleHandler
     * receives the answer. requestCheckDesc does the same for the description with
     * SensitiveDescHandler.
     */
    final void requestCheckName(){
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.clear();
        postParams.put("content",nameEdit.getText().toString());
        ApiRequests.judgeSensitive(postParams, new SensitiveTitleHandler(this));
    }

    final void requestCheckDesc(){
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("content",descEdit.getText().toString());
        ApiRequests.judgeSensitive(postParams, new SensitiveDescHandler(this));
    }

    /**
     * Null text leaves the counter unchanged. The number shown is (240 - length + 1) / 2 with
     * integer division, followed by an X padded with spaces: length 0 gives "120X", 100 gives "70
     * X", and 225 gives "8   X".
     */
    final void updateDescCount(String text) {
        if (text != null) {
            int byteLength = ContentTextUtils.getDisplayLength(text);
            String symbol;
            if (MaxByteLength_desc - byteLength < MaxByteLength_desc && (MaxByteLength_desc - byteLength) / 2 > 9) {
                symbol = "  X";
            } else if ((MaxByteLength_desc - byteLength) / 2 < 10) {
                symbol = "   X";
            } else {
                symbol = "X";
            }
            // Past 240 the counter shows "0" plus the symbol, and a toast reports the limit as 240
            // / 2 = 120.
            if (byteLength <= MaxByteLength_desc) {
                descCount.setText((MaxByteLength_desc - byteLength + 1) / 2+ symbol);
            } else {
                descCount.setText("0"+ symbol);
                ToastUtil.showToast(String.format(ContentTextUtils.getStringById(R.string.introduction_at_most_n_word), MaxByteLength_desc/2));
            }

            // Counts below 10 are coloured red (#e51f1f) and the others white, so 8 is red and 70
            // is white.
            if((MaxByteLength_desc - byteLength + 1) / 2 < 10){
                setCountText((MaxByteLength_desc - byteLength + 1) / 2,
                        symbol,
                        "#e51f1f");
            }else{
                setCountText((MaxByteLength_desc - byteLength + 1) / 2,
                        symbol,
                        "#ffffff");
            }
        }
    }

    /**
     * The bundle carries the circle type, the model from collectCircleDetail under "circleItem",
     * and FROM_TYPE_KEY set to 0 for CreateCircleStep3Activity.
     */
    final void goToStep3(){//验证完敏感词即进入第三步
        Bundle bundle = new Bundle();
        bundle.putInt(CircleConstants.circleTypeKey, circleDetail.circleType);
        bundle.putSerializable("circleItem", collectCircleDetail());
        bundle.putInt("FROM_TYPE_KEY", 0);
        ActivityLauncher.startActivityWithBundle(context, CreateCircleStep3Activity.class, false, bundle);
    }

    @Override
    public void onClick(View v) {
        // The head and poster rows open the image-source menu with target 0 or 1. Clicks on any
        // other id, including the counter, fall to default.
        switch (v.getId()) {
            case headRowId:
                setImageType(0);
                break;
            case posterRowId:
                setImageType(1);
                break;
            case categoryRowId:
                if(circleDetail != null){
                    // Public circles open CircleCategoryActivity. Other types open
                    // EditInterestActivity for a result with the current interestItems. Nothing
                    // happens before circleDetail exists.
                    if(circleDetail != null && circleDetail.circleType == YoYoEnum.CircleType.PUBLIC.value){//是公开圈，点击category row 进入分类选择
                        CircleCategoryActivity.start(context, "分类选择", 1);
                    }else{ // 非公开圈选择标签
                        EditInterestActivity.startForResult((Activity)getContext(), interestItems, 0);
                    }
                }
                break;
            case nextButtonId:
                // The button's text tells the two panels apart: the update-member text opens the
                // member introduction, and anything else runs the form checks.
                if (context.getResources().getString(R.string.update_member).equals(nextButton
                        .getText().toString())) {
                    openMemberIntroduce();
                } else {
                    onNextClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The constructors use this, and it must run before any view is built, since every builder
     * passes context to its views.
     */
    void setContext(Context context) {
        this.context = context;
    }

}
