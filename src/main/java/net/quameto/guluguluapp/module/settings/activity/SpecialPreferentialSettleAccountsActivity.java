/*
 * Shows a package purchase summary from the intent extras packageId, month and price, and places
 * an order when the settle button is tapped. getIntentData fills the fields and findView binds the
 * views. bindData hides the icon and writes the month and the price between the currency symbol
 * and the unit string. requestOrder shows a loading dialog and posts type 3 with the package id to
 * the createOrder API; the reply goes to SpecialPreferentialPayHandler.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.ui.Titlebar;

public class SpecialPreferentialSettleAccountsActivity extends BaseActivity implements View.OnClickListener {

    static String defaultPackageId;

    private Button settleButton;
    private TextView objectText, monthText, priceText;
    private Titlebar titlebar;// 标题栏
    private String packageId;
    String month, price;
    private ImageView iconView;

    /**
     * One handler instance receives the reply of every order request from this screen.
     */
    private ResponeHandler<payOrderFormEstablishItem> responseHandler = new SpecialPreferentialPayHandler(this);
    Handler handler = new PayResultHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 14: // 标题栏左按钮
                finish();
                break;
            case R.id.setmeal_btn:
                // Orders type 3 for the package from the intent. The recTags argument is passed as
                // null and is not sent.
                requestOrder(3, packageId, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate.
        setContentView(R.layout.activity_purchase_setmeal_yoyo);
    }

    @Override
    protected void setListener() {
        super.setListener();
        settleButton.setOnClickListener(this);
        titlebar.setLeftButtonClickListener(this);
        objectText.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        iconView.setVisibility(View.GONE);
        titlebar.setTitle(getString(R.string.buy_setmeal));
        objectText.setText(R.string.oneself_buy);
        // month and price come from getIntentData and stay null if the intent had no extras.
        monthText.setText(month);
        // For a price extra of "30", this shows the money symbol, then "30", then the yuan string.
        priceText.setText(getString(R.string.money_symbol) + price + getString(R.string.yuan));
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar_purchase_setmeal);
        settleButton = (Button) findViewById(R.id.setmeal_btn);
        objectText = (TextView) findViewById(R.id.choice_object_text);
        monthText = (TextView) findViewById(R.id.settmeal_month_text);
        priceText = (TextView) findViewById(R.id.settmeal_price_text);
        iconView = (ImageView) findViewById(R.id.choice_icon);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // All three values are read as strings, so a price sent as a number would not be found
            // by getString.
            packageId = extras.getString("packageId");
            month = extras.getString("month");
            price = extras.getString("price");
        }
    }

    /**
     * Builds the form parameters and starts the request. The int category becomes its decimal
     * text, for example 3 gives "3". friends is always sent empty, and the loading dialog shown
     * here is left open for the response handler.
     */
    private void requestOrder(int categoryId, String productId, String recTags) {
        LoadingDialog.showLoading(getContext());
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "" + categoryId);
        params.put("objectId", productId);
        params.put("friends", "");
        YoYoClient.startRequestHadId(ApiConfig.createOrder(), params, responseHandler);
    }

}
