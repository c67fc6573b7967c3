/*
 * Runs the two-step wizard that creates or modifies an activity inside a circle. The intent sets
 * the mode and the circle, and in modify mode it also carries the earlier server response.
 * bindData builds both step fragments, gives them one shared argument bundle and places them in a
 * pager that cannot be swiped. Results from child screens go to one of the fragments, chosen by
 * result and request code. Back moves from the second page to the first before it asks to give up.
 * The detail bean holds the circle id and the poster URL.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.huodong.fragment.CreateStepOneFragment;
import net.quameto.guluguluapp.module.huodong.fragment.CreateStepTwoFragment;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CutImageType;

public class HuodongCreateActivity extends BaseActivity implements View.OnClickListener {

    private Titlebar titlebar;
    private TabPagerView tabPager;
    private CreateStepOneFragment stepOneFragment;
    private CreateStepTwoFragment stepTwoFragment;
    private boolean modifyMode;
    private List<Fragment> fragments;
    /**
     * Created at the end of bindData, so getDetail and setPosterUrl need bindData to have run
     * first.
     */
    private HuodongDetailBean detail;
    private String circleId;
    private HuodongByIdRespone response;
    YesNoDialog dialog;
    /**
     * Index of the visible page, used by handleBack; switchPage does not change it.
     */
    int currentStep = 0;
    /**
     * Server time passed to both fragments; set to the current time when the intent has none.
     */
    private long systime = 0;
    /**
     * Values 1 and 2 pick the analytics codes; 0 means no circle type, and then no event is
     * logged.
     */
    private int circleType = 0;
    private int mode = 0;

    /**
     * MODIFY and CREATE are the two possible values of mode, chosen from the modify_flag extra.
     */
    static interface Intention {
        int MODIFY = 0x01;
        int CREATE = 0x00;
    }

    /**
     * Sets the analytics event for a page in modify mode, only for step 0 or 1 with circle type 1
     * or 2; any other step or type sets no event.
     */
    private void setModifyEvent(int step, int circleType) {
        switch (step) {
        case 0:
            if (circleType > 0) {
                if (circleType == 1) {
                    setEventCode(EventCodes.gzqHdA010);
                } else if (circleType == 2) {
                    setEventCode(EventCodes.srqHdA010);
                }
            }
            break;
        case 1:
            if (circleType > 0) {
                if (circleType == 1) {
                    setEventCode(EventCodes.gzqHdA011);
                } else if (circleType == 2) {
                    setEventCode(EventCodes.srqHdA011);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Works like setModifyEvent but uses the create-mode event codes.
     */
    private void setCreateEvent(int step, int circleType) {
        switch (step) {
        case 0:
            if (circleType > 0) {
                if (circleType == 1) {
                    setEventCode(EventCodes.gzqZzhdA013);
                } else if (circleType == 2) {
                    setEventCode(EventCodes.srqZzhdA013);
                }
            }
            break;
        case 1:
            if (circleType > 0) {
                if (circleType == 1) {
                    setEventCode(EventCodes.gzqZzhdA014);
                } else if (circleType == 2) {
                    setEventCode(EventCodes.srqZzhdA014);
                }
            }
            break;
        default:
            break;
        }
    }

    private void applyImage(String imagePath) {

        // A null path leaves the poster as it was.
        if (imagePath != null) {
            stepOneFragment.setPosterImage(imagePath);
        }
    }

    /**
     * On the first page back asks the user to give up. On the second page it returns to the first
     * page and logs that page's event.
     */
    private void handleBack() {
        if (currentStep == 0) {
            showGiveUpDialog();
        } else {
            switchPage(0);
        }

    }

    /**
     * 让用户确认是否放弃创建活动
     */
    private void showGiveUpDialog() {
        // The dialog is built once and reused, and only its text is refreshed on each show.
        if (dialog == null) {
            dialog = new YesNoDialog(this);
            dialog.setNoButton("取消", new DismissDialogListener(this));
            dialog.setYesButton("确认", new DismissAndBackListener(this));
        }
        String content = getString(R.string.give_up_create_activity);
        String updateString = content;
        if (modifyMode) {
            // The resource text takes one %s, filled with the verb for the current mode.
            updateString = String.format(content, "修改");
        } else {
            updateString = String.format(content, "创建");
        }

        dialog.setContent(updateString);
        dialog.show();

    }

    public HuodongDetailBean getDetail() {
        return detail;
    }

    public void switchPage(int item) {
        // The event for the target page is logged before switching, so each page change is tracked
        // for its mode.
        if (mode == Intention.MODIFY) {
            setModifyEvent(item, circleType);

        } else if (mode == Intention.CREATE) {
            setCreateEvent(item, circleType);
        }
        tabPager.setCurrentPage(item);
    }

    public void setPosterUrl(String posterUrl) {
        // Throws NullPointerException if called before bindData has created detail.
        detail.setPosterurl(posterUrl);
    }

    public void refreshStepTwo() {
        // Other code calls this to make step two rebuild its deadline options.
        stepTwoFragment.initDeadlineOption();
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (circleType > 0) {
            // Stores the circle type as a string user preference and logs the first page's event.
            AppPrefs.setUserString("circleType", circleType + "");
            if (mode == Intention.MODIFY) {
                setModifyEvent(0, circleType);
            } else if (mode == Intention.CREATE) {
                setCreateEvent(0, circleType);
            }
        }
        titlebar.setTitle(modifyMode ? "修改活动" : "发起活动");
        stepOneFragment = new CreateStepOneFragment();
        stepTwoFragment = new CreateStepTwoFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(stepOneFragment);
        fragments.add(stepTwoFragment);

        // One Bundle instance serves both fragments. The modify extras go in only in modify mode,
        // so in create mode the bundle carries systime alone.
        Bundle bundle = new Bundle();
        bundle.putLong("systime", systime);
        if (modifyMode) {
            bundle.putBoolean("modifyFlag", modifyMode);
            bundle.putSerializable("currentRSP", response);

        }
        // Arguments must be set before the fragments go into the pager.
        stepOneFragment.setArguments(bundle);
        stepTwoFragment.setArguments(bundle);
        tabPager.setFragments(getSupportFragmentManager(), fragments);
        detail = new HuodongDetailBean();
        detail.setCircleid(circleId);

    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        tabPager = (TabPagerView) findViewById(R.id.huodong_container);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // getExtras returns null when the intent has no extras, and the currentRSP read below
        // would then throw; callers must send extras.
        Bundle bundle = intent.getExtras();
        modifyMode = intent.getBooleanExtra("modify_flag", false);
        if (modifyMode) {
            mode = Intention.MODIFY;
        } else {
            mode = Intention.CREATE;
        }
        circleId = intent.getStringExtra("circleid");
        circleType = intent.getIntExtra(CircleConstants.circleTypeKey, 0);
        // If currentRSP is absent, response stays null; it reaches the fragments only in modify
        // mode.
        response = (HuodongByIdRespone) bundle.getSerializable("currentRSP");
        systime = intent.getLongExtra("systime", XmppUtils.getCurrentTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The order of these branches matters. A result code of 1911 with data goes to step two
        // whatever the request code is. Request codes 1 and 2304 are checked before RESULT_OK, and
        // only after that does an OK result reach step one. So an OK result for request 1 sets the
        // address and never reaches step one's handler.
        if (resultCode == 1911 && data != null) {
            stepTwoFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == (1) && (data != null)) {
            // Missing coordinates become 0.
            double datax = data.getDoubleExtra("addresslocationx", 0);
            double datay = data.getDoubleExtra("addresslocationy", 0);
            stepOneFragment.setAddressLocation(datax, datay);
        } else if (requestCode == 2304 && data != null) {
            String cityId = data.getStringExtra("city");
            stepOneFragment.setCity(cityId);
        } else if (resultCode == RESULT_OK && data != null) {
            stepOneFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            // Every other case, including results with no data, is handled as an image pick or
            // crop; a path that comes back null changes nothing.
            String imagePath = ImagePickerUtil.getImagePathFromResult(getContext(), requestCode, resultCode, data,
                    MultimediaUtil.getUri(), CutImageType.HuodongPortrait);
            applyImage(imagePath);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // setListener wires the title bar's left button to this listener; only the view with id 14
        // runs handleBack.
        case 14:
            handleBack();
            break;

        default:
            break;
        }

    }

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_create_frame_yoyo);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here and sent to handleBack instead of closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            handleBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An image result can also arrive as a new intent, and its path reaches the poster the
        // same way.
        String imagePath = ImagePickerUtil.getImagePathFromResult(getContext(), intent, MultimediaUtil.getUri(),
                CutImageType.HuodongPortrait);
        applyImage(imagePath);

    }

    /**
     * Because super is not called, the framework saves no view or fragment state for this
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // do nothing
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        // Swiping is turned off, so pages change only through setCurrentPage calls such as the one
        // in switchPage.
        tabPager.setSlipPagingAble(false);
        // Page selections are reported to TabPageSelectListener, which is bound to this activity.
        tabPager.setOnTabPageChangeListener(new TabPageSelectListener(this));

    }

}
