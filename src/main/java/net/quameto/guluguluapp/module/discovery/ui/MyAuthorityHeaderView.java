/*
 * Draws a header row for a privilege card entry, built entirely in code. It has a rounded icon on
 * the left, a single-line title, an arrow on the right and a bottom divider, all inside an inner
 * container. Both constructors run init, which loads the pixel sizes before any child is built,
 * because the child layout parameters read those sizes. setData swaps in the owned-card icon and
 * sets the title, showing the container again if it was hidden and the text is not empty. hide and
 * show change only the inner container's visibility.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class MyAuthorityHeaderView extends RelativeLayout {

    private Context context;
    /**
     * This container holds every child view; hide and show act on it.
     */
    private RelativeLayout container;

    private RoundedImageView avatarView; //特权卡图标
    private TextView titleView;
    private ImageView arrowView;
    private View dividerView;


    /**
     * The RelativeLayout rules use these ids to place siblings, so the ids must differ within the
     * container.
     */
    private final int avatarId = 0x1;
    private final int titleId = 0x2;
    private final int arrowId = 0x6;



    private int sidePadding;
    private int smallPadding;
    private int headerHeight;
    private int avatarSize;
    private int smallSize;

    public MyAuthorityHeaderView(Context context) {
        super(context);
        init(context);
    }

    public MyAuthorityHeaderView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Sizes must be loaded before layoutViews; otherwise the init methods would build layout
        // parameters from zero sizes.
        loadDimensions();
        container = new RelativeLayout(context);
        container.setBackgroundResource(R.drawable.bg_common_square_click_reflection_xml);
        addView(container);
        layoutViews();
    }

    private void layoutViews(){
        container.setMinimumHeight(headerHeight);
        //初始化各个组件
        initAvatar();
        initTitle();
        initArrow();
        initDivider();

        // RelativeLayout places children by their rules, so the add order only sets drawing order,
        // and the divider is drawn last.
        container.addView(avatarView);
        container.addView(arrowView);
        container.addView(titleView);
        container.addView(dividerView);
    }

    private void loadDimensions() {
        sidePadding = ScreenUtils.dpToPx(15.0F);
        smallPadding = ScreenUtils.dpToPx(10.0F);
        avatarSize = ScreenUtils.spToPxInt(50);
        smallSize = ScreenUtils.spToPxInt(25);
        headerHeight = ScreenUtils.spToPxInt(70);
    }

    private void initAvatar() {
        avatarView = new RoundedImageView(context);
        avatarView.setId(avatarId);
        avatarView.setImageResource(R.drawable.quanziyonghu_xiao);

        // The icon is a square of avatarSize pixels, centred vertically, with sidePadding on its
        // left.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(avatarSize, avatarSize);
        //定位到左侧
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = sidePadding;
        avatarView.setLayoutParams(params);
    }

    private void initTitle() {
        titleView = new TextView(context);
        titleView.setId(titleId);
        titleView.setTextAppearance(context, R.style.a32b);
        titleView.setSingleLine(true); //单行显示
        titleView.setEllipsize(TextUtils.TruncateAt.END); //末尾显示省略号
        titleView.setIncludeFontPadding(false);

        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits between the icon and the arrow and starts at the icon's top plus half of
        // smallPadding. Its LEFT_OF rule relies on the arrow being in the same container, which
        // layoutViews ensures.
        params.addRule(RelativeLayout.RIGHT_OF, avatarId);
        params.addRule(RelativeLayout.ALIGN_TOP, avatarId);
        params.addRule(RelativeLayout.LEFT_OF, arrowId);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = smallPadding;
        params.topMargin = smallPadding/2;
        titleView.setLayoutParams(params);
    }

    private void initArrow() {
        arrowView = new ImageView(context);
        arrowView.setId(arrowId);
        arrowView.setImageResource(R.drawable.rukou);
        arrowView.setVisibility(View.VISIBLE);

        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = sidePadding;
        arrowView.setLayoutParams(params);
    }

    private void initDivider() {
        dividerView = new View(context);
        dividerView.setBackgroundResource(R.color.cl_e5);
        // smallPadding/smallPadding evaluates to 1, so the divider is one pixel high across the
        // full width, as long as smallPadding is not zero.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, smallPadding/smallPadding);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView.setLayoutParams(params);
    }

    public void hide(){
        container.setVisibility(View.GONE);
    }

    public void show(){
        container.setVisibility(View.VISIBLE);
    }

    //填充数据
    public void setData(String text) {
        // The container is shown again only for non-empty text; empty text leaves visibility as it
        // was but still sets the icon and the text.
        if(!TextUtils.isEmpty(text) && container.getVisibility()==View.GONE){
            show();
        }
        // Each setData call replaces the default icon with the owned-card image, whatever the text
        // is.
        avatarView.setImageResource(R.drawable.tequanshangdianyiyongyou);
        titleView.setText(text);

    }

}
