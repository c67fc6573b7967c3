/*
 * Creates a new topic in a circle. getIntentData stores the circle type, id, name, member type and
 * image from the Intent, and sets type to "sav". bindData sets sendType 0 before the parent setup,
 * then shows the vote view and picks the analytics event code by circle type.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class Send_PublishTopicActivity extends SendActivity
{
    @Override
    public void addFriends(ArrayList<SelectedItem> data) {
        recommendFriendSeeView.setData(data, 1);
    }
    
    @Override
    protected void bindData(){
        // Set before super.bindData() so that the parent setup already sees the create-topic type.
        sendType = 0;
        super.bindData();
        showAddVoteView(View.VISIBLE);
        setSyncViewVisible(2);
        recommendFriendSeeView.initTextView(1);
        // The private circle type gets its own event code; every other circle type uses the public
        // one.
        setEventCode(circleType == CircleType.PRIVATE.getValue() ? EventCodes.srqFbhtA010 : EventCodes.gzqFbhtA010);
    }

    @Override
    protected boolean checkInputTValidate() {
        // Topic creation uses the topic-specific text check instead of the parent's default.
        return checkInputTextValidateWhenSendTopic();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Defaults to a public circle when no "circleType" extra is given.
        circleType = intent.getIntExtra("circleType", CircleType.PUBLIC.getValue());
        circleId = intent.getStringExtra("circleId");
        circleName = intent.getStringExtra("circleName");
        memberType = intent.getIntExtra("memberType", 0);
        circlePortailImageUrl = intent.getStringExtra("pic");
        type = "sav";
    }

    @Override
    public String getNtf() {
        // An empty string, so a new topic carries no ntf value.
        return "";
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.create_topic);
    }
    
    @Override
    public void selectFriends() {
        ChooseOrganizationActivity.launchWithSelectedItems(getContext(),circleType == CircleType.PUBLIC.value ? ChooseContactType.Recommend : ChooseContactType.RecommendPrivateCircle, ContentTextUtils.getStringById(R.string.recommend_to_family),
                recommendFriendSeeView.getFriends(), false, 10004);
    }
}
