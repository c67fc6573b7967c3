/*
 * Screen for re-sharing existing content to a circle or to friends. getIntentData reads the
 * content, circle id and title and picks the send type, and bindData copies the content into the
 * editor. The helper is switched to foreground sending, so a post with local images waits for
 * SendService behind a loading dialog instead of closing at once.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;

public class Send_LocalShareActivity extends SendActivity {

	private String title;
	
	private String circleId;
	private Content content;

	/**
	 * Copies text, location, pictures, video and vote from content into the editor, skipping each
	 * part that is absent.
	 */
	private void initContentDataForView(){
		setAddContentViewStatus(1);
		
		if (content != null) {
			initAddTextView(content);
			// A location whose X is the literal string "null" is treated as absent.
			if (content.loc != null && !"null".equals(content.loc.X)) {
				setLocationInfo(content.loc);
			}
			
			
			if (content.pic != null && content.pic.size() > 0) {
				List<AttachImageItem> imgs = new ArrayList<AttachImageItem>();
				for (int i = 0; i < content.pic.size(); i++) {
					// A picture is kept if it has a url or a thumbnail, so of three pictures where
					// one has neither, two are added.
					if (!TextUtils.isEmpty(content.pic.get(i).url) || !TextUtils.isEmpty(content.pic.get(i).thm)) {
						imgs.add(new AttachImageItem(content.pic.get(i).thm, content.pic.get(i).url));
					}
				}

				addImages(imgs);
			}
			if (content.vdo != null) {
				NetworkVideoItemModel networkVideoItemModel = new NetworkVideoItemModel(content.vdo.desc, content.vdo.url, content.vdo.thm, content.vdo.src, content.vdo.dur);
				Video video = new Video(networkVideoItemModel);
				addVideo(video);
			}
			
			if(content.avote != null && content.avote.getItems() != null){
				// The copied vote is marked as not voted before it is attached.
				content.avote.setIsVoted(0);
				addVote(content.avote);
			}
		}
	}
	
	private void setMinLimitInput() {
		if (!TextUtils.isEmpty(circleId)){
			setMinLimitInput(15);
		}
		else {
			setMinLimitInput(15);
		}
	}
	
	@Override
	protected void bindData() {
		setMinLimitInput();
		super.bindData();
		setSyncViewVisible(3);
		
		initContentDataForView();

		if(this.module == 31)
		    showAddVideoView(View.GONE);
		
		// Unlike initContentDataForView, this line needs content to be non-null, so the intent
		// must carry a "content" extra.
		if(content.avote != null){
			addContentView.setSstm_vot(content.avote);
		}
	}
	
	/**
	 * With foreground sending, local images are uploaded through SendService while this screen
	 * stays open, rather than being closed at once.
	 */
	@Override
	protected void createSendHelper() {
		super.createSendHelper();
		sendHelper.setDoInBackgroud(false);
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		
		content = (Content) intent.getSerializableExtra("content");
		circleId = intent.getStringExtra("circleId");
		title = intent.getStringExtra("title");
		// With no circle id the share goes to friends, with the current user's name as parentId.
		// With a circle id it goes to that circle, and SendHelper sends it as a new topic.
		if (TextUtils.isEmpty(circleId)) {
			parentId = XmppUtils.getCurrentUserName();
			sendType = SendHelper.COMMON_SEND_SHARE_TO_FRIEND;
		}
		else {
			sendType = SendHelper.COMMON_SEND_SHARE_TO_CIRCLE;
		}
	}

	@Override
	protected String getTitleText() {
		// Falls back to the default title when none was passed.
		return TextUtils.isEmpty(title) ? getString(R.string.modify_speak) : title;
	}

	@Override
	public void showGenderDialog() {
		finish();
	}
}
