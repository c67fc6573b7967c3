/*
 * Member-center screen that fetches the user's membership state and shows a grade badge, a grade
 * text and a list of benefit or package rows chosen by three 0/1 flags (ordinary, identification,
 * senior). Each resume calls loadMemberRank, and applyRank takes the UserRankItem, updates and
 * saves the current user's grade, and either fills the list itself or, for the two senior
 * combinations, requests group-purchase data that applyGroupNumber passes to buildItems. The flags
 * and groupBuyingNumber stay in fields so onClick can route the upgrade, renewal, promotion and
 * package taps. Friends picked in the contact chooser are read back in onActivityResult and sent
 * with inviteFriends.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.DistributionGroupPurchaseNumberItem;
import net.quameto.guluguluapp.module.settings.entity.UserRankItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.KnowYesDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 类描述:会员简介
 */
public class MemberIntroduceActivity extends BaseActivity implements View.OnClickListener{

    //根据认证会员信息动态填充的按钮
    private Integer[] ordinaryIcons = {R.drawable.huiyuanquanxian_chuangjianquanzi,
            R.drawable.huiyuanquanxian_jiaruliangge, R.drawable.yuanxingchuanbai,
            R.drawable.huiyuanquanxian_faqihuodong, R.drawable.huiyuanquanxian_huiyuanbiaoshi};
    /**
     * Icons for the common-member rows in applyRank, matched by index to its three labels.
     */
    private Integer[] seniorIcons = {R.drawable.huiyuan_quanxian, R.drawable.huiyuan_gaoji, R.drawable.huiyuan_rongyu};
    /**
     * Four icons matched by index to the four labels of the identified-member branch in applyRank;
     * that loop runs over this array, so it must not outgrow the label array.
     */
    private Integer[] identifyIcons = {R.drawable.huiyuanquanxian_chuangjianquanzi, R.drawable.huiyuanquanxian_jiaruquanzi,
            R.drawable.yuanxingchuanbai, R.drawable.huiyuanquanxian_huiyuanbiaoshi};
    /**
     * Used by buildItems when all three flags are 1; the loop runs over the four labels and
     * indexes this array, so both must keep the same length.
     */
    private Integer[] distributionIcons = {R.drawable.huiyuan_time, R.drawable.huiyuan_quanxian, R.drawable.huiyuan_xufei, R.drawable.huiyuan_fenpei};
    /**
     * Used by buildItems for flags 1,0,1; the loop runs over these five icons and indexes the five
     * labels.
     */
    private Integer[] groupBuyingIcons = {R.drawable.huiyuan_time, R.drawable.huiyuan_quanxian, R.drawable.huiyuan_xufei, R.drawable.huiyuan_fenpei, R.drawable.huiyuan_gaoji};

    /**
     * Set by applyGroupNumber and shown in rows 0 and 3 of the package list.
     */
    private  String expireTime;
    private  String shareHint;
    private Titlebar titlebar;
    //会员等级图标和文字
    private android.widget.ImageView logoView;
    private android.widget.TextView gradeView;
    /**
     * Text of gradeView as loaded from the layout, saved in findView so applyRank can restore it
     * before choosing a branch.
     */
    private CharSequence gradeDefaultText;

    private android.widget.RelativeLayout promotionLayout;
    private android.widget.TextView gradeDataView;
    private Button renewalBtn;
    private RelativeLayout noSetmealLayout;
    ListViewWithoutScroll memberList;
    //scrollView
    private View scrollView;
    private RelativeLayout promotionBtnLayout;
    private Button upgradeBtn;

    //错误提示内容布局
    RelativeLayout mistakeLayout;

    //进入真实姓名验证
    KnowYesDialog realNameDialog;
    /**
     * Flags copied from the last UserRankItem and compared only with 0 and 1; setupList and
     * onClick read them as well as applyRank.
     */
    int isOrdinaryMember;
    int isIdentificationMember;
    int isSeniorMember;

    BottomDialog moreDialog;
    //是否购买分销套餐
    private int  buyStatus;

    /**
     * Remaining group-purchase count from applyGroupNumber; at 0 a package tap opens the purchase
     * screen, otherwise the contact chooser.
     */
    int groupBuyingNumber = 0;
    private String selectedFriends = null;
    /**
     * Limits the loading dialog to the first resume.
     */
    private boolean hasResumed = false;

    /**
     * Rows for the SimpleAdapters: each map holds an icon id under "img", a label under "type"
     * and, for package rows, a value under "data"; the list is cleared at the start of applyRank
     * and buildItems.
     */
    List<Map<String,Object>> itemList = new ArrayList<>();
    /**
     * Flags 1,0,1 give five rows and the rongyu1 badge; flags 1,1,1 give four rows and a badge
     * chosen by buyStatus (1 or 0, other values leave it as it was). Both hide the upgrade strip,
     * and any other flags leave the list empty before setupList renders it.
     */
    private void buildItems(String exipreTime,String hint) {
        itemList.clear();
        if(isOrdinaryMember == 1 && isIdentificationMember==0 && isSeniorMember==1) {
            String[] item = {getString(R.string.becomedue_time), getString(R.string.honour_authority_inquiry), getString(R.string.member_renew), getString(R.string.distribution_setmeal), getString(R.string.senior_attestation)};
            Map<String,Object> map;
            for (int i = 0; i < groupBuyingIcons.length; i++) {
                map = new HashMap<>();
                map.put("img", groupBuyingIcons[i]);
                // Only rows 0 and 3 get a "data" value; SimpleAdapter binds a missing value as
                // empty text.
                if (i == 0) {
                    map.put("data",exipreTime);
                }
                if (i == 3) {
                    map.put("data", hint);
                }
                map.put("type", item[i]);
                itemList.add(map);
            }
            logoView.setBackgroundResource(R.drawable.step_rongyu1);
            //不显示升级按钮
            gradeDataView.setText(getString(R.string.create_circle_identify_member));
            promotionBtnLayout.setVisibility(View.GONE);

        } else if(isOrdinaryMember==1 && isIdentificationMember==1 && isSeniorMember==1) {
            String[] item = {getString(R.string.becomedue_time), getString(R.string.honour_authority_inquiry), getString(R.string.member_renew), getString(R.string.distribution_setmeal)};
            Map<String,Object> map;
            if (item.length > 0) {
                for (int i = 0; i < item.length; i++) {
                    map = new HashMap<>();
                    map.put("img", distributionIcons[i]);
                    if (i == 0) {
                        map.put("data", exipreTime);
                    }
                    if (i == 3) {
                        map.put("data", hint);
                    }
                    map.put("type", item[i]);
                    itemList.add(map);
                }
            }
            if(buyStatus==1){
                logoView.setBackgroundResource(R.drawable.step_rongyu2);
            }else if(buyStatus==0){
                logoView.setBackgroundResource(R.drawable.step_rongyu3);
            }

            gradeDataView.setText(getString(R.string.create_circle_identify_member));
            //不显示升级按钮
            promotionBtnLayout.setVisibility(View.GONE);
        }
        setupList(itemList);
    }

    /**
     * Uses the two-column layout (icon and label only) and sets no item click listener, unlike
     * setupList.
     */
    private void showItems(List<Map<String, Object>> items) {
        SimpleAdapter adapter = new SimpleAdapter(getContext(), items,
                R.layout.item_img_textview_notimg_yoyo,
                new String[] { "img", "type" }, new int[] { R.id.img_setting, R.id.tv_setting });
        memberList.setDividerLineMarinLeft(ScreenUtils.dpToPx(40.0F));
        memberList.setAdapter(adapter);
        scrollView.setVisibility(View.VISIBLE);
    }


    /**
     * Takes the reply to the distributionFriends request sent by inviteFriends.
     */
    private ResponeHandler<Response> inviteHandler = new MemberIntroduceDistributeHandler(this);


     /**
     * 邀请好友
     */
     public void inviteFriends(String friends) {
         LoadingDialog.showLoading(getContext());
         Map<String, String> map = new HashMap<>();
         // friends is the comma-joined username list built in onActivityResult.
         map.put("friends", friends);
         YoYoClient.startRequestHadId(ApiConfig.distributionFriends(), map, inviteHandler);

     }

    /**
     * 显示分销套餐到期时间和剩余人数
     */
    void applyGroupNumber(DistributionGroupPurchaseNumberItem item) {
        // For a remaining number of 3, shareHint becomes "3" followed by the share_hint text and
        // groupBuyingNumber becomes 3; the expiry value is turned into a string.
        expireTime = item.getExpireTime()+"";
        shareHint = item.getRemainingNumber()+ getString(R.string.share_hint);
        groupBuyingNumber=item.getRemainingNumber();
        buildItems(expireTime,shareHint);
    }

    /**
     * 请求分销套餐是否过期等信息
     */
     public void loadGroupPurchaseInfo () {
         LoadingDialog.showLoading(getContext());
         // Sent with no parameters; groupNumberHandler takes the reply.
         YoYoClient.startRequestHadId(ApiConfig.initHonourInterface(), null, groupNumberHandler);
     }




     /**
      * Maps the flags to a grade: ordinary 0 gives the non-member list, 1,0,0 the common-member
      * list, 1,1,0 the identified list, and 1,0,1 or 1,1,1 leave the list to
      * loadGroupPurchaseInfo. After the branches the user is saved with UserDbUtils.insert and the
      * loading dialog is hidden.
      */
     void applyRank(UserRankItem item) {
         // Clears old rows and restores the grade text and data-line visibility that some branches
         // change, so a reload after a grade change starts from the same state.
         itemList.clear();
         gradeView.setText(gradeDefaultText);
         gradeDataView.setVisibility(View.VISIBLE);
         isOrdinaryMember = item.getIsOrdinaryMember();
         isIdentificationMember= item.getIsIdentificationMember();
         isSeniorMember= item.getIsSeniorMember();
         buyStatus=item.getBuyStatus();
         //填充字段
         UserItem user=XmppUtils.getCurrentUser();
         // Non-member: five benefit rows with the registration badge, no grade data line, and the
         // upgrade strip shown with the free-upgrade label.
         if(isOrdinaryMember == 0){
             //普通用户
             user.setMemberGrade(YoYoEnum.MemberGrade.CommonUser);
             user.setIsIdentified(false);
             String[] itemNames = {getString(R.string.new_manage_circle_2),getString(R.string.add_circl_5) ,getString(R.string.manage_clrcle_2),
                     getString(R.string.organization_huodong_new), getString(R.string.common_exclusive)};
             Map<String,Object> map;
             for(int j=0; j<itemNames.length; j++){
                 map = new HashMap<>();
                 map.put("img",ordinaryIcons[j]);
                 map.put("type", itemNames[j]);
                 itemList.add(map);
             }
             showItems(itemList);
             logoView.setBackgroundResource(R.drawable.step_zhuce);
             gradeView.setText(getString(R.string.not_member2));
             gradeDataView.setVisibility(View.GONE);
             promotionBtnLayout.setVisibility(View.VISIBLE);
             upgradeBtn.setText(getString(R.string.free_upgrade_member));
         } else if(isOrdinaryMember == 1 && isIdentificationMember == 0 && isSeniorMember == 0){
             //普通会员
             user.setMemberGrade(YoYoEnum.MemberGrade.CommonMember);
             String[] itemNames = {getString(R.string.authority_inquiry), getString(R.string.upgrade_senior),
                     getString(R.string.upgrade_honour)};
             Map<String,Object> map;
             // The loop runs over seniorIcons (three), and itemNames also has three entries, so the
             // two must stay the same length.
             for(int j=0; j<seniorIcons.length; j++){
                 map = new HashMap<>();
                 map.put("img",seniorIcons[j]);
                 map.put("type", itemNames[j]);
                 itemList.add(map);
             }
             // Common members go through setupList, so their rows get
             // MemberIntroduceItemClickListener; the upgrade strip is hidden.
             setupList(itemList);
             logoView.setBackgroundResource(R.drawable.step_putong);
             gradeDataView.setText(getString(R.string.create_circle_normal_member));
             promotionBtnLayout.setVisibility(View.GONE);
         }else if(isOrdinaryMember == 1 && isIdentificationMember ==1 && isSeniorMember == 0){
         //高级会员
             user.setMemberGrade(YoYoEnum.MemberGrade.CommonUser);
            user.setMemberGrade(YoYoEnum.MemberGrade.IdentifyMember);
             user.setIsIdentified(true);
             String[] itemNames = {getString(R.string.senior_circle), getString(R.string.senior_add) ,getString(R.string.senior_manage),getString(R.string.senior_characteristic)};
             Map<String,Object> map;
             // Identified members get four rows through showItems and the upgrade strip with the
             // member-upgrade label, which onClick routes to SeniorMemberExpensesActivity.
             for(int j=0; j<identifyIcons.length; j++){
                 map = new HashMap<>();
                 map.put("img",identifyIcons[j]);
                 map.put("type", itemNames[j]);
                 itemList.add(map);
             }
             showItems(itemList);
             logoView.setBackgroundResource(R.drawable.step_gaoji);
             gradeDataView.setText(getString(R.string.create_circle_advance_member));
             promotionBtnLayout.setVisibility(View.VISIBLE);
             upgradeBtn.setText(getString(R.string.member_upgrade));
         }else if(isOrdinaryMember==1 && isIdentificationMember==0 && isSeniorMember==1){
             //分销会员
             user.setMemberGrade(YoYoEnum.MemberGrade.AdvancedMember);
             user.setIsIdentified(false);
             // No rows are built here; the list waits for the group-purchase reply, which supplies
             // the expiry time and remaining count for buildItems.
             loadGroupPurchaseInfo();
         }else if(isOrdinaryMember==1 && isIdentificationMember==1 && isSeniorMember==1){
             //织友团拜拜
             user.setMemberGrade(YoYoEnum.MemberGrade.AdvancedMember);
             user.setIsIdentified(true);
             loadGroupPurchaseInfo();
         }else if(isOrdinaryMember==0 && (isIdentificationMember==1|| isSeniorMember==1)){
             scrollView.setVisibility(View.GONE);
             //普通会员数据异常
             ToastUtil.showToast(getString(R.string.member_introduce_data_abnormal));
         }
         // Runs after every branch, including those whose list is still loading.
         UserDbUtils.insert(user);
         LoadingDialog.hideLoading();
    }

    /**
     * Uses the three-column layout so "data" values show, and sets the item click listener. For
     * the two senior combinations the extra image in row 0, the expiry row, is hidden;
     * getItemView(0) needs a row, which buildItems supplies in those cases.
     */
    private void setupList(List<Map<String, Object>> items) {
        SimpleAdapter adapter = new SimpleAdapter(getContext(), items,
                R.layout.item_member_image_text2_yoyo,
                new String[] { "img", "type","data" },
                new int[] { R.id.item_image_show, R.id.item_text_show , R.id.item_textview_show});
        memberList.setDividerLineMarinLeft(ScreenUtils.dpToPx(40.0F));
        memberList.setAdapter(adapter);
        if((isOrdinaryMember == 1 && isIdentificationMember==0 && isSeniorMember==1) || (isOrdinaryMember==1 && isIdentificationMember==1 && isSeniorMember==1)){
            memberList.getItemView(0).findViewById(R.id.item_imageview_show).setVisibility(View.GONE);
        }
        memberList.setOnItemClickListener(new MemberIntroduceItemClickListener(this));
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示认证弹出框
     */
    private void showRealNameDialog() {
        // Built once and reused on later calls.
        if (realNameDialog == null) {
            realNameDialog = new KnowYesDialog(getContext());
            realNameDialog.setTitle(getString(R.string.real_name_register_hint));
            // Confirm goes to MemberIntroduceBindPhoneListener, close to
            // MemberIntroduceDismissListener.
            realNameDialog.setConfirmButton(getString(R.string.I_know), new MemberIntroduceBindPhoneListener(this));
            realNameDialog.setCloseClickListener(new MemberIntroduceDismissListener(this));
        }
        realNameDialog.show();

    }

    private void showMoreDialog(){
        if (moreDialog == null) {
            moreDialog = new BottomDialog(getContext());
            moreDialog.setOnItemClickListener(new MemberIntroduceMenuListener(this));
            // MemberIntroduceMenuListener handles taps on these three entries, in this order.
            moreDialog.setItems(new String[]{getString(R.string.adolesce_record), getString(R.string.member_authority), getString(R.string.member_way)});
        }
        moreDialog.show();
    }

    final void chooseOrganization(){
        // Opens the contact chooser in group-purchase multi-select mode with groupBuyingNumber
        // from the last applyGroupNumber; onActivityResult reads a returned user list under
        // RESULT_KEY.
        ChooseOrganizationActivity.launch(getContext(), YoYoEnum.ChooseContactType.GroupPurchaseMulCheck,
                getString(R.string.distribution_group_number),groupBuyingNumber, 1);
    }

    private ResponeHandler<UserRankItem> rankHandler = new MemberIntroduceRankHandler(this);

    public void loadMemberRank() {
        // Sent with no parameters; rankHandler takes the reply.
        YoYoClient.startRequestHadId(ApiConfig.getMemberCenter(), null, rankHandler);
    }


    private ResponeHandler<DistributionGroupPurchaseNumberItem> groupNumberHandler = new MemberIntroduceGroupNumberHandler(this);


    @Override
    protected void bindData() {
        titlebar.setTitle(getString(R.string.member_center));
        titlebar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
    }

    @Override
    protected void findView() {
        upgradeBtn = (Button)findViewById(R.id.upgrade_btn);
        //进入认证的提示条
        promotionBtnLayout = (RelativeLayout)findViewById(R.id.member_promotion_btn_text_layout);
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        memberList= (ListViewWithoutScroll) findViewById(R.id.member_introduce);
        //会员等级图标和文字
        logoView = (ImageView) findViewById(R.id.member_logo);
        gradeDataView = (TextView) findViewById(R.id.member_grade_data);
        gradeView = (TextView) findViewById(R.id.member_grade);
        gradeDefaultText = gradeView.getText();
        //续费按钮
        renewalBtn = (Button) findViewById(R.id.member_renewal_btn);
        //没有购买套餐layout
        noSetmealLayout = (RelativeLayout)findViewById(R.id.member_nothave_distribution_setmeal_relativeLayout);
        //进入认证的提示条layout
        promotionLayout = (RelativeLayout)findViewById(R.id.member_promotion_item_relativeLayout_RL01);
        scrollView = findViewById(R.id.member_introduce_scrollView);
        mistakeLayout = (RelativeLayout)findViewById(R.id.show_mistake_layout);

        memberList.setCompoundAble(false);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null intent with result code 0 and a RESULT_KEY list is used.
        if (data != null) {
            if (resultCode == 0) {
                ArrayList<UserItem> list = data.getParcelableArrayListExtra("RESULT_KEY");
                if (list != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    int length = list.size();
                    if (length > 0) {
                        // Joins usernames with commas and no trailing comma, so users a, b and c
                        // give "a,b,c"; an empty list sends nothing, and the empty check only
                        // fires for one user with an empty username.
                        for (int i = 0; i < length - 1; i++) {
                            stringBuilder.append(list.get(i).getUsername()).append(",");
                        }
                        selectedFriends = stringBuilder.append(list.get(length - 1).getUsername()).toString();
                        if ("".equals(selectedFriends)) {
                            ToastUtil.showToast(getString(R.string.not_choose_friend));
                        } else {
                            inviteFriends(selectedFriends);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle for each click; only the package case puts entries in it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case 14:
                finish();
                break;
            case 16:
                showMoreDialog();
                break;
            //续费按钮
            case R.id.member_renewal_btn:
                ActivityLauncher.startActivityWithBundle(this, SeniorMemberExpensesActivity.class,false,bundle);
                break;
            case R.id.member_nothave_distribution_setmeal_relativeLayout:
                // With no remaining count the tap opens the group-buying offer screen, marked by
                // the name and memberGroupBuying entries; otherwise it opens the contact chooser.
                if(groupBuyingNumber == 0){
                    bundle.putString("name","groupbuying");
                    bundle.putString("memberGroupBuying","memberGroupBuying");
                    ActivityLauncher.startActivityWithBundle(this, SeniorMemberSetmealGroupbuyingPreferentialActivity.class,false,bundle);
                }else {
                    chooseOrganization();
                }
                break;
            case R.id.member_promotion_item_relativeLayout_RL01:
                // Only flags 0,0,0 and 1,0,0 act here: the first shows the real-name dialog, the
                // second opens identity attestation; other states ignore the tap.
                if(isOrdinaryMember == 0 && isIdentificationMember == 0 && isSeniorMember == 0){
                    showRealNameDialog();
                }else if(isOrdinaryMember == 1 && isIdentificationMember == 0 && isSeniorMember==0){
                    ActivityLauncher.startActivityWithBundle(this, StatusAttestationActivity.class, false, bundle);
                }
                break;
            case R.id.upgrade_btn:
                // Flags 0,0,0 get the real-name dialog and 1,1,0 the senior expenses screen,
                // matching the free-upgrade and member-upgrade labels set in applyRank.
                if(isOrdinaryMember == 0 && isIdentificationMember == 0 && isSeniorMember == 0){
                    showRealNameDialog();
                }else if(isOrdinaryMember ==  1 &&  isIdentificationMember == 1 &&  isSeniorMember == 0) {
                    ActivityLauncher.startActivity(this, SeniorMemberExpensesActivity.class);
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reaname_identification_introduce_yoyo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading shows only on the first resume, but the rank is reloaded on every resume, so
        // state changed in screens opened from here is picked up on return.
        if (hasResumed == false) {
            LoadingDialog.showLoading(getContext());
            hasResumed = true;
        }
        loadMemberRank();
    }

    @Override
    protected void setListener() {
        // The activity itself handles title bar, promotion, renewal, package and upgrade clicks in
        // onClick.
        titlebar.setLeftButtonClickListener(this);
        titlebar.setRightButtonClickListener(this);
        promotionLayout.setOnClickListener(this);
        renewalBtn.setOnClickListener(this);
        noSetmealLayout.setOnClickListener(this);
        upgradeBtn.setOnClickListener(this);
    }
}
