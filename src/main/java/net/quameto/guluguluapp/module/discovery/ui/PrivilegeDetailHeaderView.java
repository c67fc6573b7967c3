/*
 * Builds the detail header of a privilege card in code: a large image at the top, then content
 * chosen by setState. The content is one of these: name, price, description and purchase button;
 * the same plus an owned row; a status line with an optional description; or a notice that the
 * card is absent. The init methods create each child lazily and cache it in a field. setState
 * removes all children and adds back the ones it needs, using findViewById to avoid adding a view
 * twice. bindModel writes text only into views that already exist, so setState should run before
 * setData or bindModel.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class PrivilegeDetailHeaderView extends RelativeLayout {
    private RelativeLayout ownedContainer;
    private Context context;
    PostRoundedImageView imageView;
    private TextView nameView;
    private TextView priceView;
    private TextView descView;
    private TextView statusView;
    private TextView purchaseButton;
    private TextView emptyView; //无特权卡时显示
    private ImageView ownedIcon;
    /**
     * RelativeLayout rules refer to these ids, so each must be unique among this header's
     * children.
     */
    private final int imageId = 0x1;
    private final int nameId = 0x2;
    private final int priceId = 0x3;
    private final int descId = 0x4;
    private final int containerId = 0x5;
    private final int ownedIconId = 0x6;
    private final int statusId = 0x7;
    private final int purchaseId = 0x8;
    private final int emptyId = 0x9;
    private View lineView;


    public PrivilegeDetailHeaderView(Context context) {
        super(context);
        initContext();
    }

    public PrivilegeDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext();
    }

    private void initContext() {
        // The context is taken after super() so the init methods can create child views.
        context = getContext();
    }

    /**
     * Builds the owned row below the description, sized to the description's left and right edges,
     * holding the optional owned icon and the status text. The row is created once and reused.
     */
    private void initOwnedLayout(boolean isOwned) {
        if(ownedContainer == null){
            ownedContainer = new RelativeLayout(context);
            ownedContainer.setId(containerId);
            ownedContainer.setMinimumHeight(ScreenUtils.dpToPx(25));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtils.dpToPx(10);
            params.addRule(RelativeLayout.ALIGN_LEFT, descId);
            params.addRule(RelativeLayout.ALIGN_RIGHT, descId);
            params.addRule(RelativeLayout.BELOW, descId);
            ownedContainer.setLayoutParams(params);
        }
        // The icon is created only when isOwned is true; once created it is kept, and bindModel
        // then uses the owned wording.
        if(isOwned && ownedIcon == null){
            ownedIcon = new ImageView(context);
            ownedIcon.setId(ownedIconId);
            LayoutParams iconParams = new LayoutParams(ScreenUtils.dpToPx(25), ScreenUtils.dpToPx(25));
            ownedIcon.setLayoutParams(iconParams);
            ownedIcon.setImageResource(R.drawable.tequanshangdianyiyongyou2);
        }
        // initStatus must run after the icon exists, because the status view reads ownedIcon only
        // when it is first created.
        initStatus();
        // The icon and status are added to the row only when they are not already found under this
        // header.
        if(ownedIcon != null && findViewById(ownedIconId) == null){
            ownedContainer.addView(ownedIcon);
        }
        if(findViewById(statusId) == null){
            ownedContainer.addView(statusView);
        }
    }

    /**
     * The image is as wide as the screen's short side and 200dp tall, showing a centred
     * placeholder until bindModel loads the real image.
     */
    private void initImage() {
        if(imageView == null) {
            imageView = new PostRoundedImageView(context);
            imageView.setId(imageId);
            imageView.setImageResource(R.drawable.quanziyonghu_da9);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            LayoutParams params = new LayoutParams(ScreenUtils.getShortSide(), ScreenUtils.dpToPx(200));


            imageView.setLayoutParams(params);
        }
    }

    private void initName() {
        if(nameView == null) {
            nameView = new TextView(context);
            nameView.setId(nameId);
            nameView.setTextAppearance(context, R.style.a40a);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils.dpToPx(15);
            // The chained assignment gives all four margins the same 15dp.
            params.bottomMargin = params.rightMargin = params.topMargin = params.leftMargin;
            params.addRule(RelativeLayout.BELOW, imageId);
            nameView.setLayoutParams(params);
        }
    }

    private void initPrice() {
        if(priceView == null) {
            priceView = new TextView(context);
            priceView.setId(priceId);
            priceView.setTextAppearance(context, R.style.a30a);
            priceView.setGravity(Gravity.CENTER);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            params.rightMargin = ScreenUtils.dpToPx(15);
            //此处对齐 nameId 的中线
            params.addRule(ALIGN_TOP, nameId);
            params.addRule(ALIGN_BOTTOM, nameId);
            // The price is pinned to the right edge, 15dp in, across from the name.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            priceView.setLayoutParams(params);
        }
    }

    private void initDesc() {
        if(descView == null) {
            descView = new TextView(context);
            descView.setId(descId);
            descView.setTextAppearance(context, R.style.a28e);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The description spans from the name's left edge to the price's right edge, just
            // below the name.
            params.addRule(ALIGN_LEFT, nameId);
            params.addRule(ALIGN_RIGHT, priceId);
            params.addRule(RelativeLayout.BELOW, nameId);
            descView.setLayoutParams(params);
        }
    }

    private void initStatus() {
        if(statusView == null) {
            statusView = new TextView(context);
            statusView.setId(statusId);
            statusView.setTextAppearance(context, R.style.a26e);
            statusView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // If the owned icon already exists, the status sits 5dp to its right at the same 25dp
            // height; otherwise it wraps its content. The parameters are fixed at creation, so an
            // icon created later does not move the status.
            if(ownedIcon != null){
                params.leftMargin = ScreenUtils.dpToPx(5);
                params.addRule(RelativeLayout.RIGHT_OF, ownedIconId);
                params.addRule(RelativeLayout.ALIGN_TOP, ownedIconId);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, ownedIconId);
                params.height = ScreenUtils.dpToPx(25);
            }
            statusView.setLayoutParams(params);
        }
    }

    private void initEmpty() {
        if(emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setId(emptyId);
            emptyView.setText("暂无该特权卡");
            emptyView.setTextAppearance(context, R.style.a30a);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, imageId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = ScreenUtils.dpToPx(30);
            emptyView.setLayoutParams(params);
        }
    }

    private void initPurchase() {
        if(purchaseButton == null) {
            purchaseButton = new TextView(context);
            purchaseButton.setId(purchaseId);
            purchaseButton.setTextAppearance(context, R.style.a36c);
            purchaseButton.setMinimumHeight(ScreenUtils.dpToPx(45));
            purchaseButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
            purchaseButton.setText(getResources().getString(R.string.purchase));
            purchaseButton.setGravity(Gravity.CENTER);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = ScreenUtils.dpToPx(25);
            params.addRule(ALIGN_LEFT, descId);
            params.addRule(ALIGN_RIGHT, descId);
            // The BELOW target is chosen once here from whether the owned row exists;
            // updatePurchaseRule re-evaluates it on each setState.
            if(ownedContainer == null) {
                params.addRule(RelativeLayout.BELOW, descId);
            }
            else {
                params.addRule(RelativeLayout.BELOW, containerId);
            }
            purchaseButton.setLayoutParams(params);
        }
    }

    /**
     * Points the button below the owned row when that row exists, else below the description. For
     * example, after state 0 and then state 1, this moves a button created under the description
     * to below the new row.
     */
    private void updatePurchaseRule(){
        if(purchaseButton != null){
            LayoutParams purchaseParams = (LayoutParams) purchaseButton.getLayoutParams();
            if(ownedContainer == null) {
                purchaseParams.addRule(RelativeLayout.BELOW, descId);
            }
            else {
                purchaseParams.addRule(RelativeLayout.BELOW, containerId);
            }
            purchaseButton.setLayoutParams(purchaseParams);
        }
    }

    /**
     * The line is 1dp tall at the bottom and starts hidden; only setLineViewVisible makes it
     * visible.
     */
    private void initLine() {
        if(lineView == null){
            lineView = new View(context);
            lineView.setVisibility(View.GONE);
            lineView.setBackgroundResource(R.drawable.bg_topic_footer_xml);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.height = ScreenUtils.dpToPx(1);
            params.addRule(ALIGN_PARENT_BOTTOM);
            lineView.setLayoutParams(params);
        }
    }

    /**
     * @param state 0 默认,1 已拥有,2/3 只显示状态(3 另显示描述),4 无该特权卡
     */
    public void setState(int state){
        // Every call starts from an empty header, so only the views added below remain, whatever
        // the previous state was.
        removeAllViews();
        initImage();
        if(findViewById(imageId) == null) {
            addView(imageView);
        }
        // State 4 shows only the image and the absent-card notice.
        if(state == 4) {
            initEmpty();
            if(findViewById(emptyId) == null) {
                addView(emptyView);
            }
        }
        else if(state == 2 || state == 3){
            // States 2 and 3 reshape the shared status view into a full-width 42dp line under the
            // image, with 15dp side margins and text at the bottom. These changes stay on the
            // view, because initStatus will not rebuild it for a later state.
            initStatus();
            LayoutParams statusParams = (LayoutParams) statusView.getLayoutParams();
            statusParams.width = LayoutParams.MATCH_PARENT;
            statusParams.height = ScreenUtils.dpToPx(42);
            statusParams.leftMargin = ScreenUtils.dpToPx(15);
            statusParams.rightMargin = statusParams.leftMargin;
            statusParams.addRule(RelativeLayout.BELOW, imageId);
            statusView.setPadding(0, 0, 0, ScreenUtils.dpToPx(10));
            statusView.setGravity(Gravity.BOTTOM);
            statusView.setIncludeFontPadding(false);
            // A view can have only one parent, so the status view must leave the owned row before
            // it is added directly to this header; otherwise addView would throw.
            if(ownedContainer != null) {
                removeView(ownedContainer);
                ownedContainer.removeView(statusView);
            }
            removeView(nameView);
            removeView(priceView);
            removeView(purchaseButton);
            if(state == 3) {
                initDesc();
                LayoutParams descParams = (LayoutParams) descView.getLayoutParams();
                // A rule value of 0 clears the alignments set in initDesc, so in state 3 the
                // description follows the status line with its own 15dp margins.
                descParams.addRule(ALIGN_LEFT, 0);
                descParams.addRule(ALIGN_RIGHT, 0);
                descParams.addRule(RelativeLayout.BELOW, statusId);
                descParams.leftMargin = descParams.rightMargin = ScreenUtils.dpToPx(15);
                descView.setPadding(0, 0, 0, ScreenUtils.dpToPx(10));
            }
            else{
                removeView(descView);
            }
            if(findViewById(statusId) == null){
                addView(statusView);
            }
            if(findViewById(descId) == null && descView != null && state==3) {
                addView(descView);
            }
            initLine();
            // The line is added in these states but keeps its current visibility, which is hidden
            // unless setLineViewVisible changed it.
            addView(lineView);
        }
        else if(state == 0 || state == 1){
            // States 0 and 1 both show name, price, description and purchase button; state 1 also
            // builds the owned row with its icon.
            initName();
            initPrice();
            if(state == 0){ //没有特权卡
                initDesc();
                initPurchase();
            }
            else{ //有特权卡
                initDesc();
                initOwnedLayout(true);
                initPurchase();
            }
            // This runs after initOwnedLayout so that in state 1 the button is placed below the
            // owned row.
            updatePurchaseRule();

            if(findViewById(nameId) == null) {
                addView(nameView);
            }
            if(findViewById(priceId) == null) {
                addView(priceView);
            }
            if(state == 0){
                // State 0 drops the owned row; the removeView override makes this a no-op when the
                // row was never built.
                removeView(ownedContainer);
                if(findViewById(descId) == null) {
                    addView(descView);
                }
                if(findViewById(purchaseId) == null) {
                    addView(purchaseButton);
                }
            }
            else{
                if(findViewById(descId) == null) {
                    addView(descView);
                }
                if(findViewById(containerId) == null) {
                    addView(ownedContainer);
                }
                if(findViewById(purchaseId) == null) {
                    addView(purchaseButton);
                }
            }
        }
    }

    public void bindModel(PrivilegeShopModel model, String desc) {
        // The image loads from model.ognUrl with the placeholder as the fallback, and a listener
        // that holds this header.
        MultimediaUtil.loadImage(model.ognUrl, imageView, R.drawable.quanziyonghu_da9, new HeaderImageLoadingListener(this));
        if(null != nameView)
            nameView.setText(model.name);
        if(priceView != null)
            priceView.setText("购买价: " + model.getPrice());
        if(descView != null)
            descView.setText(desc);
        if(statusView != null){
            // The wording depends on whether the owned icon was ever created. For example, with
            // total 3 the text reads "已拥有3张" followed by the name when the icon exists, and
            // "你拥有3张" followed by the name when it does not.
            if(ownedIcon != null) {
                statusView.setText("已拥有"+model.total+"张" + model.name);
            }
            else{
                statusView.setText("你拥有"+model.total+"张" + model.name);
            }
        }
    }

    public View getImageView() {
        return imageView;
    }

    public View getPurchaseView() {
        return purchaseButton;
    }

    @Override
    public void removeView(View view) {
        if(view != null)
            super.removeView(view);
    }

    public void setData(PrivilegeShopModel data) {
        // The model's own description is used as the description text.
        bindModel(data, data.description);
    }

    public void setLineViewVisible(int visible){
        // The line is created and added only when it is being made visible and does not exist yet;
        // any other call only changes the visibility of an existing line. A later setState removes
        // it again, and only states 2 and 3 add it back.
        if(visible == VISIBLE && lineView == null){
            initLine();
            addView(lineView);
        }
        if(lineView != null){
            lineView.setVisibility(visible);
        }
    }

}
