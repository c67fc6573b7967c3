/*
 * Lists friends for a package purchase: it adds one header item, asks the server for friends of
 * the given package through YoYoClient, and sends the reply to FriendToBuyResponseHandler. The
 * handler reads and writes this fragment's package-visible fields, such as inviteHint. Call
 * setPackageInfo before the first loadFriends, because the request parameters capture packageId
 * once.
 */
package net.quameto.guluguluapp.module.discovery.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.discovery.been.ExpressionFriendListResponse;
import net.quameto.guluguluapp.module.friend.fragment.ChooseOrganizationFragment;

public class ChooseFriendToBuyFragment extends ChooseOrganizationFragment{
    private Map<String, String> requestParams;
    /**
     * The handler keeps a reference to this fragment so it can fill the adapter, invite list and
     * empty view when a reply arrives.
     */
    ResponeHandler<ExpressionFriendListResponse> responseHandler = new FriendToBuyResponseHandler(this);
    String inviteHint;
    private String packageId;

    @Override
    protected List<Map<String, Object>> buildHeaderData() {
        String[] hints = new String[]{"关注"};
        Integer[] images = new Integer[]{R.drawable.tongxunlu_guanzhu};
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> item;
        for(int i = 0; i < hints.length; i++){
            item = new HashMap<String, Object>();
            // An image is put only when one exists at the same index; with one hint and one image,
            // the single item gets both "image" and "name".
            if(i < images.length){
                item.put("image", images[i]);
            }
            item.put("name", hints[i]);
            data.add(item);
        }
        return data;
    }

    public void setPackageInfo(String packageId, String inviteHint){
        this.packageId = packageId;
        this.inviteHint = inviteHint;
    }

    @Override
    protected void loadFriends(){
        loadRelationCounts();
        // The parameters are built on the first load and then reused, so later reloads send the
        // same packageId and keep the "[isNeedCache]" flag.
        if(requestParams == null){
            requestParams = new HashMap<String, String>();
            requestParams.put("packageId",packageId);
            requestParams.put("[isNeedCache]", "1");
        }

        YoYoClient.startRequestHadId(ApiConfig.getExpressionFriends(), requestParams, responseHandler);
    }

    @Override
    protected void bindData(){
        // The loading dialog shown here is hidden by the handler on success and on failure.
        listType = 1;
        LoadingDialog.showLoading(getActivity());
        refreshableListView.addHeaderView(createHeaderView());
        refreshableListView.addHeaderView(createDividerHeader());
        bindAdapter(false, false);
    }
}
