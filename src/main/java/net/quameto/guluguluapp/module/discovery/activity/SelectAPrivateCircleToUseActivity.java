/*
 * Lists the user's private circles so one can be chosen for a circle card. `setupAdapter` binds
 * `SelectCircleAdapter` over `circleModels`. `loadItems` adds paging values and a card-specific
 * type to the base list map and sends the circle-list request.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.adapter.SelectCircleAdapter;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModel;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModelList;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum;

public class SelectAPrivateCircleToUseActivity extends SelectAPrivilegeCardToUseBaseActivity {
    List<SelectCircleModel> circleModels = new ArrayList<>();
    /**
     * One handler, created with the field, serves every page request.
     */
    private ResponeHandler<SelectCircleModelList> responseHandler = new PrivateCircleListHandler(this);

    @Override
    protected void setupAdapter() {
        SelectCircleAdapter adapter = new SelectCircleAdapter(this, cardType, privilegeCardId, circleModels);
        setAdapter(adapter);
    }

    @Override
    protected void loadItems() {
        setRefreshing();
        // Adds the type 18, 19 or 20 for the upgrade, rename and destroy cards; any other card
        // type sends no type.
        HashMap hashMap = getListMap();
        hashMap.put(CircleConstants.currentPageKey(), "" + getCurrentPage());
        hashMap.put(CircleConstants.pageSizeKey(), getPageSize());
        if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdate) {
            hashMap.put("type", "18");
        } else if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName) {
            hashMap.put("type", "19");
        } else if (cardType == YoYoEnum.PrivilegeCardType.PrivateCircleDestory) {
            hashMap.put("type", "20");
        }
        ApiRequests.requestCircleList(getListMap(), responseHandler);
    }
}
