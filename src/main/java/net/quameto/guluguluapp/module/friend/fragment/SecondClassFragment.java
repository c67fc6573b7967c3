package net.quameto.guluguluapp.module.friend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.ui.interest.InterestClickListener;
import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;

public class SecondClassFragment extends BaseFragment implements InterestClickListener {

    private InterestView interestView;
    private List<InterestBubbleItem> interestItems;
    private int groupIndex;
    private ScrollView scrollView;

    public void setInterestData(int groupIndex, List<InterestBubbleItem> interestItems) {
        this.groupIndex = groupIndex;
        this.interestItems = interestItems;
    }

    public void setSelectedInterest(String names) {
        interestView.selectByNames(names);
    }

    private InterestLayoutCallback itemClickHandler;

    public void setItemClickHandler(InterestLayoutCallback handler) {
        itemClickHandler = handler;
    }

    @Override
    public void onItemClick(InterestView view, InterestBubbleItem item, int position) {
        if (itemClickHandler != null) {
            itemClickHandler.layoutInterest(view, item, scrollView, groupIndex, position);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        interestView.setDatas(interestItems);
    }

    @Override
    public void findView(View layout) {
        interestView = (InterestView) layout.findViewById(R.id.interestView);
        scrollView = (ScrollView)layout.findViewById(R.id.interestView_scrollview);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_interest_yoyo, container, false);
    }

    @Override
    protected void setListener() {
        interestView.setOnItemClickListener(this);
    }

}
