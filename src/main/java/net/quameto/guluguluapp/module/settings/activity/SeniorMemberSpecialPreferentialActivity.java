/*
 * Lists special packages, claiming free ones directly and sending paid ones to
 * SpecialPreferentialSettleAccountsActivity. findView starts requestSpecialList, whose reply goes
 * to SpecialPreferentialListHandler. The adapter and getItemCount both work from specialList. A
 * tap on a zero-fee package calls requestOrderEstablish, whose reply goes to orderHandler. The
 * back key returns to SeniorMemberExpensesActivity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.settings.adapter.SpecialModelAdapter;
import net.quameto.guluguluapp.module.settings.entity.SpecialModel;
import net.quameto.guluguluapp.module.settings.entity.SpecialModelList;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

public class SeniorMemberSpecialPreferentialActivity extends CircleListViewBaseActivity{

    RefreshListView specialListView;
    TextView hintTextView;
    /**
     * Backs both the adapter and getItemCount.
     */
    ArrayList<SpecialModel> specialList = new ArrayList<SpecialModel>();
    private ResponeHandler<SpecialModelList> specialListHandler = new SpecialPreferentialListHandler(this);
    private ResponeHandler<payOrderFormEstablishItem> orderHandler = new SpecialPreferentialOrderHandler(this);
    private String pageName;
    /**
     * Holds the last tapped package id after the click handler returns.
     */
    private String selectedPackageId;
    long newTime;
    String extraText;

    /**
     * Clears the shared list map first, so the request goes out with no parameters.
     */
    public void requestSpecialList() {
        LoadingDialog.showLoading(this);
        getListMap().clear();
        YoYoClient.startRequestHadId(ApiConfig.initSpecialPackage(), getListMap(), specialListHandler);
    }

    @Override
    protected void itemViewClicked(int position, int itemViewResourceId) {
        super.itemViewClicked(position, itemViewResourceId);
        String price = specialList.get(position).getFee()+"";
        String month = specialList.get(position).getValidMonth()+getString(R.string.months);
        String packageId = specialList.get(position).getId();
        Bundle extras = new Bundle();
        selectedPackageId = specialList.get(position).getId();
        if(specialList.get(position).getFee() == 0.0){
            LoadingDialog.showLoading(getContext());
            requestOrderEstablish(packageId);
        }else{
            extras.putString("price", price);
            extras.putString("month", month);
            extras.putString("packageId", packageId);
            ActivityLauncher.startActivityWithBundle(this, SpecialPreferentialSettleAccountsActivity.class, false, extras);
        }
    }

    /**
     * Sends the package id as "id"; the loading dialog is already shown by the caller.
     */
    public void requestOrderEstablish(String packageId){
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", packageId);
        YoYoClient.startRequestHadId(ApiConfig.freeReceivePackage(), map, orderHandler);
    }
    @Override
    protected void bindData() {
        setAdapter(new SpecialModelAdapter(this, specialList));
        super.bindData();
        setTitle(getString(R.string.special));
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        getRefreshListView().setBackgroundColor(getResources().getColor(R.color.appbg));
        hintTextView.setText(getString(R.string.not_special_preferential_info));
        getListView().setFooterDividersEnabled(false);
    }

    @Override
    public int getItemCount() {
        return specialList.size();
    }


    @Override
    protected void findView() {
        super.findView();
        specialListView = (RefreshListView) findViewById(R.id.listview);
        hintTextView = (TextView) findViewById(R.id.jingyan_text);
        // The loading dialog is shown here and again inside requestSpecialList.
        LoadingDialog.showLoading(getContext());
        requestSpecialList();
    }



    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        Bundle b = intent.getExtras();
        if(b != null) {
            // name and newTime are read into fields; a missing newTime reads as 0.
            pageName = b.getString("name");
            newTime = b.getLong("newTime");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup during the superclass's
        // onCreate finds this layout's views.
        setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action counts. CLEAR_TOP with SINGLE_TOP reuses an existing
        // SeniorMemberExpensesActivity and removes screens above it, and the superclass still
        // handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this,SeniorMemberExpensesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
