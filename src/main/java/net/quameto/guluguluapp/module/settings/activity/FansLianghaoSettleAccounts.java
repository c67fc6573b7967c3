/*
 * Shows a checkout list for a fans pretty number in a circle, and the buy button sends either a
 * free-claim request or an order-creation request. getIntentData copies the circle, number, both
 * prices, identification and isUsePrettyNo out of the extras and builds three label-value arrays
 * from them. bindData then reads the user's member grade, sets the title, the fans-number notice
 * and the button text, and calls setupListView. fillPriceItems chooses which value array and which
 * string-array labels make up the rows, and setupListView styles rows 2 and 3 to match that
 * choice, so the two branch sets must stay in step. Server replies go to handler objects built
 * with this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 选择和改变粉丝靓号结算页面
 */
public class FansLianghaoSettleAccounts extends BaseActivity implements View.OnClickListener {

    private ListViewWithoutScroll listView;
    private Titlebar titlebar;
    private Button buyButton;
    // 已用粉丝靓号布局
    private RelativeLayout fansLayout;
    // 已用粉丝靓号
    private TextView explainText;
    // 粉丝靓号buyObjModelId
    private String prettyFansNoId;
    // 圈ID
    private String circleId;
    // 圈名
    private String circleName;
    // 靓号
    String motionlessNumber;
    // 优惠价格
    private double preferentialPrice;
    // 现价
    double price;
    // 0:普通 1:荣誉 3：尊享
    private int identification = 0;
    // 用户已使用的粉丝号
    private int userFansNo = -1;
    String orderNo;
    // 粉丝靓号
    private String[] commonPriceValues;
    /**
     * Four values: circle name, number, the current price and then the preferential price;
     * setupListView touches item 3 only when this array is the one shown.
     */
    private String[] honourPriceValues;
    /**
     * Holds the same three values as commonPriceValues, but fillPriceItems pairs them with the
     * special-member labels.
     */
    private String[] specialPriceValues;

    // 是否使用粉丝靓号
    private int isUsePrettyNo;
    // 会员等级
    private int memberGrade = 0;

    /**
     * Read once when the activity object is created; bindData takes memberGrade from it.
     */
    private UserItem currentUser = XmppUtils.getCurrentUser();

    /**
     * Receives the reply to the free pretty-number request sent by requestPrettyFansNo.
     */
    private ResponeHandler<Response> prettyNoHandler =  new PurchaseFansResponseHandler(FansLianghaoSettleAccounts.this);

    /**
     * Receives the reply to the order created by requestPurchase.
     */
    private ResponeHandler<payOrderFormEstablishItem> orderHandler = new PayOrderFormHandler(FansLianghaoSettleAccounts.this);

    Handler handler = new PurchaseResultHandler(FansLianghaoSettleAccounts.this);

    /**
     * 底层数据填充
     */
    private void setupListView() {
        // Each row map supplies "name" to title_txt and "value" to price_end_txt, in the order
        // fillPriceItems added them.
        SimpleAdapter mAdapter = new SimpleAdapter(getContext(),
                buildPriceItems(), R.layout.item_lianghao_settle_accounts_yoyo,
                new String[]{"name", "value"}, new int[]{
                R.id.title_txt, R.id.price_end_txt});

        listView.setSelectorAble(false);
        listView.setHeaderDividersEnabled(false);
        listView.setShortFooterDividersEnabled(true);
        listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(5.0F));
        listView.setAdapter(mAdapter);

        // These tests mirror fillPriceItems. The first two cases are exactly the four-row honour
        // layout, where row 2 (full price) shows lianghao_view and row 3 (preferential price) is
        // coloured. Identification 3 has three rows, so its price is row 2. Every other case is a
        // three-row common list with lianghao_view hidden on row 2, so both methods must change
        // together.
        if (identification == 0 && memberGrade == 4
                && preferentialPrice != price) {
            // 更换靓号
            listView.getItemView(2).findViewById(R.id.lianghao_view)
                    .setVisibility(View.VISIBLE);
            ((TextView) (listView.getItemView(3))
                    .findViewById(R.id.price_end_txt)).setTextColor(getResources()
                    .getColor(R.color.cl_b80808));
        } else if (identification == 1 && memberGrade == 4) {
            // 已有会员
            listView.getItemView(2).findViewById(R.id.lianghao_view)
                    .setVisibility(View.VISIBLE);
            ((TextView) (listView.getItemView(3))
                    .findViewById(R.id.price_end_txt)).setTextColor(getResources()
                    .getColor(R.color.cl_b80808));
        } else if (identification == 3) {
            ((TextView) (listView.getItemView(2))
                    .findViewById(R.id.price_end_txt)).setTextColor(getResources()
                    .getColor(R.color.cl_b80808));
        } else {
            listView.getItemView(2).findViewById(R.id.lianghao_view)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * 订单及支付生成
     * 
     * @param type
     *            订单类型
     * @param objectId
     *            购买的id
     * @param friends
     *            赠与的好友
     */
    private void requestPurchase(int type, String objectId, String friends) {
        // The loading dialog is shown only on this order path; requestPrettyFansNo sends its
        // request without one.
        LoadingDialog.showLoading(getContext());
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type + "");
        map.put("objectId", objectId);
        // The friends argument is not used: the request always carries an empty friends value.
        map.put("friends", "");
        map.put("circleId", circleId);
        YoYoClient.startRequestHadId(ApiConfig.createOrder(),
                map, orderHandler);
    }

    /**
     * list填充数据
     * 
     * @return
     */
    private List<? extends Map<String, ?>> buildPriceItems() {
        List<Map<String, Object>> priceValues = new ArrayList<Map<String, Object>>();

        fillPriceItems(isUsePrettyNo, identification, priceValues);

        return priceValues;
    }

    /**
     * Appends one name-value map per entry of the chosen value array and takes labels from the
     * matching string array by the same index, so each label array needs at least as many entries
     * as its value array. The isUsePrettyNo argument is not read, and memberGrade and the prices
     * come from fields. Example: identification 0, memberGrade 4, price 30.0 and preferentialPrice
     * 20.0 give four rows whose values are the circle name, the number, "￥30.0" and "￥20.0".
     */
    public void fillPriceItems(int isUsePrettyNo, int identification,
            List<Map<String, Object>> priceValues) {
        if (identification == 0) { // 更换和赠送普通粉丝
            // Honour pricing applies only when the two prices differ; with equal prices an honour
            // member gets the three-row common list.
            if (memberGrade == 4 && preferentialPrice != price) { // 为荣耀会员时优惠

                String[] honourStrings = getContext().getResources()
                        .getStringArray(R.array.fans_lianghao_honour_member_enjoyable);
                for (int i = 0; i < honourPriceValues.length; i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("name", honourStrings[i]);
                    item.put("value", honourPriceValues[i]);
                    priceValues.add(item);
                }

            } else { // 全价

                String[] commonStrings = getContext().getResources()
                        .getStringArray(R.array.fans_lianghao_common_leaguer_price);
                for (int i = 0; i < commonPriceValues.length; i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("name", commonStrings[i]);
                    item.put("value", commonPriceValues[i]);
                    priceValues.add(item);
                }


            }
        } else if (identification == 1) { // 开通和赠送荣耀会员
            // Unlike identification 0, an honour member gets the four-row list here even when both
            // prices are equal.
            if (memberGrade == 4) { // 为荣耀会员时优惠

                String[] honourStrings = getContext().getResources()
                        .getStringArray(R.array.fans_lianghao_honour_member_enjoyable);
                for (int i = 0; i < honourPriceValues.length; i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("name", honourStrings[i]);
                    item.put("value", honourPriceValues[i]);
                    priceValues.add(item);
                }

            } else { // 全价

                String[] commonStrings = getContext().getResources()
                        .getStringArray(R.array.fans_lianghao_common_leaguer_price);
                for (int i = 0; i < commonPriceValues.length; i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("name", commonStrings[i]);
                    item.put("value", commonPriceValues[i]);
                    priceValues.add(item);
                }


            }
        } else if (identification == 3) { // 开通和赠送尊享会员

            // Labels come from the special-member array, while the values are the same as the
            // common ones.
            String[] commonStrings = getContext().getResources()
                    .getStringArray(R.array.fans_lianghao_honour_member_specially);

            for (int i = 0; i < specialPriceValues.length; i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", commonStrings[i]);
                item.put("value", specialPriceValues[i]);
                priceValues.add(item);
            }

            
        } else { // 开通和赠送普通会员

            // Any identification other than 0, 1 or 3 lands here and gets the common three-row
            // list.
            String[] commonStrings = getContext().getResources()
                    .getStringArray(R.array.fans_lianghao_common_leaguer_price);
            for (int i = 0; i < commonPriceValues.length; i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", commonStrings[i]);
                item.put("value", commonPriceValues[i]);
                priceValues.add(item);
            }

        }
    }

    /**
     * 靓号赠送
     * 
     * @param prettyFansNoId
     *            靓号id
     */
    public void requestPrettyFansNo(String prettyFansNoId, String circleId) {
        // onClick uses this when either price is zero; the reply goes to prettyNoHandler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("prettyFansNoId", prettyFansNoId);
        map.put("circleId", circleId);
        YoYoClient.startRequestHadId(ApiConfig.userBuyFreePrettyFansNo(),
                map, prettyNoHandler);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // memberGrade must be set here, before setupListView below, because both fillPriceItems
        // and the row styling test it.
        memberGrade = currentUser.getMemberGradeInt();
        titlebar.setTitle(getString(R.string.purchase_fans_number));
        if (isUsePrettyNo == 1) {
            fansLayout.setVisibility(View.VISIBLE);
            // userFansNo here always comes from the extras, because getIntentData reads it under
            // the same isUsePrettyNo == 1 test.
            explainText.setText(getString(R.string.ago_buy_lianghao) + userFansNo
                    + getString(R.string.callback));
        } else {
            fansLayout.setVisibility(View.GONE);
        }
        if (isUsePrettyNo == 1 && preferentialPrice == 0) {
            buyButton.setText(getString(R.string.freedraw));  //免费领取
        } 
        // Any zero price gives the button the free-claim label, which also covers the test above;
        // otherwise the button keeps its layout text.
        if (preferentialPrice == 0 || price == 0) {
            buyButton.setText(getString(R.string.freedraw));
        }

        setupListView();
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (ListViewWithoutScroll) findViewById(R.id.buy_number_listview);
        titlebar = (Titlebar) findViewById(R.id.titlebar_buymember_number);
        buyButton = (Button) findViewById(R.id.buy_number_btn);
        fansLayout = (RelativeLayout) findViewById(R.id.relatice_fans_layout);
        explainText = (TextView) findViewById(R.id.buy_number_explain);

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // bindData depends on these extras, because the three value arrays are only built inside
        // this block.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                circleId = bundle.getString("circleId");
                circleName = bundle.getString("circleName");
                motionlessNumber = bundle.getString("motionlessNumber");
                prettyFansNoId = bundle.getString("prettyfansnoid");
                // Bundle.getDouble returns 0.0 for a missing key, and the buy button treats 0.0 as
                // a free claim.
                price = bundle.getDouble("price");
                preferentialPrice = bundle.getDouble("preferentialprice");
                identification = bundle.getInt("identification");
                isUsePrettyNo = bundle.getInt("isUsePrettyNo");
                if (isUsePrettyNo == 1) {
                    userFansNo = bundle.getInt("userFansNo");
                }

                commonPriceValues = new String[]{
                        circleName, motionlessNumber, "￥" + preferentialPrice};
                honourPriceValues = new String[]{
                        circleName, motionlessNumber, "￥" + price, "￥"
                        + preferentialPrice};
                specialPriceValues =  new String[]{
                        circleName, motionlessNumber, "￥" + preferentialPrice};
            }
        }

    }

    @Override
    public void onClick(View v) {
        // View id 14 closes the screen.
        switch (v.getId()) {
            case 14:
                finish();
                break;

            case R.id.buy_number_btn:
                
                
                // A zero in either price sends the free-claim request in both branches. Inside
                // this branch identification is 1, so the paid path always sends order type 4. The
                // friends value differs between the branches, but requestPurchase does not forward
                // it.
                if (identification == 1) { // 更换粉丝靓号，免费的为更改粉丝号
                    if (preferentialPrice == 0 || price == 0) {
                        requestPrettyFansNo(prettyFansNoId, circleId);
                    } else {
                    	if(identification == 3)
                    		requestPurchase(5, prettyFansNoId, "");
                    	else
                    		requestPurchase(4, prettyFansNoId, "");
                    }
                } else {  // 赠送粉丝号
                    if (preferentialPrice == 0 || price == 0) {
                        requestPrettyFansNo(prettyFansNoId, circleId);
                    } else {
                    	// Type 5 is sent only for identification 3, and the zero-price test above
                    	// runs first, so identification 3 with a zero price still claims for free.
                    	if(identification == 3)
                    		requestPurchase(5, prettyFansNoId, null);
                    	else
                    		requestPurchase(4, prettyFansNoId, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_senior_member_buy_number_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both the title bar's left button and the buy button report to onClick.
        titlebar.setLeftButtonClickListener(this);
        buyButton.setOnClickListener(this);
    }

}
