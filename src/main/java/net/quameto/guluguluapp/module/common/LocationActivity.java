/*
 * Shows a place on a Baidu map, or, in search mode, starts device positioning for the user to pick
 * a point. getIntentData reads the search flag, the chat flag and the coordinates. bindData then
 * sets up the map at zoom 19, the location client, the geocoder and the offline map, and either
 * starts locating or shows the passed point. showLocation centres the map, adds a draggable marker
 * and asks for a reverse geocode. The geocode callback puts the resulting address in an info
 * window above that marker. onPause and onResume forward to the map view, and onDestroy releases
 * the map, location client, offline map and geocoder together.
 */
package net.quameto.guluguluapp.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ScreenUtils;

public class LocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * A negative y offset lifts the info window 28 dp above the marker position, so the bubble
     * sits over the pin.
     */
    private int infoYOffset = -ScreenUtils.dpToPx(28.0F);
    private LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    private BitmapDescriptor markerIcon;
    public MyLocationListener locationListener = new MyLocationListener(this);
    /**
     * Turns false once showLocation has placed a point.
     */
    boolean firstLocate = true;
    MapView mapView;
    BaiduMap baiduMap;
    Marker marker;
    private InfoWindow infoWindow;
    private View infoView;
    private MKOfflineMap offlineMap;
    /**
     * This one listener instance is passed to every InfoWindow that showAddress builds.
     */
    private InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);
    GeoCoder geoCoder;
    ReverseGeoCodeResult reverseResult;
    private Titlebar titlebar;
    boolean searchFlag;

    private boolean chatFlag;
	private TextView addressText;
	private double pointX;
	private double pointY;

    private void initOfflineMap() {
        offlineMap = new MKOfflineMap();
        offlineMap.init(new OfflineMapListener(this));
    }

    /**
     * Each call adds a new marker overlay and points marker at it; this method does not remove an
     * earlier marker.
     */
    final void showLocation(double latitude, double longitude) {
        firstLocate = false;
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .zIndex(9)
                .draggable(true);
        marker = (Marker) baiduMap.addOverlay(markerOptions);

        // The geocode is asynchronous, and its answer arrives in onGetReverseGeoCodeResult, which
        // needs marker set just above.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Latitude travels as "x" and longitude as "y". search_flag is never put here, so pages opened
     * this way start in display mode.
     */
    public static void startLocation(Context context, double latitude, double longitude,boolean isChat) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("x", latitude);
        intent.putExtra("y", longitude);
        intent.putExtra("isChat", isChat);
        context.startActivity(intent);
    }

    private void showAddress(String address) {
        if (marker != null) {
            // The bubble view is inflated once and reused; each call changes only its text and
            // builds a fresh InfoWindow from a bitmap of that view.
            if (infoView == null) {
                infoView = View.inflate(this, R.layout.custom_text_view_yoyo, null);
                addressText= (TextView) infoView.findViewById(R.id.address_name);
            }
            addressText.setText(address);
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), marker.getPosition(), infoYOffset, infoWindowClickListener);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(19);
        baiduMap.setMapStatus(mapStatusUpdate);

        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_place_location);

        // The same pin icon is configured for the my-location layer, which is switched off on the
        // next line.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, markerIcon));
        baiduMap.setMyLocationEnabled(false);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        // The listener is registered before LocationHelper configures the client, and the client
        // is started only in search mode below.
        LocationHelper.configureClient(locationClient);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        initOfflineMap();

        if (searchFlag) {
            titlebar.setTitle("点击地图选点");
            locationClient.start();
        } else {
        	// A point with either coordinate exactly 0 counts as absent, so no marker and no
        	// geocode appear; latitude 0 on the equator, for example, is skipped.
        	if(pointX!=0&&pointY!=0){
        		showLocation(pointX,pointY);
        	}
        	if (chatFlag) {
        		titlebar.setTitle("地理位置");
			}else{
				titlebar.setTitle("活动地理位置");
			}
        }
        
    }

    @Override
    protected void findView() {
        titlebar = (Titlebar) findViewById(R.id.titlebar);
        mapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        searchFlag = intent.getBooleanExtra("search_flag", false);
        chatFlag = intent.getBooleanExtra("isChat", false);
        pointX = intent.getDoubleExtra("x", 0);
        pointY = intent.getDoubleExtra("y", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_get);
    }

    @Override
    protected void onDestroy() {
    	// The location updates stop before the map is torn down. The fields are then nulled so the
    	// destroyed objects are not used again.
    	locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        offlineMap.destroy();
        geoCoder.destroy();
        mapView = null;
        offlineMap = null;
        geoCoder = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result shows a toast. A successful result with a null address keeps
        // whatever bubble is already shown.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            reverseResult = result;
            String address = result.getAddress();
            if(address!=null)showAddress(address);
        } else {
            Toast.makeText(LocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // baiduMap is set in bindData, so this listener setup works only after bindData has run.
        titlebar.setLeftButtonClickListener(new FinishClickListener(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));
    }
}
