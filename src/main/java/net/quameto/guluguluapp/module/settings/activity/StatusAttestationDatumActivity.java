/*
 * Lets the user confirm gender and birthday before identity verification and submits them to
 * passIdentity. bindData creates the date picker and fills the screen from
 * XmppUtils.getCurrentUser, turning a birthday stored as milliseconds into a date string. Tapping
 * gender shows a warning dialog whose confirm button is wired to ConfirmClickListener;
 * showGenderPicker offers male and female through GenderSelectListener and setGender. The picker's
 * OK button writes the picked date into the text, the current user and the constellation. Save
 * toasts when no birthday is shown, and otherwise calls saveProfile.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog.DateDialogType;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class StatusAttestationDatumActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar titlebar;
    private RelativeLayout genderLayout, birthdayLayout;
    private TextView genderText, birthdayText;
    private Button saveButton;
    YesNoDialog genderChangeDialog;
    private DateDialog datePicker;
    BottomDialog genderDialog;

    /**
     * Holds either the normalised birthday or the text last shown. It is set by bindUserInfo,
     * formatBirthday and the save button.
     */
    private String birthday;
    UserItemView userItemView;
    /**
     * 0 means female and 1 male; setGender updates it, and saveProfile sends it.
     */
    int gender = 0;
    /**
     * Taken when the activity is constructed. Picking a date edits this object directly through
     * setBirthday.
     */
    UserItem currentUser = XmppUtils.getCurrentUser();

    /**
     * Receives the reply of every saveProfile request.
     */
    private ResponeHandler<payOrderFormEstablishItem> saveHandler = new StatusAttestationDataHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 14: // 标题栏左按钮
            finish();
            break;
        case R.id.status_attestation_datum_gender_layout:
            showGenderChangeDialog();
            break;
        case R.id.status_attestation_datum_birthday_layout:
            // With no known birthday, the picker is re-seeded with its own current selection.
            // Otherwise it starts at the stored birthday, which formatBirthday reads again from
            // currentUser.
            if (TextUtils.isEmpty(birthday))
                datePicker.setDateString(datePicker.getSelectedDate());
            else {
                datePicker.setDateString(formatBirthday());
            }
            datePicker.show();
            break;
        // The OK button of the DateDialog is routed to this listener by setPositiveListener(this).
        case R.id.date_dialog_ok_btn:
            final String selectedDate = datePicker.getSelectedDate();
            // Parsing and re-formatting brings the picker string into the DateUtils date-only
            // form. Storing it in currentUser means a later formatBirthday returns it unchanged,
            // because it contains a hyphen.
            long birthdayTime = DateUtils.parseDate(selectedDate);
            String pickedBirthday = DateUtils.formatDateOnly(birthdayTime);
            birthdayText.setText(pickedBirthday);
            currentUser.setBirthday(pickedBirthday);
            userItemView.setConstellation(pickedBirthday);
            datePicker.dismiss();
            break;
        case R.id.status_attestation_datum_btn:
            // Saves whatever birthday text is displayed, from bindUserInfo or from the picker.
            birthday = birthdayText.getText().toString();
            if ("".equals(birthday) || birthday == null) {
                ToastUtil.showToast(getString(R.string.write_birthday));
            } else {
                saveProfile(birthday, gender);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_status_attestation_datum_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        saveButton.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        // Requires datePicker, which only bindData creates.
        datePicker.setPositiveListener(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(getString(R.string.status_attestation));
        // Must exist before the picker is opened or its OK button is wired.
        datePicker = new DateDialog(getContext(), true);
        datePicker.setType(DateDialogType.Date);
        bindUserInfo();
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar_status_attestation_datum);
        genderLayout = (RelativeLayout) findViewById(R.id.status_attestation_datum_gender_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.status_attestation_datum_birthday_layout);
        genderText = (TextView) findViewById(R.id.status_attestation_datum_gender_input);
        birthdayText = (TextView) findViewById(R.id.status_attestation_datum_birthday_input);
        saveButton = (Button) findViewById(R.id.status_attestation_datum_btn);
        userItemView = (UserItemView) findViewById(R.id.status_attestation_datum_userItemView);
    }

    private void bindUserInfo() {
        final String name = currentUser.getNickname();
        gender = currentUser.getGender();
        userItemView.setTitle(name);
        userItemView.setAvatar(currentUser.getPortraitUrl());
        userItemView.setBadges(gender, currentUser.isCircleTalent(), currentUser.getMemberGrade(), currentUser.getPointgrade());
        userItemView.setConstellation(currentUser.getBirthday());
        userItemView.setTitleLayoutPaddingRight(ScreenUtils.dpToPx(15.0F));
        userItemView.setAvatarSize(ScreenUtils.dpToPx(50.0F), ScreenUtils.dpToPx(50.0F));

        // Gender values other than 0 and 1 leave the gender text unchanged.
        if (gender == 0) { // 性别，0女 1男
            genderText.setText(getString(R.string.female));
        } else if (gender == 1) {
            genderText.setText(getString(R.string.male));
        }
        birthday = currentUser.getBirthday();
        if (birthday != null) {
            // A value starting with "-" or holding no hyphen is treated as epoch milliseconds and
            // formatted. Any other value is shown as stored. An empty string reaches Long.valueOf
            // and throws NumberFormatException.
            if (birthday.startsWith("-") || !(birthday.contains("-"))) {
                long ms = Long.valueOf(birthday);
                birthday = DateUtils.formatDateOnly(ms);
                birthdayText.setText(birthday);
            } else {
                birthdayText.setText(birthday);
            }
        }
    }

    /**
     * The bottom dialog is built once with male first, then female; a selection goes to
     * GenderSelectListener.
     */
    final void showGenderPicker() {
        if (genderDialog == null) {
            genderDialog = new BottomDialog(getContext());
            genderDialog.setOnItemClickListener(new GenderSelectListener(this));
            genderDialog.setItems(new String[] { getString(R.string.male), getString(R.string.female) });
        }
        genderDialog.show();
    }

    /**
     * Applies the same millisecond rule as bindUserInfo, but also overwrites the birthday field.
     * It needs a non-null birthday on currentUser.
     */
    private String formatBirthday() {
        birthday = currentUser.getBirthday();

        if (birthday.startsWith("-") || !(birthday.contains("-"))) {
            long ms = Long.valueOf(birthday);
            birthday = DateUtils.formatDateOnly(ms);
        }
        return birthday;
    }

    public void showGenderChangeDialog() {
        if (genderChangeDialog == null) {
            genderChangeDialog = new YesNoDialog(getContext());
            // The message warns that changing gender removes all impression tags; confirm and
            // cancel go to their own listeners.
            genderChangeDialog.setContent("更改性别会导致印象标签全部丢失，是否更改");
            genderChangeDialog.setYesButton("确认", new ConfirmClickListener(this));
            genderChangeDialog.setNoButton("取消", new GenderChangeDismissListener(this));
        }
        genderChangeDialog.show();
    }

    /**
     * Takes a string resource id: R.string.male gives 1, any other id gives 0. The chosen string
     * is shown as the gender text.
     */
    public void setGender(int resId) {
        gender = resId == R.string.male ? 1 : 0;
        genderText.setText(resId);
    }

    /**
     * Gender is sent as decimal text, for example 1 gives "1". The loading dialog shown here is
     * left for the save handler to close.
     */
    public void saveProfile(final String brithday, final int gender) {
        LoadingDialog.showLoading(getContext());
        final Map<String, String> params = new HashMap<String, String>();
        params.put("birthday", brithday);
        params.put("gender", "" + gender);
        YoYoClient.startRequestHadId(ApiConfig.passIdentity(), params, saveHandler);
    }
}
