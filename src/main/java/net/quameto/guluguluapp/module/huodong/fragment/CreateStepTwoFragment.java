/*
 * Second step of creating or editing an activity: the user sets how people sign up, when sign-up
 * ends, a member cap, a fee and a free-text detail, and each choice is written into the detail
 * object owned by the hosting HuodongCreateActivity. bindData first resets that detail to default
 * sign-up values. When the arguments carry modifyFlag, it then loads the saved response into the
 * views and the detail. The deadline is held as an option index (deadlineOption) and becomes an
 * absolute time only when the user presses next. goNextStep checks the agreement box and validates
 * the form through collectFormData, then passes the filled detail and modifyFlag to
 * HuodongCreateResultActivity.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.huodong.activity.DeadlineChooseActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateResultActivity;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.util.ActivityUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class CreateStepTwoFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Set in findView by casting the host activity, so this fragment can only live inside
     * HuodongCreateActivity. Its getDetail() object is the shared state that every method here
     * reads or writes.
     */
    HuodongCreateActivity createActivity;
    
    Button signupMethodBtn;
    private RelativeLayout signupMethodLayout;
    
    private Button signupEndBtn;
    private RelativeLayout signupEndLayout;
    
    private Button signupNumBtn;
    private RelativeLayout signupNumLayout;
    
    private Button signupFareBtn;
    private RelativeLayout fareLayout;
    
    MaxByteLengthEditText detailEdit;
    TextView countTextView;
    
    private LinearLayout hideNumLayout;
    private EditText numLimitEdit;
    
    private LinearLayout hideFareLayout;
    private EditText fareLimitEdit;
    
    private CheckBox protocolBox;
    private TextView protocolText;
    
    private Button createNextBtn;
    
    /**
     * Built on the first tap of the sign-up method row and reused afterwards, so its items and
     * listener are set only once.
     */
    BottomDialog chooseDialog;
    
    /**
     * Byte budget passed to detailEdit.setMaxByteLength in findView. The counter shows about half
     * of what is left, as traced in WordCountWatcher.
     */
    private final int maxDetailLength = 200;
    
    /**
     * Set only in edit mode, from the "currentRSP" argument. collectFormData compares the form
     * against it to flag which fields changed, and checks it for null before each use.
     */
    private HuodongByIdRespone currentResponse;
    /**
     * Reference time in milliseconds, taken from the "systime" argument or from
     * XmppUtils.getCurrentTime() when that argument is 0. It feeds the default deadline option and
     * the check that rejects an end time already past.
     */
    private long systime = 0;
    /**
     * True when an existing activity is being edited. It switches on loading from currentResponse,
     * the deadline validation and the change flags, and it is forwarded to the result screen.
     */
    private boolean modifyFlag = false;
    /**
     * 报名截止时间选项，-1 表示未选择
     */
    private int deadlineOption = -1;
    
    /**
     * Keeps countTextView in step with detailEdit; only onTextChanged does any work.
     */
    private class WordCountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int detailLength = ContentTextUtils.getDisplayLength(s);
            // Remaining budget halved and rounded up: an empty detail gives (200 - 0 + 1) / 2 =
            // 100, a display length of 37 gives (200 - 37 + 1) / 2 = 82, and a full 200 gives 0.
            countTextView.setText((maxDetailLength - detailLength + 1) / 2 + " x");
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
        
    }
    
    private void showSignupMethodDialog() {
        if (chooseDialog == null) {
            chooseDialog = new BottomDialog(getActivity());
            chooseDialog.setItems(new String[] {
                    "公开报名", "仅限邀请"
            });
            chooseDialog.setOnItemClickListener(new SignupTypeClickListener(this));
        }
        chooseDialog.show();
    }
    
    /**
     * Written before any argument is read, so a new activity starts with sign-up type 1, isfree 0,
     * fee 0 and no member cap. In edit mode fillViewsFromResponse overwrites the sign-up type, and
     * collectFormData later rewrites the fee and cap from the form.
     */
    private void resetSignupDefaults() {
        createActivity.getDetail().setSignuptype(1);
        createActivity.getDetail().setIsfree(0);
        createActivity.getDetail().setFee(0);
        createActivity.getDetail().setIslimitmembercount(0);
        createActivity.getDetail().setMembercount(0);
    }
    
    /**
     * Nothing is validated or sent until the agreement box is checked. A failing collectFormData
     * has already shown its own toast, so this method simply stays on the screen.
     */
    private void goNextStep() {
        if (!protocolBox.isChecked()) {
            ToastUtil.showToast(R.string.accet_agreement);
        } else if (collectFormData()) {
            Intent intent = new Intent(getActivity(), HuodongCreateResultActivity.class);
            intent.putExtra("huodong", createActivity.getDetail());
            intent.putExtra("modifyFlag", modifyFlag);
            getActivity().startActivity(intent);
        }
    }
    
    /**
     * Returns null instead of throwing for text that is not a plain int, including overflowing
     * input such as "99999999999". Callers use it to reject bad text with a toast before they call
     * Integer.parseInt themselves.
     */
    private static Integer parseCount(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    /**
     * Copies the form into the shared detail and returns false, after a toast, on the first
     * invalid value; fields written before the failure keep their new values. applyBeforeDays must
     * run first so that the deadline check reads the freshly computed end time.
     */
    private boolean collectFormData() {
        // 报名时间在活动开始时间之前
        applyBeforeDays();
        // The deadline is checked only when editing an activity whose status is below 2, the same
        // states in which fillViewsFromResponse leaves the deadline row enabled.
        if (modifyFlag && (currentResponse != null)
                && (currentResponse.getStatus() < 2)) {
            long activityStartTime = Long
                    .parseLong(createActivity.getDetail().getStarttime());
            long activityDeadline = createActivity.getDetail().getBeforedays();
            // Rejects an end time less than one hour (3600000 ms) before the start, or one earlier
            // than systime. For a start at 20:00, an end at 19:30 fails, while 19:00 passes as
            // long as it is not before systime.
            if ((activityStartTime - activityDeadline) < 3600000
                    || activityDeadline < systime) {
                ToastUtil.showLongToast(R.string.huodong_deadline_before_starttime);
                return false;
            } else {
                // The change flag is true only when the computed end time differs from the saved
                // one. While deadlineOption is still -1, applyBeforeDays leaves the loaded value
                // in place, so the flag stays false.
                createActivity
                        .getDetail()
                        .setSignUpEndTimeModified(
                                modifyFlag
                                        && (activityDeadline != currentResponse
                                                .getSignUpEndTime()));
            }
        }
        // 收费
        String strFare = fareLimitEdit.getText().toString().trim();
        
        // The fee field uses a phone keypad, which can still produce characters such as '+' or
        // '#', so non-integer text is caught here. An empty field in a visible row is not
        // rejected; the next branch treats it as free.
        if (hideFareLayout.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(strFare) && parseCount(strFare) == null) {
            ToastUtil.showToast(R.string.play_input_ok_number);
            return false;
        }
        // A fee counts only while the fee row is visible and holds a non-zero number; anything
        // else is stored as free with fee 0. Non-numeric text stops the step before this point.
        if (hideFareLayout.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(strFare) && Integer.parseInt(strFare) != 0) {
            createActivity.getDetail().setIsfree(0);
            createActivity.getDetail().setFee(Integer.parseInt(strFare));
        } else {
            createActivity.getDetail().setIsfree(1);
            createActivity.getDetail().setFee(0);
        }
        // Compares the stored fee with the saved one: switching to free from a saved fee of 30
        // sets the flag true, while retyping 30 leaves it false.
        if (modifyFlag && (currentResponse != null)) {
            createActivity.getDetail().setFeeModified(
                    createActivity.getDetail().getFee() != currentResponse
                            .getFee());
        }
        // 人数上限
        String strNum = numLimitEdit.getText().toString().trim();
        // Same rules as the fee: a visible row with non-integer text fails, empty or 0 means no
        // cap, and anything else sets the cap. For example, "50" stores islimitmembercount 1 and
        // membercount 50.
        if (hideNumLayout.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(strNum) && parseCount(strNum) == null) {
            ToastUtil.showToast(R.string.play_input_ok_number);
            return false;
        }
        if (hideNumLayout.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(strNum) && Integer.parseInt(strNum) != 0) {
            createActivity.getDetail().setIslimitmembercount(1);
            createActivity.getDetail().setMembercount(Integer.parseInt(strNum));
        } else {
            createActivity.getDetail().setIslimitmembercount(0);
            createActivity.getDetail().setMembercount(0);
        }
        // 详细资料
        createActivity.getDetail().setDetail(detailEdit.getText().toString());
        return true;
    }
    
    /**
     * Edit-mode counterpart of the defaults: it puts the saved values into the views and the
     * shared detail. currentResponse must be set first, as bindData does before calling it.
     */
    public void fillViewsFromResponse() {
        // 修改报名方式
        signupMethodBtn
                .setText(currentResponse.getSignUpType() == 1 ? "公开报名"
                        : "仅限邀请");
        // Both the button and its row are disabled, so the sign-up method cannot be changed when
        // editing.
        signupMethodBtn.setEnabled(false);
        signupMethodLayout.setEnabled(false);
        this.createActivity.getDetail().setSignuptype(
                currentResponse.getSignUpType());
        // 报名截止时间
        signupEndBtn.setText(DateUtils.formatChineseDateTime(currentResponse
                .getSignUpEndTime()));
        // Status 2 and above locks the deadline and clears its change flag, matching the
        // status-below-2 test in collectFormData.
        if (currentResponse.getStatus() > 1) {
            signupEndBtn.setEnabled(false);
            signupEndLayout.setEnabled(false);
            this.createActivity.getDetail().setSignUpEndTimeModified(false);
        }
        // Stores the saved end time directly, so it survives when the user picks no new option and
        // applyBeforeDays returns early.
        this.createActivity.getDetail().setBeforedays(
                currentResponse.getSignUpEndTime());
        // 人数上限
        int memberCount = currentResponse.getMemberCount();
        signupNumBtn.setText(memberCount == 0 ? "不限" : "限制");
        hideNumLayout.setVisibility(memberCount == 0 ? View.GONE
                : View.VISIBLE);
        numLimitEdit.setText(memberCount == 0 ? "" : (memberCount + ""));
        // 收费
        int fee = currentResponse.getFee();
        signupFareBtn.setText(fee == 0 ? "免费" : "收费");
        hideFareLayout.setVisibility(fee == 0 ? View.GONE : View.VISIBLE);
        fareLimitEdit.setText(fee == 0 ? "" : (fee + ""));
        // 详细资料
        detailEdit.setText(currentResponse.getDetail());
        int detailLength = ContentTextUtils.getDisplayLength(detailEdit
                .getText().toString().trim());
        countTextView.setText((maxDetailLength - detailLength + 1) / 2 + " x");
    }
    
    /**
     * 初始化报名截止时间
     */
    public void initDeadlineOption() {
        // Runs only for a new activity. It picks a default option from the whole hours between
        // start and systime, and integer division truncates, so 7.9 hours counts as 7. For
        // example, 10 hours gives option 2.
        if (!modifyFlag) {
            int starttime = (int) ((Long.parseLong(createActivity.getDetail()
                    .getStarttime()) - systime) / 3600000L);// 活动开始时间与当前时间的差值（小时）
            // Under 5 hours gives option 0, 5 to 7 gives 1, 8 to 25 gives 2, and 26 or more gives
            // 3. A start already past yields a negative difference and so option 0.
            if (starttime < 5) {// 1小时
                signupEndBtn.setText("活动开始前1小时");
                deadlineOption = 0;
            } else if (5 <= starttime && starttime < 8) {// 3小时
                signupEndBtn.setText("活动开始前3小时");
                deadlineOption = 1;
            } else if (8 <= starttime && starttime < 26) {// 6小时
                signupEndBtn.setText("活动开始前6小时");
                deadlineOption = 2;
            } else if (26 <= starttime) {
                signupEndBtn.setText("活动开始前1天");// 1天
                deadlineOption = 3;
            }
            
        }
    }
    
    @Override
    protected void bindData() {
        super.bindData();
        
        // Defaults go in before the arguments are read so that edit mode can overwrite them.
        // Without arguments, systime stays 0 and modifyFlag stays false.
        resetSignupDefaults();
        
        Bundle bundle = getArguments();
        
        if (bundle != null) {
            long bundleSystime = bundle.getLong("systime");
            // A missing or zero "systime" argument falls back to the current time from XmppUtils.
            systime = bundleSystime == 0 ? XmppUtils.getCurrentTime()
                    : bundleSystime;
            modifyFlag = bundle.getBoolean("modifyFlag");
            if (modifyFlag) {
                currentResponse = (HuodongByIdRespone) getArguments()
                        .getSerializable("currentRSP");
                fillViewsFromResponse();
            }
        }
        
    }
    
    /**
     * 根据截止时间选项计算报名截止时间
     */
    public void applyBeforeDays() {
        // Maps deadlineOption to an offset in milliseconds and stores start minus offset in
        // beforedays, which therefore holds an absolute timestamp; option 2, for instance, stores
        // start - 21600000. initDeadlineOption sets only options 0 to 3, so options 4 to 7 can
        // come only from onActivityResult.
        long startTime = Long.parseLong(createActivity.getDetail()
                .getStarttime());
        long deadline;
        switch (deadlineOption) {
            case 0:
                deadline = 3600000L;
                break;
            case 1:
                deadline = 10800000L;
                break;
            case 2:
                deadline = 21600000L;
                break;
            case 3:// 1天
                deadline = 86400000L;
                break;
            case 4:// 3天
                deadline = 259200000L;
                break;
            case 5:// 1周
                deadline = 604800000L;
                break;
            case 6:// 2周
                deadline = 1209600000L;
                break;
            case 7:// 1个月
                // One month is fixed at 30 days, and the long literals keep 30 × 86400000 =
                // 2592000000 from overflowing int.
                deadline = 30L * 86400000L;
                break;
            // -1 (nothing chosen) or any unknown value returns without touching beforedays, which
            // keeps whatever it already held.
            default:
                return;
        }
        long deadLineTime = startTime - deadline;
        createActivity.getDetail().setBeforedays(deadLineTime);
    }
    
    @Override
    protected void findView(View view) {
        super.findView(view);
        // The cast ties this fragment to HuodongCreateActivity; any other host throws
        // ClassCastException here.
        createActivity = (HuodongCreateActivity) getActivity();
        signupMethodBtn = (Button) view
                .findViewById(R.id.huodong_signup_method_btn);
        signupMethodLayout = (RelativeLayout) view
                .findViewById(R.id.huodong_signup_method_layout);
        signupEndBtn = (Button) view.findViewById(R.id.huodong_signup_end_btn);
        signupEndLayout = (RelativeLayout) view
                .findViewById(R.id.signup_end_layout);
        signupNumBtn = (Button) view.findViewById(R.id.huodong_signup_num_btn);
        signupNumLayout = (RelativeLayout) view
                .findViewById(R.id.huodong_signup_num_layout);
        signupFareBtn = (Button) view
                .findViewById(R.id.huodong_signup_fare_btn);
        fareLayout = (RelativeLayout) view
                .findViewById(R.id.huodong_fare_layout);
        
        detailEdit = (MaxByteLengthEditText) view
                .findViewById(R.id.huodong_detail_edit);
        detailEdit.setMaxByteLength(maxDetailLength);
        countTextView = (TextView) view.findViewById(R.id.count_textview);
        
        numLimitEdit = (EditText) view.findViewById(R.id.num_limit_edit);
        // The phone keypad makes entry quick but does not guarantee digits, which is why
        // collectFormData checks the text with parseCount.
        numLimitEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        hideNumLayout = (LinearLayout) view.findViewById(R.id.hide_num_layout);
        
        fareLimitEdit = (EditText) view.findViewById(R.id.fare_limit_edit);
        fareLimitEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        hideFareLayout = (LinearLayout) view
                .findViewById(R.id.hide_fare_layout);
        
        createNextBtn = (Button) view.findViewById(R.id.huodong_create_next_two);
        
        protocolBox = (CheckBox) view.findViewById(R.id.huodong_protocal_box);
        protocolText = (TextView) view.findViewById(R.id.hudoong_protocal_text);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1911 is taken, and the request code is not checked. The returned label
        // goes on the button, and deadlineValue becomes the option index, defaulting to 0 when the
        // extra is absent.
        if (resultCode == 1911) {
            String strDeadtimel = data.getStringExtra("deadline");
            deadlineOption = data.getIntExtra("deadlineValue", 0);
            signupEndBtn.setText(strDeadtimel);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.huodong_signup_method_layout:
            case R.id.huodong_signup_method_btn:
                showSignupMethodDialog();
                break;
            case R.id.signup_end_layout:
            case R.id.huodong_signup_end_btn:
                // Sends the start time and systime to the chooser; its reply arrives in
                // onActivityResult.
                intent = new Intent(getActivity(), DeadlineChooseActivity.class);
                intent.putExtra("startTime",
                        createActivity.getDetail().getStarttime());
                intent.putExtra("systime", systime);
                startActivityForResult(intent, 1);
                break;
            case R.id.huodong_signup_num_layout:
            case R.id.huodong_signup_num_btn:
                // The row's visibility alone decides capped or uncapped. Showing it opens the
                // keyboard on the field; hiding it closes the keyboard but keeps the typed text,
                // which collectFormData then ignores.
                if (hideNumLayout.getVisibility() == View.GONE) {
                    signupNumBtn.setText("限制");
                    hideNumLayout.setVisibility(View.VISIBLE);
                    ActivityUtils.showSoftInput(numLimitEdit);
                } else {
                    signupNumBtn.setText("不限");
                    hideNumLayout.setVisibility(View.GONE);
                    ActivityUtils.hideSoftInput(numLimitEdit);
                }
                break;
            case R.id.hide_num_layout:
                ActivityUtils.showSoftInput(numLimitEdit);
                break;
            case R.id.huodong_fare_layout:
            case R.id.huodong_signup_fare_btn:
                // Same toggle for the fee row: hidden means free, whatever text the field still
                // holds.
                if (hideFareLayout.getVisibility() == View.GONE) {
                    signupFareBtn.setText("收费");
                    hideFareLayout.setVisibility(View.VISIBLE);
                    ActivityUtils.showSoftInput(fareLimitEdit);
                } else {
                    signupFareBtn.setText("免费");
                    hideFareLayout.setVisibility(View.GONE);
                    ActivityUtils.hideSoftInput(fareLimitEdit);
                }
                break;
            case R.id.hide_fare_layout:
                ActivityUtils.showSoftInput(fareLimitEdit);
                break;
            case R.id.huodong_create_next_two:
                goNextStep();
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_create_step_two_yoyo,
                container, false);
    }
    
    @Override
    public void onDestroy() {
        // The keyboard is hidden from detailEdit before the fragment is torn down.
        ViewUtil.hideKeyboard(detailEdit);
        super.onDestroy();
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        signupMethodBtn.setOnClickListener(this);
        signupMethodLayout.setOnClickListener(this);
        signupEndBtn.setOnClickListener(this);
        signupEndLayout.setOnClickListener(this);
        signupNumBtn.setOnClickListener(this);
        signupNumLayout.setOnClickListener(this);
        hideNumLayout.setOnClickListener(this);
        signupFareBtn.setOnClickListener(this);
        fareLayout.setOnClickListener(this);
        hideFareLayout.setOnClickListener(this);
        createNextBtn.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // The counter is attached here, after findView has set both detailEdit and countTextView.
        detailEdit.addTextChangedListener(new WordCountWatcher());
    }
    
}
