/*
 * On a province tap, returns that province at once when its id is 0, using its name as both city
 * and province. Otherwise it loads that province's cities and flips to the city page.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final PlaceChooseActivity activity;

    ProvinceItemClickListener(PlaceChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // the list has one header row above the provinces
        activity.selectedProvince = activity.provinces.get(pos - 1)
                .getName();
        // 某些直辖市
        if (Integer
                .parseInt(activity.provinces.get(pos - 1).getId()) == 0) {
            // For id 0 the province itself is the result, so "city" and "province" carry the same
            // name.
            Intent data = new Intent();
            data.putExtra("city", activity.selectedProvince);
            data.putExtra("province", activity.selectedProvince);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // loadCities runs before showCityList, so the page slides in with the new rows already
            // bound.
            activity.loadCities(activity.provinces.get(pos - 1)
                    .getId());
            activity.showCityList();
        }
    }
}
