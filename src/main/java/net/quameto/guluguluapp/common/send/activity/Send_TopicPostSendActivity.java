/*
 * Posts a reply to a topic. It uses sendType 1, a 15-character input limit and no vote view, and
 * picks the event code by circle type. getIntentData adds the recommend info and the topic-member
 * flag on top of the parent's Intent data.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class Send_TopicPostSendActivity extends SendActivity
{
    /**
     * Read from the "isTopicMember" extra and set to 0 when the extra is missing.
     */
    private int isTopicMember;

    @Override
    public void addFriends(ArrayList<SelectedItem> data) {
        recommendFriendSeeView.setData(data, 1);
    }

    @Override
    protected void bindData(){
        sendType = 1;
        super.bindData();
        // The limit is set after super.bindData(), so it replaces any limit the parent set.
        setMinLimitInput(15);
        showAddVoteView(View.GONE);
        setSyncViewVisible(2);
        recommendFriendSeeView.initTextView(1);
        // The private circle type gets its own event code; every other circle type uses the public
        // one.
        setEventCode(circleType == CircleType.PRIVATE.getValue() ? EventCodes.srqHtA040 : EventCodes.gzqHtA040);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        recommendInfo = (RecommendInfo)intent.getSerializableExtra("recommendInfo");
        isTopicMember = intent.getIntExtra("isTopicMember", 0);
        type = "sav";
    }

    @Override
    public String getNtf() {
        // An empty string, so a reply carries no ntf value.
        return "";
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.speak);
    }

    @Override
    public void selectFriends() {
        ChooseOrganizationActivity.launchWithSelectedItems(getContext(),circleType == CircleType.PUBLIC.value ? ChooseContactType.Recommend : ChooseContactType.RecommendPrivateCircle, ContentTextUtils.getStringById(R.string.recommend_to_family),
                recommendFriendSeeView.getFriends(), false, 10004);
    }
}
