/*
 * Handles map taps on the location screen when searchFlag is set. It starts reverse geocoding of
 * the tapped point, moves any existing marker there and pans the map to it. Taps on points of
 * interest are not consumed.
 */
package net.quameto.guluguluapp.module.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class MapClickListener
implements BaiduMap.OnMapClickListener
{
final LocationActivity activity;

MapClickListener(LocationActivity locationActivity)
{
  this.activity=locationActivity;
}

public void onMapClick(LatLng latLng)
{
  // Without searchFlag, a tap changes nothing.
  if (!this.activity.searchFlag) {
    return;
  }
  this.activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
  if (this.activity.marker!=null) {
    this.activity.marker.setPosition(latLng);
    // The open info window describes the old marker position, so it is hidden.
    this.activity.baiduMap.hideInfoWindow();
  }
  MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
  this.activity.baiduMap.animateMapStatus(msu);
}

public boolean onMapPoiClick(MapPoi poi)
{
  // Returning false leaves point-of-interest taps unhandled by this listener.
  return false;
}
}
