/*
 * Runs a two-level picker in which a ViewFlipper shows the province list first and the city list
 * second, both filled from CityDatabase. bindData uses the views found in findView and the values
 * read in getIntentData, so those must run before it. A pick ends the activity with RESULT_OK and
 * "city" and "province" extras. The back key and the title bar's back button step from cities back
 * to provinces before closing. When started with localFlag, a location lookup fills a header row
 * placed above the provinces.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.ui.Titlebar;

public class PlaceChooseActivity extends BaseActivity {

    private final static String CITY = "city";

    /**
     * Read from the "localFlag" extra; when true, bindData starts a location request.
     */
    private boolean localFlag = false;

    private LocationHelper locationRequester;

    private String cityName;

    private ViewFlipper contentFlipper;

    private ListView provinceList;

    private ListView cityList;

    private PlaceAdapter provinceAdapter;

    private PlaceAdapter cityAdapter;

    private Titlebar titlebar;

    /**
     * Records which flipper page is showing, so onBackPressed knows whether to flip back or
     * finish.
     */
    private boolean inCityPage = false;

    /**
     * Package-visible so the click listeners can read them; the adapters hold these same list
     * objects.
     */
    List<Place> provinces;

    List<Place> cities;

    /**
     * Name of the last tapped province, which CityItemClickListener returns with the chosen city.
     */
    String selectedProvince;

    private View headerView;

    /**
     * Shows the located city; tapping it confirms through ConfirmClickListener.
     */
    TextView placeNameView;

    private View headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithoutCheck(R.layout.activity_place_choose);
    }

    @Override
    protected void findView() {
        super.findView();
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        // Inflated without a parent so it can be attached as a list header instead of being placed
        // in the activity layout.
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.place_head_yoyo,
                null);
        headerView.setClickable(true);
        headerLayout = headerView.findViewById(R.id.head_layout);
        placeNameView = (TextView) headerView.findViewById(R.id.place_name);
        contentFlipper = (ViewFlipper) findViewById(R.id.contain_flipper);
        provinceList = (ListView) findViewById(R.id.province_list);
        cityList = (ListView) findViewById(R.id.city_list);
    }

    @Override
    protected void bindData() {
        super.bindData();
        titlebar.setTitle("选择城市");
        provinces = new ArrayList<>();
        cities = new ArrayList<>();

        provinceAdapter = new PlaceAdapter(this, provinces, true);
        cityAdapter = new PlaceAdapter(this, cities, false);
        cityList.setAdapter(cityAdapter);

        // Load the provinces from the database into the adapter.
        loadProvinces(cityName);

        // Added before setAdapter below, because older Android versions reject addHeaderView after
        // an adapter is set; the header shifts every province position by one.
        provinceList.addHeaderView(headerView);
        provinceList.setHeaderDividersEnabled(false);

        if (localFlag) {
            // The dialog stays up until handleLocationSuccess hides it.
            LoadingDialog.showLoading(getApplicationContext());
            locationRequester = new LocationHelper(getApplicationContext(), new LocationResultHandler(
                    this));
        }

        provinceList.setAdapter(provinceAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
        cityList.setOnItemClickListener(new CityItemClickListener(this));
        titlebar.setLeftButtonClickListener(new BackClickListener(this));
        placeNameView.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        cityName = intent.getStringExtra(CITY);
        localFlag = intent.getBooleanExtra("localFlag", false);
    }

    public static void startWithCity(Activity activity, String city) {
        Intent intent = new Intent(activity, PlaceChooseActivity.class);
        intent.putExtra(CITY, city);
        // Both starters use request code 2304, so the caller matches the result on that value.
        activity.startActivityForResult(intent, 2304);
    }

    public static void startForLocal(Activity activity, boolean localFlag) {
        Intent intent = new Intent(activity, PlaceChooseActivity.class);
        intent.putExtra("localFlag", localFlag);
        activity.startActivityForResult(intent, 2304);
    }

    @Override
    public void handleLocationSuccess(BDLocation location) {
        LoadingDialog.hideLoading();
        // A null location or null city hides the dialog but does not show the header or call
        // stopLocating.
        if (location != null && location.getCity() != null) {
            locationRequester.stopLocating();

            String city = location.getCity();
            // Drops the final character: a located name of length n shows its first n−1
            // characters, so a 3-character name shows 2.
            placeNameView.setText(city.substring(0, city.length() - 1));
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The city argument is not used; all provinces are loaded.
     */
    private void loadProvinces(String cityName) {
        // Appends without clearing and is called once, from bindData.
        provinces.addAll(CityDatabase.queryProvinces());
        provinceAdapter.notifyDataSetChanged();
    }

    final void loadCities(String provinceId) {
        // Cleared first so that choosing another province replaces the earlier cities instead of
        // adding to them.
        cities.clear();
        cities.addAll(CityDatabase.queryCities(provinceId));
        cityAdapter.notifyDataSetChanged();
    }

    final void showCityList() {
        contentFlipper.setInAnimation(this, R.anim.push_left_in);
        contentFlipper.setOutAnimation(this, R.anim.push_left_out);
        // Moves one flipper child forward while the left-push animations slide the city page in.
        contentFlipper.showNext();
        inCityPage = true;
    }

    private void showProvinceList() {
        contentFlipper.setInAnimation(this, R.anim.push_right_in);
        contentFlipper.setOutAnimation(this, R.anim.push_right_out);
        contentFlipper.showPrevious();
        inCityPage = false;
    }

    @Override
    protected void onDestroy() {
        // Null unless localFlag was set when bindData ran.
        if (locationRequester != null) {
            locationRequester.stopLocating();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The back key is routed to onBackPressed and consumed, so a city page steps back
                // instead of closing the activity.
                onBackPressed();
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        if (inCityPage) {
            showProvinceList();
        } else {
            super.onBackPressed();
        }
    }

}
