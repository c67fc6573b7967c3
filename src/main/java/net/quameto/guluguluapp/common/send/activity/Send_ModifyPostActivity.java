/*
 * Edits an existing topic or reply in the shared send screen. getIntentData reads the Content, ids
 * and page origin from the Intent and picks sendType: 5 for floor 0, 6 for a later floor, or 9
 * when pageFrom is not 0. bindData runs the parent setup and then refills the editor from that
 * Content: text, location, images, video and vote. It also sets the character limit, shows the
 * vote view only for type 5 and sets isModify, which the rest of SendActivity reads.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.activity.ChooseOrganizationActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.util.YoYoEnum.ChooseContactType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class Send_ModifyPostActivity extends SendActivity
{
    /**
     * Content passed in under the "content" extra; when it is null the editor is left empty.
     */
    private Content content;
    private String circleId;
    private String title;
    private String postId;
    /**
     * Starts at 0, which is also the default used when the Intent has no "pageFrom" extra.
     */
    private int pageFrom = 0;

    /**
     * Copies each part of content into the editor only when that part is present, so a post that
     * has only text adds no images, video or vote.
     */
    private void initContentDataForView()
    {
        if (content != null) {// edit for view
            initAddTextView(content);

            // A location whose X holds the text "null" counts as absent and is not shown.
            if (content.loc != null && !"null".equals(content.loc.X)) setLocationInfo(content.loc);

            if (content.pic != null && content.pic.size() > 0) {
                ArrayList<AttachImageItem> imageList = new ArrayList<AttachImageItem>();
                for (int i = 0; i < content.pic.size(); i++) {
                    // A picture is kept when either its url or its thumbnail is non-empty, so a
                    // picture with only a thumbnail is still added.
                    if (!TextUtils.isEmpty(content.pic.get(i).url)
                            || !TextUtils.isEmpty(content.pic.get(i).thm)) imageList.add(new AttachImageItem(
                            content.pic.get(i).thm, content.pic.get(i).url));
                }

                addImages(imageList);
            }

            if (content.vdo != null){
                NetworkVideoItemModel model = new NetworkVideoItemModel(content.vdo.desc, content.vdo.url, content.vdo.thm, content.vdo.src, content.vdo.dur);
                addVideo(new Video(model));
            }

            // A vote is restored only when it has an item list.
            if (content.avote != null && content.avote.getItems() != null) addVote(content.avote);
        }
    }

    /**
     * Both branches pass 15, so the limit is the same whether or not circleId is set.
     */
    private void setMinLimitInput() {// 发布、修改内容时，设置文字输入长度限制
        if (!TextUtils.isEmpty(circleId)) {
            setMinLimitInput(15);
        } else {
            setMinLimitInput(15);
        }
    }
    
    @Override
    public void addFriends(ArrayList<SelectedItem> data) {
        recommendFriendSeeView.setData(data, 1);
    }

    @Override
    protected void bindData() {
        setMinLimitInput();
        super.bindData();
        // The editor is prefilled only after super.bindData() has run.
        initContentDataForView();
        setAddContentViewStatus(1);
        // Only type 5, editing floor 0 of a page opened with pageFrom 0, lets the vote be edited.
        if (sendType == 5) {
            showAddVoteView(View.VISIBLE);
        } else {
            showAddVoteView(View.GONE);
        }
        setSyncViewVisible(2);
        recommendFriendSeeView.initTextView(1);
        isModify = true;
    }
    
    @Override
    protected void createSendHelper() {
        super.createSendHelper();
        // Edits turn off the helper's background flag, which the parent helper was created with.
        sendHelper.setDoInBackgroud(false);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        recommendInfo = (RecommendInfo)intent.getSerializableExtra("recommendInfo");
        content = (Content)intent.getSerializableExtra("content");
        circleId = intent.getStringExtra("circleId");
        title = intent.getStringExtra("title");
        postId = intent.getStringExtra("postId");
        floorIndex = intent.getIntExtra("floorIndex", 0);
        pageFrom = intent.getIntExtra("pageFrom", pageFrom);
        
        // Worked cases: pageFrom 0 with floorIndex 0 gives 5, pageFrom 0 with floorIndex 3 gives
        // 6, and pageFrom 2 gives 9 whatever the floor.
        if(pageFrom == 0){
            if (floorIndex == 0) sendType = 5;
            else sendType = 6;
        } else sendType = 9;
    }

    @Override
    protected String getSid() {
        // The edited post's id is used as the sid.
        return postId;
    }

    @Override
    protected String getTitleText() {
    	// Uses the passed title, or else "edit topic" for type 5 and "edit reply" for every other
    	// type.
    	return TextUtils.isEmpty(title) ? (sendType == 5 ? "编辑话题" : "编辑发言" ): title;
    }
    
    @Override
    protected void initSaveContentData() { }

    @Override
    public void selectFriends() {
        // Public circles open the plain recommend picker and any other circle type opens the
        // private-circle picker; the result comes back under request code 10004.
        ChooseOrganizationActivity.launchWithSelectedItems(getContext(),circleType == CircleType.PUBLIC.value ? ChooseContactType.Recommend : ChooseContactType.RecommendPrivateCircle, ContentTextUtils.getStringById(R.string.recommend_to_family),
                recommendFriendSeeView.getFriends(), false, 10004);
    }
    
    @Override
    public void showGenderDialog() {
        // Closes the screen instead of showing a dialog.
        finish();
    }
}
