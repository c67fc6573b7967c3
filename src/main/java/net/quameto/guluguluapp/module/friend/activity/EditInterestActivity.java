/*
 * Lets the user pick interest labels by browsing a category grid, opening a dialog of each
 * category's children and toggling them into a shared interestItems list, then sending the chosen
 * ids to the server. The intent extras choose one of three modes. Choose mode (startForResult)
 * caps the list at 10 and hands it back through setResult. Register mode needs at least 3 labels
 * before the right button saves. Edit mode saves when the left button is used and broadcasts the
 * new list. labelsChanged records any add or remove and gates both saving and the right button,
 * and one responseHandler serves both the category load and the save.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.InterestAdapter;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.ui.InterestEditDialog;
import net.quameto.guluguluapp.ui.InterestLabelView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 添加，删除兴趣爱好并且提交到服务器的activity
 */
public class EditInterestActivity extends TitlebarBaseActivity implements AdapterView.OnItemClickListener {
    private InterestLabelView labelView;
    private GridView gridView;
    /**适配器 */
    InterestAdapter gridAdapter;
    /**
     * Created lazily by showLabelPopup and reused for every category after that.
     */
    private InterestEditDialog labelPopup;
    /**最少、最多的个数*/
    private int maxMinLabels = 3, maxLabels = 20;
    /**存放所有的兴趣爱好的结果*/
    protected ArrayList<InterestItem> interestItems;
    /**是否从注册界面过来*/
    boolean isFromRegister;
    /**是否是选择标签模式*/
    private boolean isChooseLabel;
    /**兴趣内容是否变化过*/
    boolean labelsChanged = false;
    /**当前页面是否需要发送广播*/
    boolean needSaveResult = false;
    /**
     * Marker params: each maps to itself and is sent only with its own request, parentKey by
     * loadLabels and saveLabelKey by saveLabels.
     */
    String parentKey = "[parent]";
    String saveLabelKey = "[saveLable]";
    /**
     * @param requestCode ：通过startActivityForResult启动时需指定请求码
     */
    public static void startForResult(Activity activity, ArrayList<InterestItem> interestItems, int requestCode) {
        Intent intent = new Intent(activity, EditInterestActivity.class);
        if (interestItems != null) {
            intent.putExtra("interestItems", interestItems);
        }
        // This extra puts the screen into choose mode, where finish returns the list through
        // setResult instead of a save.
        intent.putExtra("isChooseLabel", true);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void start(Context context, ArrayList<InterestItem> interestItems, boolean isFromRegister,
            OauthAttestationInfo attestationInfo) {
        Intent intent = new Intent(context, EditInterestActivity.class);
        if (interestItems != null) {
            intent.putExtra("interestItems", interestItems);
        }
        intent.putExtra("isFromRegister", isFromRegister);
        // The attestation info is attached only when isTrue() holds; otherwise onCreate reads
        // null.
        if (attestationInfo != null && attestationInfo.isTrue()) {
            intent.putExtra("oauthAttestationInfo", attestationInfo);
        }
        context.startActivity(intent);
    }

    /** 把标签完成的list弹出现实出来 */
    private void showLabelPopup(List<InterestItem> labelData) {
        /** 把所有标签显示出来 */
        if (labelPopup == null) {
            // The activity listens on the dialog's grid, so dialog taps arrive in onItemClick with
            // that grid as parent.
            labelPopup = new InterestEditDialog(this);
            labelPopup.getGridView().setOnItemClickListener(this);
        }
        labelPopup.setInterests(labelData, interestItems);

    }

    /**添加一个兴趣爱好*/
    private void addLabel(InterestItem item) {
        // The limit check comes first: with 20 items in edit mode, or 10 in choose mode, the toast
        // shows and nothing is added.
        if (interestItems != null && interestItems.size() >= maxLabels) {
            ToastUtil.showToast(isChooseLabel ? R.string.maximum_add_10_gulu_label_toast
                    : R.string.maximum_add_20_impression_toast);
            return;
        } else if (item != null && labelPopup != null) {
            labelsChanged = true;
            interestItems.add(item);
            labelView.setLabels(interestItems);
            labelPopup.getAdapter().notifyDataSetChanged();
            updateRightButton();
        }
    }

    /** 删除个兴趣爱好
     * @param id ： 兴趣爱好id
     * */
    private void removeLabel(String id) {
        // labelView is updated first, even when the id is null or not in the list.
        labelView.removeLabel(id);
        if (interestItems != null && id != null) {
            // Marks the list as changed before searching, so an id that matches nothing still
            // counts as a change.
            labelsChanged = true;
            for (int index = 0; index < interestItems.size(); index++) {
                if (id.equals(interestItems.get(index).getId())) {
                    // Only the first item with a matching id is removed; the break also stops the
                    // loop right after the removal.
                    interestItems.remove(index);
                    break;
                }
            }
            if (labelPopup != null) {
                labelPopup.getAdapter().notifyDataSetChanged();
            }
            updateRightButton();
        }
    }
    /**更新标题栏右边按钮的状态 */
    private void updateRightButton() {
        // Register mode needs a change and at least maxMinLabels items: 2 changed items leave the
        // button disabled, while 3 enable it. Other modes enable it after any change.
        boolean enable = ((isFromRegister && interestItems.size() >= maxMinLabels && labelsChanged) || (!isFromRegister && labelsChanged));
        titlebar.setRightTextButtonClickableTextColor(enable);
    }

    /**
     * Requests the category tree with the cache flag set to 1; the reply goes to responseHandler.
     */
    public void loadLabels() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("[isNeedCache]", "1");
        requestParams.put(parentKey, parentKey);
        requestParams.put("type", "1");
        YoYoClient.startRequestHadId(ApiConfig.getAllLabels(), requestParams, responseHandler);
    }

    /**保存兴趣爱好到服务器*/
    public void saveLabels() {
        // Nothing is sent while labelsChanged is false, so an untouched list never reaches the
        // server.
        if (labelsChanged) {
            Map<String, String> requestParams = new HashMap<String, String>();
            StringBuilder labelBuilder = new StringBuilder();
            // Joins the ids with ContentTextUtils.COMMA and no trailing separator, so ids a, b, c
            // become a COMMA b COMMA c; an empty list sends an empty labelId.
            for (int i = 0; i < interestItems.size(); i++) {
                labelBuilder.append(interestItems.get(i).getId());
                if (i != interestItems.size() - 1) {
                    labelBuilder.append(ContentTextUtils.COMMA);
                }
            }
            // type is 1 when coming from registration and 2 otherwise.
            requestParams.put("type", isFromRegister ? "1" : "2");
            requestParams.put("labelId", labelBuilder.toString());
            requestParams.put(saveLabelKey, saveLabelKey);
            YoYoClient.startRequestHadId(ApiConfig.addUserLabel(), requestParams, responseHandler);
        }
    }
    /**
     * Created with this activity during construction and shared by loadLabels and saveLabels.
     */
    ResponeHandler<InterestResponse> responseHandler = new EditInterestResponseHandler(this);
    
    @Override
    protected void bindData() {
        super.bindData();
        // Choose mode takes precedence over register mode when picking the title.
        int titleid = isChooseLabel ? R.string.gulu_label : (isFromRegister ? R.string.add_interest : R.string.edit_interest);
        titlebar.setTitle(titleid);
        gridAdapter = new InterestAdapter(1);
        gridView.setAdapter(gridAdapter);
        loadLabels();
    }

    @Override
    protected void findView() {
        super.findView();
        labelView = ((InterestLabelView) findViewById(R.id.interest_label));
        gridView = ((GridView) findViewById(R.id.interest_gridView));
        // interestItems is already non-null here because onCreate fills it before calling
        // setContentView.
        labelView.setLabels(interestItems);
        TextView tips = (TextView) findViewById(R.id.interest_count_hint);
        tips.setText(isChooseLabel ? R.string.can_add_10_gulu_label : R.string.can_add_20_interent);
    }

    @Override
    public void finish() {
        Intent intent = null;
        String actionKey = null;
        // needSaveResult is set only by the left button in edit mode, after a save was started.
        if (needSaveResult) {
            BroadcastUtil.sendBroadcast(getContext(), BroadcastActions.getNotifyInterentChanged());
        }
        // Choose mode hands the list back as the activity result. Edit mode, after a save,
        // broadcasts it under the interest-changed action, using that same action string as the
        // extra key. Register mode without a save sends neither.
        if (needSaveResult || isChooseLabel) {
            intent = new Intent(actionKey = BroadcastActions.getInterentChangedActionKey());
            intent.putParcelableArrayListExtra(actionKey, interestItems);
            if (isChooseLabel) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                sendBroadcast(intent);
            }
        }
        super.finish();
    }

    /**标题 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 14: // 标题栏左侧按钮 (Titlebar gives it id 14)
                
                // In register mode the left button does nothing, so the screen is not closed this
                // way.
                if (!isFromRegister) {
                    // The save request is started before finish, so the list is sent even though
                    // the screen closes.
                    if (!isChooseLabel && labelsChanged) {
                        needSaveResult = true;
                        saveLabels();
                    }
                    finish();
                }
                break;
            case 17: // the Titlebar's right text button
                if (isFromRegister) {
                    // Fewer than maxMinLabels (3) labels in register mode shows a toast and stops
                    // here.
                    if (interestItems != null && interestItems.size() < maxMinLabels) {
                        ToastUtil.showToast(R.string.min_add_3_impression_toast);
                        return;
                    }
                }
                // The loading dialog appears only when a save is actually sent.
                if (labelsChanged) {
                    LoadingDialog.showLoading(getContext());
                    saveLabels();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interestItems = getIntent().getParcelableArrayListExtra("interestItems");
        // Without the extra an empty list is made, so later size checks never see null.
        if (interestItems == null) {
            interestItems = new ArrayList<InterestItem>();
        }
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        isChooseLabel = getIntent().getBooleanExtra("isChooseLabel", false);
        // Choose mode lowers the cap from 20 to 10.
        if (isChooseLabel) {
            maxLabels = 10;
        }
        attestationInfo = (OauthAttestationInfo) getIntent().getSerializableExtra("oauthAttestationInfo");
        if (isFromRegister) {
                setContentViewWithoutCheck(R.layout.activity_edit_interest);
        } else {
            setContentView(R.layout.activity_edit_interest);
        }
        // The right button starts disabled until updateRightButton sees a change.
        titlebar.setRightTextButtonClickableTextColor(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null parent is treated as a tap on a chosen label; the view's tag must hold its
        // InterestItem, which is then removed.
        if (parent == null) {// 删除兴趣爱好
            if(view != null && view.getTag() != null){
            InterestItem item = (InterestItem)view.getTag();
            removeLabel(item.getId());
        }
        } else if (gridView == parent) { /** 点击添加标签 */
            // A tap on a category opens the dialog with that category's children.
            InterestItem child = gridAdapter.getItems().get(position);
            showLabelPopup(child.getChild());
        } else {
            if (labelPopup != null && parent == labelPopup.getGridView()) {
                InterestItem item = labelPopup.getItem(position);
                if (item != null) {
                    // A dialog tap toggles the item: a selected item is removed and an unselected
                    // one is added, subject to the maxLabels cap.
                    if (item.isSelected()) {
                        removeLabel(item.getId());
                    } else {
                        addLabel(item);
                    }
                }
            }

        }
    }
    /**
     * Read from the intent in onCreate; it is null unless start passed one whose isTrue() held.
     */
    OauthAttestationInfo attestationInfo;

    @Override
    protected void setListener() {
        // Register mode blanks the left button image with a transparent color and skips the base
        // listener setup.
        if (isFromRegister) {
                titlebar.getLeftBtn().setImageResource(R.color.transparent);
        } else {
            super.setListener();
        }
        gridView.setOnItemClickListener(this);
        labelView.setOnItemClickListener(this);
        // Choose mode gets no right text button, so its list leaves only through finish.
        if (!isChooseLabel) {
            // 右边按钮
            String rightTxt = isFromRegister ? getString(R.string.next_step) : getString(R.string.complete);
            titlebar.setRightTextButton(rightTxt, this);
        }
    }
}
