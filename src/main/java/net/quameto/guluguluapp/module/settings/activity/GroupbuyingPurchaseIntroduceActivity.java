/*
 * Shows the details of a group-buying membership package and turns the buy button into an
 * order-creation request. getIntentData reads the package id, population, price and a group-buying
 * code from the extras. bindData fixes the package name, shows the rule text only for identified
 * users and fills a detail list whose labels come from the groupbuying_data string array. Tapping
 * buy shows a loading dialog and calls requestOrder with type 2 and the package id, and the reply
 * goes to orderHandler, which holds this activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 荣耀会员卡群购 购买介绍页面
 * 
 */
public class GroupbuyingPurchaseIntroduceActivity extends BaseActivity implements View.OnClickListener {

    private ListViewWithoutScroll listView;
    private Titlebar titlebar;
    private Button buyButton;
    static String buyerTag;
    private View scrollView;
    // 套餐id
    private String packageId;
    // 套餐名
    String packageName;
    // 规模
    String population;
    // 价格
    String price;
    // 支付方式
    private static int purchaseMode = 1;

    /**
     * Static, so the value bindData loads from resources is shared by every instance of this
     * class.
     */
    private static String payCardNo = "";
    // 成为团员码
    private String memberGroupBuying;
    // 是否通过首要认证
    private boolean identified;
    private TextView ruleText;

    ArrayList<String> selectedItems = new ArrayList<String>();

    private UserItem currentUser;
    /**
     * Receives the createOrder reply for the request started in requestOrder.
     */
    private ResponeHandler<payOrderFormEstablishItem> orderHandler =  new GroupbuyingOrderHandler(GroupbuyingPurchaseIntroduceActivity.this);
    Handler handler = new GroupbuyingPayHandler(GroupbuyingPurchaseIntroduceActivity.this);

    private void setupListView() {
        SimpleAdapter mAdapter = new SimpleAdapter(getContext(),
                buildDetailItems(), R.layout.item_text2_yoyo, new String[] {
                "name", "data" }, new int[] {
                R.id.item_name_text, R.id.item_project_text });
        listView.setFooterDividersEnabled(true);
        listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(0.0F));
        listView.setAdapter(mAdapter);
    }

    /**
     * 订单生成
     * 
     * @param type
     *            订单类型
     * @param objectId
     *            购买的id
     * @param friends
     *            赠与的好友
     */

    public void requestOrder(int type, String objectId, String friends) {
        // friends is forwarded as given; onClick passes null, which HashMap stores as a null
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type + "");
        map.put("objectId", objectId);
        map.put("friends", friends);
        YoYoClient.startRequestHadId(ApiConfig.createOrder(),
                map, orderHandler);
    }


    @Override
    protected void bindData() {
        super.bindData();
        // Hidden first, then shown again only when the current user is identified.
        ruleText.setVisibility(View.GONE);
        payCardNo = getString(R.string.payCardNo);
        currentUser = XmppUtils.getCurrentUser();
        identified = currentUser.isIdentified();
        if (identified) {
            ruleText.setVisibility(View.VISIBLE);
        }
        // Must be set before setupListView, because it becomes the first row's value.
        packageName = "12个月荣誉会员";
        titlebar.setTitle(getString(R.string.groupbuying));
        setupListView();
    }

    @Override
    protected void findView() {
        super.findView();
        DebugLogcat.logDebug(packageId);
        this.ruleText = (TextView) findViewById(R.id.distribution_member_rule);
        this.listView = (ListViewWithoutScroll) findViewById(R.id.distribution_member_item);
        this.titlebar = (Titlebar) findViewById(R.id.titlebar_distribution_member);
        this.buyButton = (Button) findViewById(R.id.distribution_member_button);
        this.scrollView = findViewById(R.id.distribution_member_scrollview);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Nothing here checks for null, so this screen needs an intent with extras; price is read
        // as a String.
        Bundle bundle = intent.getExtras();
        packageId = bundle.getString("packageId");
        population = bundle.getString("population");
        price = bundle.getString("price");

        // The first test fails only for null, and the second passes for null, so the condition
        // always holds and memberGroupBuying takes the extra's value, null included.
        if (bundle.getString("memberGroupBuying") != null
                || !"".equals(bundle.getString("memberGroupBuying"))) {
            memberGroupBuying = bundle.getString("memberGroupBuying");
        }
    }

    private List<? extends Map<String, ?>> buildDetailItems() {

        List<Map<String, Object>> priceValues = new ArrayList<Map<String, Object>>();

        // Labels come from the string array and values from the item array by index, so the label
        // array may hold at most three entries.
        String[] detailStrings = getContext().getResources().getStringArray(R.array.groupbuying_data);
        // The third value wraps the price string in two resources: price "99" gives the money
        // symbol, then "99", then the yuan text.
        String[] item = new String[]{packageName, population,
                getString(R.string.money_symbol) + price + getString(R.string.yuan)};
        for (int i = 0; i < detailStrings.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", detailStrings[i]);
            map.put("data", item[i]);
            priceValues.add(map);
        }

        return priceValues;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // View id 14 closes the screen.
            case 14:
                finish();
                break;

            case R.id.distribution_member_button:
                // The dialog is shown before the request starts, because requestOrder does not
                // show one itself.
                LoadingDialog.showLoading(getContext());
                // 生成订单
                requestOrder(2, packageId, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_groupbuying_purchase_introduce_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar.setLeftButtonClickListener(this);
        buyButton.setOnClickListener(this);

    }

}
