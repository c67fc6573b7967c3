/*
 * Provides a post-composer panel where the user attaches content: a grid of images, one video, or
 * a vote. An "add" panel offers the three kinds; picking one opens another activity for a result
 * or a shared bottom menu, and the public add methods then swap the panel for the matching content
 * view. The image list keeps the picked images followed by one trailing add tile, so most image
 * code works on size() - 1 entries. Listeners set by the host are told to hide the keyboard, to
 * react to size changes, and to recolor a title button white when nothing was added or green when
 * content is attached.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.activity.AddVoteActivity;
import net.quameto.guluguluapp.common.send.sendsystem.bean.saveImg;
import net.quameto.guluguluapp.module.TitleRightColorListener;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.image.NetworkImageActivity2;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.adapter.AttachImageAdapter;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.module.topic.bean.Item;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.module.topic.bean.Vote;
import net.quameto.guluguluapp.module.video.NetworkVideoActivity2;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.ui.showimage.ImageInfo;
import net.quameto.guluguluapp.ui.showimage.ShowImageWindow;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.DebugLog;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Shows at most one content view at a time: the add panel, the image grid, the video card, or the
 * vote view with its title.
 */
public class AddContentView extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Container holding the three add entries; it is shown again whenever the last attached item
	 * is removed.
	 */
	private View addViews;

	private View addImageView;
	private View addVideoView;
	private View addVotevView;

	private GridView imageGridView;
	private View videoView;
	private VoteView voteView;
	private TextView titleTextView;
	private TextView addContentHintTextView;

	private View view;
	private Context context;
	/**
	 * Chooses between the two string arrays for the add-image menu.
	 */
	private boolean isNeedNetworkImage = true;
	OnHideSoftKeyBoard onHideSoftKeyBoard;

	private OnSizeChanged onSizeChanged;

	private TitleRightColorListener onUpdateTitleRightTextColor;

	private Video video;
	private Vote vote;
	/**
	 * Item count of the last vote added; hasVote and setVoteViewHeight read this value, not the
	 * vote field.
	 */
	private int voteItemCount = 0;
	/**
	 * List passed to launched activities; it is created once, then cleared and refilled on each
	 * launch.
	 */
	private ArrayList<AttachImageItem> selectedImages;
	/**
	 * Vote menu opens only while this is 0.
	 */
	private int status;
	BottomDialog bottomDialogNew;
	/**
	 * Tells the shared bottom menu's single click listener which handler to call: 0 add image, 1
	 * picked image, 2 video, 3 vote.
	 */
	int dialogType = 0;
	/**
	 * Tapped grid position and tile view, which previewImage uses to open the viewer.
	 */
	int currentPosition;
	View currentView;
	/**
	 * Target of the last camera capture; addImage() reads its path, and a non-null value alone
	 * makes isChanged true.
	 */
	private Uri takeMediaUri;

	/* image */
	private AttachImageItem iconItem;
	/**
	 * Picked images, always ending with iconItem once seeded; null until the first image is added.
	 */
	List<AttachImageItem> images;
	private AttachImageAdapter imagesAdapter;
	/**
	 * Position passed to the last showOperatorDialog call; the delete action removes the image at
	 * this index.
	 */
	private int deletedIndex = 0;
	private final int imageGridViewColumn = 5;

	public AddContentView(Context context) {
		super(context);
		init(context);
	}

	public AddContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Copies the vote into a new bean: a radio vote is stored with ismultiselectable 0 and any
	 * other with 1, and a null title becomes an empty string.
	 */
	private void createVoteBean(boolean isRadio, String sstm_t, List<Item> items) {
		vote = new Vote();
		if (sstm_t != null) {
			vote.setTitle(sstm_t);
		} else {
			vote.setTitle("");
		}
		if (isRadio) {
			vote.setIsmultiselectable(0);
		} else {
			vote.setIsmultiselectable(1);
		}
		vote.setItems(items);
	}

	/**
	 * Menu row 0 starts a camera capture and keeps its Uri for addImage(); rows 1 and 2 open local
	 * or network image pickers with request code 10001.
	 */
	final void handleAddImagesDialog(int position) {
		switch (position) {
		case 0:
			setTakeMediaUri(MultimediaUtil.takePhotoOrVideo(context, "image"));
			break;
		case 1:
			switchToOtherActivityForResult(LocalImageActivity.class, 10001);
			break;
		case 2:
			switchToOtherActivityForResult(NetworkImageActivity2.class, 10001);
			break;
		}
	}

	/**
	 * Row 0 previews, row 1 deletes the image at deletedIndex. A size of 1 after removal means
	 * only the add tile is left, so the add panel returns and the size listener gets 0; otherwise
	 * it gets 1.
	 */
	final void handleImageDialog(int position) {
		if (position == 0) {
			previewImage();
		} else if (position == 1) {
			images.remove(deletedIndex);
			imagesAdapter.notifyDataSetChanged();
			if (images.size() == 1) {
				addViews.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (LayoutParams) addViews
						.getLayoutParams();
				lp.height = (int) getResources()
						.getDimension(R.dimen.a_170);
				imageGridView.setVisibility(View.GONE);
				if (onSizeChanged != null) {
					onSizeChanged.onSizeChanged(0);
				}
			} else {
				if (onSizeChanged != null) {
					onSizeChanged.onSizeChanged(1);
				}
			}
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	private void handleImageViewClicked() {
		showOperatorDialog(0, 0);
	}

	/**
	 * Row 0 plays the attached video's url; row 1 drops the video and brings back the add panel.
	 */
	final void handleVideoDialog(int position) {
		if (position == 0) {
			// 播放视频
			ActivityLauncher.startPlayUrl(context, video.url);
		} else if (position == 1) {
			video = null;
			addViews.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			if (onSizeChanged != null) {
				onSizeChanged.onSizeChanged(0);
			}
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	private void handleVideoOpateror() {
		showOperatorDialog(2, 0);
	}

	private void handleVideoViewClicked() {
		switchToOtherActivityForResult(NetworkVideoActivity2.class, 10002);
	}

	/**
	 * Row 0 reopens the vote editor with the current vote; the cast needs the vote's item list to
	 * be an ArrayList. Row 1 drops the vote bean and brings back the add panel.
	 */
	final void handleVoteDialog(int position) {
		if (position == 0) {
			Bundle b = new Bundle();
			// This extra is true when ismultiselectable is nonzero.
			b.putBoolean("isRadia",
					vote.getIsmultiselectable() == 0 ? false : true);
			b.putString("title", vote.getTitle());
			b.putSerializable("vote_list",
					(ArrayList<Item>) vote.getItems());
			switchToOtherActivityForResult(AddVoteActivity.class, 10003, b);
		} else if (position == 1) {
			vote = null;
			addViews.setVisibility(View.VISIBLE);
			voteView.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			if (onSizeChanged != null) {
				onSizeChanged.onSizeChanged(0);
			}
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	final void handleVoteOperator() {
		if (status == 0) {
			showOperatorDialog(3, 0);
		}
	}

	private void handleVoteViewClicked() {
		switchToOtherActivityForResult(AddVoteActivity.class, 10003);
	}

	/**
	 * Inflates the layout with no parent and adds it as the single child; every view lookup goes
	 * through that inflated view, so listeners are attached last, once all views are found.
	 */
	private void init(Context context) {
		this.context = context;
		this.view = LayoutInflater.from(context).inflate(
				R.layout.item_topicpost_send_otherview_yoyo, null);
		addView(this.view);

		addViews = view.findViewById(R.id.add_othercontent_view);

		addImageView = view.findViewById(R.id.selectimage_view);
		addVideoView = view.findViewById(R.id.selectvideo_view);
		addVotevView = view.findViewById(R.id.selectvote_view);
		addContentHintTextView = (TextView) view
				.findViewById(R.id.add_content_hint_textview);

		imageGridView = (GridView) view.findViewById(R.id.images_view);
		titleTextView = (TextView) view.findViewById(R.id.vote_title_textview);
		videoView = view.findViewById(R.id.video_view);

		voteView = (VoteView) view.findViewById(R.id.vote_view2);

		setClickListener();
	}

	/**
	 * Runs its body only once, guarded by the adapter being null: it creates the list, the
	 * trailing add tile and a 5-column grid.
	 */
	private void initImageGridView() {
		DebugLog.logCaller();
		if (imagesAdapter == null) {
			iconItem = new AttachImageItem(0);
			images = new ArrayList<AttachImageItem>();
			imagesAdapter = new AttachImageAdapter(context, images,
					imageGridViewColumn);
			imageGridView.setNumColumns(imageGridViewColumn);
			imageGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			imageGridView.setAdapter(imagesAdapter);
			imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (onHideSoftKeyBoard != null) {
						onHideSoftKeyBoard.onHideSoftkeyboard();
					}

					// A tile whose isAdd is 0 opens the add menu; any other tile stores its
					// position and view and opens the image menu for that index.
					if (images.get(position).isAdd == 0) {
						showOperatorDialog(0, 0);
					} else {
						currentPosition = position;
						currentView = view;
						showOperatorDialog(1, position);
					}
				}
			});
		}
	}

	/**
	 * Builds one ImageInfo for each picked image, skipping the trailing add tile, and opens the
	 * viewer at the tapped position. For example [a, b, c, tile] gives three entries and a count
	 * of 3.
	 */
	private void previewImage() {
		ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
		for (int i = 0; i < images.size() - 1; i++) {
			ImageInfo info = new ImageInfo();
			info.url = images.get(i).getThumUrlWidthSize();
			info.thumbUrl = images.get(i).getOriginUrlWidthSize();
			info.objectId = XmppUtils.getCurrentUserName();
			imageInfos.add(info);
		}
		int padding = (int) getResources().getDimension(
				R.dimen.a_10);
		ShowImageWindow.open(currentView, imageInfos, currentPosition,
				images.size() - 1, padding, padding, -1);
	}

	/**
	 * Fills the video card: a square unrounded thumbnail sized a_155, the description, duration
	 * and source text, an icon chosen by source, and a fixed icon beside the time.
	 */
	private void setVideoData(Video video) {

		// set thumb img
		RoundedImageView thumbImageView = (RoundedImageView) videoView
				.findViewById(R.id.videoimg);
		int widthAndheight = (int) context.getResources().getDimension(
				R.dimen.a_155);
		thumbImageView.setCornerRadius(0f);
		thumbImageView.setImageSize(widthAndheight, widthAndheight);
		LoadImage.loadImage(video.getThmUrlPackage(), thumbImageView,
				widthAndheight, widthAndheight, R.color.c5_light_gray);

		// set title
		TextView titleTextView = (TextView) videoView
				.findViewById(R.id.videotitle);
		titleTextView.setText(video.desc);

		// set time
		TextView timeTextView = (TextView) videoView
				.findViewById(R.id.videotime);
		timeTextView.setText(video.dur);

		// set source
		TextView sourceTextView = (TextView) videoView
				.findViewById(R.id.source_textview);
		sourceTextView.setText(video.src);

		int padding = (int) context.getResources().getDimension(
				R.dimen.a_28);

		ViewUtil.setCompoundDrawableWithPadding(sourceTextView, context
				.getResources().getDrawable(
						ViewUtil.getVideoSourceIcon(video.src)), padding,
				padding);
		ViewUtil.setCompoundDrawableWithPadding(timeTextView, context.getResources()
				.getDrawable(R.drawable.huodongshijian), padding, padding);
	}

	/**
	 * Shows only the image grid; showVideo and showVote below do the same for their own views.
	 */
	private void showImages() {
		addViews.setVisibility(View.GONE);
		imageGridView.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);
		voteView.setVisibility(View.GONE);
	}

	/**
	 * Creates one BottomDialog lazily and reuses it. Its listener reads this.dialogType when a row
	 * is clicked, not the value at creation, so each later call retargets it. Example:
	 * showOperatorDialog(1, 3) sets deletedIndex to 3 and shows the image menu; tapping row 1
	 * calls handleImageDialog(1), which removes images[3].
	 */
	final void showOperatorDialog(final int dialogType, final int position) {
		this.dialogType = dialogType;
		this.deletedIndex = position;
		if (bottomDialogNew == null) {
			bottomDialogNew = new BottomDialog(getContext());
			bottomDialogNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (AddContentView.this.dialogType) {
					// 图片
					case 0:
						handleAddImagesDialog(position);
						break;
					case 1:
						handleImageDialog(position);
						break;
					case 2:
						handleVideoDialog(position);
						break;
					case 3:
						handleVoteDialog(position);
						break;
					}
					// Dismisses the menu after any row, including rows that no case handles.
					bottomDialogNew.dismiss();
				}
			});
		}

		switch (dialogType) {
		case 0:
			if (isNeedNetworkImage) {
				bottomDialogNew.setItems(getResources().getStringArray(
						R.array.topicpost_addpictures_array));
			} else {
				bottomDialogNew.setItems(getResources().getStringArray(
						R.array.topicpost_addpictures_array2));
			}
			break;
		case 1:
			bottomDialogNew.setItems(getResources().getStringArray(
					R.array.image_operate_array));
			break;
		case 2:
			bottomDialogNew.setItems(getResources().getStringArray(
					R.array.video_operate_array));
			break;
		case 3:
			bottomDialogNew.setItems(getResources().getStringArray(
					R.array.vote_operate_array));
			break;
		}

		bottomDialogNew.show();
	}

	private void showVideo() {
		addViews.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);
		imageGridView.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		voteView.setVisibility(View.GONE);
	}

	private void showVote() {
		addViews.setVisibility(View.GONE);
		imageGridView.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		titleTextView.setVisibility(View.VISIBLE);
		voteView.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes the picked images, minus the add tile, to the launched activity. For example [a, b,
	 * tile] gives [a, b]; with no images the list is cleared, or stays null if never created.
	 */
	private void switchToOtherActivityForResult(Class<?> c, int requestCode) {
		if (images != null && images.size() > 1) {
			if (selectedImages == null) {
				selectedImages = new ArrayList<AttachImageItem>();
			} else {
				selectedImages.clear();
			}

			int count = images.size() - 1;
			for (int i = 0; i < count; i++) {
				selectedImages.add(images.get(i));
			}
		} else {
			if (selectedImages != null) {
				selectedImages.clear();
			}
		}
		ActivityLauncher.startActivityForResultWithImages(context, c,
				requestCode, selectedImages);
	}

	/**
	 * Launches with the given extras plus "selected_size", the picked-image count without the
	 * tile; context must be an Activity for the cast.
	 */
	@SuppressWarnings("unchecked")
	private void switchToOtherActivityForResult(
			@SuppressWarnings("rawtypes") Class c, int requestCode, Bundle b) {
		Intent intent = new Intent(context, c);
		intent.putExtras(b);
		intent.putExtra("selected_size",
				images != null ? images.size() - 1 : 0);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	// add image
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void addImage() {
		// Does nothing unless a camera capture Uri was stored.
		if (takeMediaUri != null) {
			addImage(takeMediaUri.getPath());
		}
	}

	/**
	 * A null path only turns the title button white. Otherwise each path is inserted just before
	 * the trailing add tile, and the first call seeds that tile: [] becomes [p, tile], then [p, q,
	 * tile].
	 */
	public void addImage(String fileUrl) {
		if (fileUrl == null) {
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.white));
			}
		} else {
			showImages();

			initImageGridView();

			AttachImageItem item = new AttachImageItem();
			item.setThumbUrl(fileUrl);
			item.setOriginUrl(fileUrl);
			if (images.size() == 0) {
				images.add(iconItem);
			}
			images.add(images.size() - 1, item);
			imagesAdapter.addLoader();
			imagesAdapter.notifyDataSetChanged();

			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	/**
	 * Replaces the whole image set: the field list is cleared before initImageGridView, which
	 * creates it only on first use, then the new items and the add tile are appended. The
	 * parameter shadows the field, so this.images is the grid's list.
	 */
	public void addImages(List<AttachImageItem> images) {
		if (images == null || images.size() == 0) {
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.white));
			}
		} else {
			showImages();

			if (this.images != null) {
				this.images.clear();
			}
			initImageGridView();

			this.images.addAll(images);
			this.images.add(iconItem);
			imageGridView.setAdapter(imagesAdapter);
			imagesAdapter.notifyDataSetChanged();
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	// add video
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	public void addVideo(Video video) {
		// A null video only turns the title button white; otherwise the video is kept, shown and
		// filled in.
		if (video == null) {
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.white));
			}
		} else {
			this.video = video;
			showVideo();
			setVideoData(video);
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	// add vote
	// /////////////////////////////////////////////////////////////////////////////////////////////////////

	public void addVote(Vote vote) {
		// An empty or null item list only turns the title button white. Otherwise the radio or
		// multi label is set from ismultiselectable, and a new bean is built from the vote's
		// fields for both the field and the vote view.
		if (vote.getItems() == null || vote.getItems().size() == 0) {
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.white));
			}
		} else {
			if (vote.getIsmultiselectable() == 0) {
				titleTextView.setText(getResources().getString(
						R.string.radio_vote));
			} else {
				titleTextView.setText(getResources().getString(
						R.string.multi_vote));
			}

			voteItemCount = vote.getItems().size();

			showVote();
			createVoteBean(vote.getIsmultiselectable() == 0, vote.getTitle(),
					vote.getItems());
			voteView.setVote(vote);
			voteView.initVote(vote.getIsmultiselectable() == 0 ? true : false,
					vote.getTitle(), vote.getItems());
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	public void addVote(boolean isRadio, String sstm_t,
			List<Item> items) {

		// Same as the Vote overload, with radio flag, title and items given separately.
		if (items == null || items.size() == 0) {
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.white));
			}
		} else {
			voteItemCount = items.size();
			showVote();
			createVoteBean(isRadio, sstm_t, items);
			voteView.setVote(vote);
			voteView.initVote(isRadio, sstm_t, items);
			if (isRadio) {
				titleTextView.setText(getResources().getString(
						R.string.radio_vote));
			} else {
				titleTextView.setText(getResources().getString(
						R.string.multi_vote));
			}
			if (onUpdateTitleRightTextColor != null) {
				onUpdateTitleRightTextColor
						.onUpdateTitleRightTextColor(getResources().getColor(
								R.color.green));
			}
		}
	}

	/**
	 * Shows an existing vote for display only: it neither sets the vote field nor voteItemCount,
	 * so hasVote and isChanged do not change. It returns early on a null vote or an empty item
	 * list.
	 */
	public void createVoteView(Vote vote) {
		if (vote == null || vote.getItems().size() == 0) {
			return;
		}
		showVote();

		if (vote.getIsmultiselectable() == 0) {
			titleTextView.setText(getResources().getString(R.string.radio_vote));
		} else {
			titleTextView.setText(getResources()
					.getString(R.string.multi_vote));
		}

		voteView.initVote(vote, 0);
		voteView.hideVoteTextView();
		voteView.setPadding(0, 0, 0, 0);
		voteView.setClickable();
	}

	public List<AttachImageItem> getImages() {
		return images;
	}

	public OnHideSoftKeyBoard getOnHideSoftKeyBoard() {
		return onHideSoftKeyBoard;
	}

	public OnSizeChanged getOnSizeChanged() {
		return onSizeChanged;
	}

	public TitleRightColorListener getOnUpdateTitleRightTextColor() {
		return onUpdateTitleRightTextColor;
	}

	/**
	 * Returns null unless at least one image precedes the add tile; each entry's path is the
	 * image's thumbnail url.
	 */
	public List<saveImg> getSaveImgList() {
		List<saveImg> lst = null;
		if (images != null && images.size() > 1) {
			lst = new ArrayList<saveImg>();
			int count = images.size() - 1;

			for (int i = 0; i < count; i++) {
				saveImg img = new saveImg();
				img.setPath(images.get(i).getThumUrlWidthSize());
				lst.add(img);
			}
		}
		return lst;
	}

	public Vote getSstm_vot() {
		return vote;
	}

	public int getStatus() {
		return status;
	}

	public Uri getTakeMediaUri() {
		return takeMediaUri;
	}

	/**
	 * Same bounds as getSaveImgList; each Image gets the origin url, thumbnail url and
	 * dateModified in that order.
	 */
	public List<Image> getUploadedUrls() {
		List<Image> lst = null;
		if (images != null && images.size() > 1) {
			lst = new ArrayList<Image>();
			int count = images.size() - 1;

			for (int i = 0; i < count; i++) {
				lst.add(new Image(images.get(i).getOriginUrlWidthSize(), images
						.get(i).getThumUrlWidthSize(),
						images.get(i).dateModified));
			}
		}
		return lst;
	}

	public Video getVideoBean() {
		return video;
	}

	public boolean hasImages() {
		// Above 1 because the add tile counts as one entry.
		return images != null && images.size() > 1;
	}

	public boolean hasLocalImages() {
		// A size of 1 means only the add tile exists. The loop then checks every entry, the tile
		// included, for a non-empty un-uploaded path.
		if (images == null || images.size() == 1) {
			return false;
		}
		int count = images.size();
		for (int i = 0; i < count; i++) {
			if (!TextUtils.isEmpty(images.get(i).getUnUploadedImagePath())) {
				return true;
			}
		}
		return false;
	}

	public boolean hasVideo() {
		return video != null ? true : false;
	}

	public boolean hasVote() {
		return voteItemCount > 0;
	}

	public void hideVoteBotton() {
		if (voteView != null) {
			voteView.hideVoteTextView();
		}
	}

	public boolean isChanged() {
		// True once a video, vote or image is attached, or when a capture Uri was set even if its
		// photo was never added.
		if ((video != null)
				|| (vote != null)
				|| (images != null && images.size() > 1)
				|| (takeMediaUri != null && !TextUtils.isEmpty(takeMediaUri
						.toString()))) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any action, so a menu or activity does not open under the
		// keyboard.
		if (onHideSoftKeyBoard != null) {
			onHideSoftKeyBoard.onHideSoftkeyboard();
		}
		switch (v.getId()) {
		case R.id.selectimage_view:
			handleImageViewClicked();
			break;
		case R.id.selectvideo_view:
			handleVideoViewClicked();
			break;
		case R.id.selectvote_view:
			handleVoteViewClicked();
			break;
		case R.id.video_view:
			handleVideoOpateror();
			break;
		case R.id.vote_view2:
			handleVoteOperator();
			break;
		}
	}

	public void setAddContentHintTextViewVisiblility(int visibility) {
		addContentHintTextView.setVisibility(visibility);
	}

	/**
	 * Only changes the caller's params and this view's padding (twice a_10 on the sides, three
	 * times on top and bottom); the caller must apply the params.
	 */
	public void setAddViewHeight(LinearLayout.LayoutParams addViewParam) {
		int padding = (int) getResources().getDimension(R.dimen.a_10);
		view.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
		addViewParam.height = (int) getResources().getDimension(
				R.dimen.a_170);
	}

	/**
	 * Routes all entries to onClick; taps on vote items open the same vote menu.
	 */
	public void setClickListener() {

		addImageView.setOnClickListener(this);
		addVideoView.setOnClickListener(this);
		addVotevView.setOnClickListener(this);
		voteView.setOnClickListener(this);
		videoView.setOnClickListener(this);
		voteView.setItemViewClicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleVoteOperator();
			}
		});
	}

	/**
	 * Rows are count divided by 5, rounded up, and each row adds its item height plus a_20, plus
	 * one a_40 margin. Example: 6 images and the tile make 7 tiles, so 2 rows and 2*(item + a_20)
	 * + a_40. Does nothing before the first image is added.
	 */
	public void setGridViewHeight(LinearLayout.LayoutParams gridViewParam) {
		if (imagesAdapter != null) {
			int count = imagesAdapter.getCount();
			int rowCount = count % imageGridViewColumn == 0 ? count
					/ imageGridViewColumn : (count / imageGridViewColumn + 1);
			int gridViewHeight = rowCount
					* (imagesAdapter.getItemHeight() + (int) getResources()
							.getDimension(R.dimen.a_20))
					+ (int) getResources().getDimension(R.dimen.a_40);
			gridViewParam.height = gridViewHeight;
		}
	}

	public void setIsNeedNetworkImage(boolean isNeedNetworkImage) {
		this.isNeedNetworkImage = isNeedNetworkImage;
	}

	public void setOnHideSoftKeyBoard(OnHideSoftKeyBoard onHideSoftKeyBoard) {
		this.onHideSoftKeyBoard = onHideSoftKeyBoard;
	}

	public void setOnSizeChanged(OnSizeChanged onSizeChanged) {
		this.onSizeChanged = onSizeChanged;
	}

	public void setOnUpdateTitleRightTextColor(
			TitleRightColorListener onUpdateTitleRightTextColor) {
		this.onUpdateTitleRightTextColor = onUpdateTitleRightTextColor;
	}

	public void setSstm_vot(Vote vot) {
		this.vote = vot;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTakeMediaUri(Uri takeMediaUri) {
		this.takeMediaUri = takeMediaUri;
	}

	/**
	 * Sets the caller's height to 97dp and the inner video card to a_155, then applies the card's
	 * params.
	 */
	public void setVideoViewHeight(LinearLayout.LayoutParams videoViewParam) {
		int padding = (int) getResources().getDimension(R.dimen.a_10);
		view.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		videoViewParam.height = ScreenUtils.dpToPx(97.0F);

		LayoutParams vieoParam = (LayoutParams) videoView.getLayoutParams();
		int height;
		height = (int) getResources().getDimension(R.dimen.a_155);
		vieoParam.height = height;
		videoView.setLayoutParams(vieoParam);
	}

	/**
	 * Outer height is one a_100 per vote item plus one more, so 3 items give 4 units; the inner
	 * vote view gets one unit per item.
	 */
	public void setVoteViewHeight(LinearLayout.LayoutParams voteViewParam) {
		int padding = (int) getResources().getDimension(R.dimen.a_10);
		view.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		voteViewParam.height = voteItemCount * (int) getResources()
				.getDimension(R.dimen.a_100) + (int) getResources().getDimension(
				R.dimen.a_100);
		LayoutParams vieoParam = (LayoutParams) voteView.getLayoutParams();
		vieoParam.height = voteItemCount * (int) getResources().getDimension(
				R.dimen.a_100);
	}

	public void showAddVideoView(int visibility) {
		addVideoView.setVisibility(visibility);
	}

	public void showAddView(int visibility) {
		addViews.setVisibility(visibility);
	}

	public void showAddVoteView(int visibility) {
		addVotevView.setVisibility(visibility);
	}

	public void showImagesView(int visibility) {
		imageGridView.setVisibility(visibility);
	}

	public void showVideoView(int visibility) {
		videoView.setVisibility(visibility);
	}

	/**
	 * Changes the visibility of whatever view is passed, which may lie outside this layout.
	 */
	public void showView(int visibility, View view) {
		view.setVisibility(visibility);
	}

	public void showVoteView(int visibility) {
		voteView.setVisibility(visibility);
	}

	/**
	 * Called before the menus and launches so the host can hide the soft keyboard.
	 */
	public static interface OnHideSoftKeyBoard {
		void onHideSoftkeyboard();
	}

	/**
	 * The calls here pass 0 when the add panel returns and 1 when images remain after a deletion.
	 */
	public static interface OnSizeChanged {
		void onSizeChanged(int height);
	}
}
