/*
 * Base screen for choosing contacts, to be subclassed. bindData decides single-check mode, asks
 * the subclass for a primary fragment and an optional secondary one, stacks both in one container
 * with the secondary hidden, and binds the horizontal strip to selectedObjects. setListener
 * attaches listener objects that work on this activity's shared selection state; it reads
 * primaryFragment, secondaryFragment and selectedAdapter, which bindData assigns, so it has to run
 * after bindData. The back key and the titlebar left button first return from the secondary
 * fragment to the primary one, and only then finish.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.adapter.SelectedMemberAdapter;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.module.friend.fragment.ChooseBaseFragment;
import net.quameto.guluguluapp.ui.HorizontalListView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;

/**
 * 组织，讨论组，群组选择联系人
 * 
 */
public abstract class ChooseOrganizationBaseActivity extends BaseActivity implements
        View.OnClickListener {

    protected Titlebar titlebar;
    protected HorizontalListView selectedListView;
    protected Button okButton;

    protected SelectedMemberAdapter selectedAdapter;
    private String okLabel;
    protected ChooseBaseFragment<?> primaryFragment;// 群组列表
    protected ChooseBaseFragment<?> secondaryFragment;// 讨论组，等
    protected ChooseContactType chooseType;

    /** 已经选中的条目 */
    protected List<Object> selectedObjects = new ArrayList<Object>();
    /**
     * Keys of the checked rows; the titlebar's right button refuses to confirm while this list is
     * empty.
     */
    public List<String> selectedUserIds = new ArrayList<String>();
    /** 可选的总数 */
    public int maxSelected = -1;
    /** 已经具备的人员数量 */
    protected int existCount;

    public abstract ChooseBaseFragment<?> createOrganizationFragment();

    public abstract ChooseBaseFragment<?> createSecondaryFragment();

    public abstract String getItemKey(AdapterView<?> adapterView,
            int position);

    /**
     * Set in bindData and read again in setListener.
     */
    boolean isSingleCheck;

    /**
     * No-op by default; subclasses build and return the result here.
     */
    protected void onConfirm(View view) {

    }

    /**
     * Both factories are called on every invocation; if both return null, nothing is committed and
     * primaryFragment stays null.
     */
    private void showFragments() {
        ChooseBaseFragment<?> f1 = createOrganizationFragment();
        ChooseBaseFragment<?> f2 = createSecondaryFragment();
        if (f1 == null && f2 == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (f1 != null) {
            primaryFragment = f1;
            ft.add(R.id.choose_organization_fragment_layout,
                    primaryFragment);
        }

        // Added to the same container and hidden at once, so the primary fragment is visible
        // first.
        if (f2 != null) {
            secondaryFragment = f2;
            ft.add(R.id.choose_organization_fragment_layout, secondaryFragment);
            ft.hide(secondaryFragment);
        }
        ft.commit();
    }

    /**
     * Needs both fragments to be non-null; its callers only call it while the secondary fragment
     * is non-null and visible.
     */
    private void showPrimaryFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(secondaryFragment);
        ft.show(primaryFragment);
        ft.commit();
    }

    @Override
    protected void bindData() {
        // These four types count as single check, which hides the selected-members strip.
        isSingleCheck = chooseType == ChooseContactType.SingleCheck
                || chooseType == ChooseContactType.GroupPurchaseSingleCheck
                || chooseType == ChooseContactType.Relay
                || chooseType == ChooseContactType.SingleCheck2;
        if (isSingleCheck) {
            findViewById(R.id.choose_organization_selected_layout).setVisibility(View.GONE);
        }
        showFragments();
        selectedAdapter = new SelectedMemberAdapter(selectedObjects);
        selectedListView.setAdapter(selectedAdapter);

        // For example, existCount 2 and maxSelected 9 show okLabel, a line break, then "2/9".
        if (maxSelected > 0) {
            updateCountText(existCount);
        }
    }

    /**
     * With maxSelected 9 and count 3 the text is okLabel, a line break and "3/9"; with no positive
     * limit, count 4 adds "4"; count 0 with no limit leaves okLabel alone.
     */
    protected void updateCountText(int count) {
        String text = okLabel;
        if (count != 0 || maxSelected > 0) {
            if (maxSelected > 0) {
                text = text + "\n" + count + "/" + maxSelected;
            } else {
                text = text + "\n" + count;
            }
        }
        okButton.setText(text);
    }

    /**
     * For example, max 9 with existCount 4 gives 5, and existCount 12 gives 0. With the default
     * max of -1 and existCount 0 it returns -1.
     */
    public int getRemainingCount() {
        if (maxSelected > 0 && existCount > maxSelected) {
            return 0;
        }
        return maxSelected - existCount;
    }

    public void setChooseType(ChooseContactType chooseType) {
        this.chooseType = chooseType;
    }

    /**
     * One callback object is shared by both fragments.
     */
    ResultCallback fragmentListener = new ContactSelectionListener(this);

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.choose_organization_titlebar);
        selectedListView = (HorizontalListView) findViewById(R.id.choose_organization_horizontalListView);
        okButton = (Button) findViewById(R.id.choose_organization_ok_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 14:// Titlebar 的左按钮
            if (secondaryFragment != null && !secondaryFragment.isHidden()) {
                showPrimaryFragment();
            } else {
                finish();
            }
            break;
        // The bottom OK button confirms without this empty check.
        case 17:// Titlebar 的右文字按钮
            if (selectedUserIds.size() == 0) {
                ToastUtil.showLongToast(R.string.choose_one_member);
            } else {
                onConfirm(v);
            }
            break;
        case R.id.choose_organization_ok_button:
            onConfirm(v);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before bindData, whose updateCountText builds on it.
        okLabel = getString(R.string.yes);
        setContentView(R.layout.activity_choose_organization_yoyo);
    }

    /**
     * The back key is consumed to return to the primary fragment while the secondary one is
     * showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && secondaryFragment != null
                && !secondaryFragment.isHidden()) {
            showPrimaryFragment();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void setListener() {
        // The "complete" button appears only for single-check types other than Relay, and starts
        // with its non-clickable text color.
        if (isSingleCheck && chooseType != ChooseContactType.Relay) {
            titlebar.setRightTextButton(getString(R.string.complete), this);
            titlebar.setRightTextButtonClickableTextColor(false);
        }
        titlebar.setLeftButtonClickListener(this);
        okButton.setOnClickListener(this);
        if (primaryFragment != null) {
            primaryFragment.setChildClickListener(new OrganizationChildClickListener(this));
            primaryFragment.setItemClickListener(new LeftListItemClickListener(this));
            primaryFragment
                    .setExtraItemClickListener(new LeftPanelItemClickListener(this));
            primaryFragment.setResultCallback(fragmentListener);

            // Tab switching through the header is wired only when a secondary fragment exists and
            // the type is not Default.
            if (chooseType != ChooseContactType.Default && secondaryFragment != null) {
                primaryFragment.setHeaderClickListener(new TabSwitchClickListener(this));
            }
        }
        if (secondaryFragment != null) {
            secondaryFragment.setResultCallback(fragmentListener);
            secondaryFragment.setItemClickListener(new RightListItemClickListener(this));
            secondaryFragment
                    .setExtraItemClickListener(new RightPanelItemClickListener(this));
        }
        selectedListView.setOnItemClickListener(new ContactItemClickListener(this));
        selectedAdapter.setCountListener(new PageLoadListener(this));
    }

}
