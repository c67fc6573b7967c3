/*
 * Abstract screen for picking one contact from a member list passed in the intent and then acting
 * on that contact. The picker is started with request code 30. Its first returned item becomes
 * selectedUser and is shown in the view with the subclass's action type. Clicks are dispatched by
 * view id to finish the screen, open the picker, or submit. Submit reaches buttonClick only after
 * a user has been picked; otherwise it shows the hint as a toast. Subclasses supply getActionType
 * and override buttonClick, which is empty here.
 */
package net.quameto.guluguluapp.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.TuixiuView;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public abstract class TuiXiuActivity extends BaseActivity implements View.OnClickListener {
    
    public Titlebar    titlebar;
    
    public TuixiuView  tuixiuView;
    
    public CharSequence title;
    
    /** 可选联系人 */
    public ArrayList<UserItem> members;
    
    public UserItem    selectedUser;
    
    public String      hintText;   // 在点击按钮的时候要提示选择的用户,如果不提示就传null

    /**
     * Passed to the view together with the chosen user, so the displayed action comes from the
     * subclass.
     */
    public abstract String getActionType();
    
    public void showSelectedUser(UserItem user) {
        tuixiuView.setUserInfo(user.getPortraitUrl(), user.getNickname(), getActionType());
    }
    
    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle(title);
    }
    
    public void buttonClick(View view) {
    
    }
    
    public void choosePeopleClick(View view) {
        // Request code 30 links this picker to the matching case in onActivityResult. The member
        // list limits the choices, and hintText is passed along.
        ChooseOrganizationActivity.launchWithUserItems(getContext(), YoYoEnum.ChooseContactType.SingleCheck,
                this.hintText, 1, members, 30);
    }
    
    @Override
    protected void findView() {
        titlebar = (Titlebar)findViewById(R.id.tuixiu_titlebar);
        tuixiuView = (TuixiuView)findViewById(R.id.tuixiu_tuixiuview);
    }
    
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Stays null when the caller passed no members extra.
        members = intent.getParcelableArrayListExtra("members");
    }
    
    protected void handleButtonClick(View view) {
        if (selectedUser == null) {
            // A null hintText makes the click silent, with no toast.
            if (hintText != null) {
                ToastUtil.showToast("请" + hintText);
            }
            return;
        }
        buttonClick(view);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 30:
                // A picker that returns no data, or an empty list, leaves the current selection
                // unchanged.
                if (data != null) {
                    ArrayList<UserItem> result = data.getParcelableArrayListExtra("RESULT_KEY");
                    if (result != null && result.size() != 0) {
                        // Only the first item is kept, matching the single-check picker.
                        selectedUser = result.get(0);
                        showSelectedUser(selectedUser);
                    }
                }
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onClick(View view) {
        // Cases compare the literal ids 14, 1 and 4 against the clicked view; any other id is
        // ignored.
        switch (view.getId()) {
            case 14:
                finish();
                break;
            case 1:
                choosePeopleClick(view);
                break;
            case 4:
                handleButtonClick(view);
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuixiu_yoyo);
    }
    
    @Override
    protected void setListener() {
        super.setListener();
        // The title bar, header image and submit button all use this activity as their listener,
        // and onClick tells them apart by id.
        titlebar.setLeftButtonClickListener(this);
        tuixiuView.headerImage.setOnClickListener(this);
        tuixiuView.submitButton.setOnClickListener(this);
    }
}
