/*
 * Finishes the chooser with RESULT_OK when a city row is tapped. It returns the city name together
 * with the province name that ProvinceItemClickListener stored earlier.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final PlaceChooseActivity activity;

    CityItemClickListener(PlaceChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent data = new Intent();
        // pos indexes cities directly because the city list has no header row.
        data.putExtra("city", activity.cities.get(pos).getName());
        data.putExtra("province", activity.selectedProvince);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
