/*
 * Binds the child rows of an expandable, grouped list of activities on top of
 * BaseCircleGroupAdapter. Each child bean has an object type: 0 shows a splitter row holding a
 * label title, and 1 shows a full circle-activity row. getChildView inflates or reuses a row for
 * that type, fills it through the matching holder, and attaches a click listener that leads back
 * to openDetail. openDetail then starts the detail screen for that activity.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ScreenUtils;

public class HuodongCentralityAdapter extends BaseCircleGroupAdapter<HuodongCentralityBean> {

    protected HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public HuodongCentralityAdapter(Context context,
                                    List<String> groupContent,
                                    Map<String, List<HuodongCentralityBean>> childContent) {
        super(context, groupContent, childContent);
    }

    /**
     * Both the inflate choice and the bind choice follow the bean's object type, so a recycled
     * convertView must carry the holder class for that same type.
     */
    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CircleHuodongViewHolder holder = null;
        // Only the holder for the current type is ever filled; the other stays null for the rest
        // of the call.
        HuodongSpliterViewHolder circleHolderSpliter = null;

        // centrality bean
        HuodongCentralityBean bean = (HuodongCentralityBean) getChild(
                groupPosition, childPosition);
        // For example, type 0 inflates the splitter layout with a HuodongSpliterViewHolder as its
        // tag, and type 1 inflates the circle-activity layout with a CircleHuodongViewHolder.
        int type = bean.getObjType();

        if (convertView == null) {
            // 普通活动头部切图
            if (type == 0) {
                convertView = View.inflate(context,
                        R.layout.item_huodong_member_spliter_yoyo, null);
                circleHolderSpliter = new HuodongSpliterViewHolder(this,
                        convertView);
                convertView.setTag(circleHolderSpliter);
            }
            // 圈子活动
            else if (bean.getObjType() == 1) {
                convertView = View.inflate(context,
                        R.layout.item_circle_huodong_yoyo, null);
                holder = new CircleHuodongViewHolder(this, convertView);
                convertView.setTag(holder);
            }
        } else {
            if (type == 0) {
                circleHolderSpliter = (HuodongSpliterViewHolder) convertView
                        .getTag();
            } else if (type == 1) {
                holder = (CircleHuodongViewHolder) convertView.getTag();
            }
        }

        if (type == 0) {
            circleHolderSpliter.spliterText.setText(bean.getLabelTitle());
        } else if (type == 1) {
            // The fields are bound first, and the background comes after; the background depends
            // on whether this child is the last one in its group.
            bindCircleHuodong(childPosition, holder, bean);
            holder.applyBackground(convertView, isLastChild);
        }

        // first divide hide, others show
        if (holder != null) {
            // Only circle-activity rows have a divider. It is hidden on a group's first child and
            // shown on every later one, so no line sits above the first entry.
            if (0 == childPosition) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is made on every bind, so a recycled view always carries the position and
        // bean it currently shows.
        convertView.setOnClickListener(new HuodongChildClickListener(this, childPosition, bean));
        return convertView;
    }

    private void loadPoster(ImagePackage imgPkg, ImageView imageView) {

        // The poster is requested as a square of 80 dp converted to pixels, with a fallback
        // drawable for while it loads or if loading fails.
        int width = ScreenUtils.dpToPx(80.0F);
        int height = width;
        LoadImage.loadImage(imgPkg, imageView, width, height,
                R.drawable.quanziyonghu_xiao);
    }

    private void bindCircleHuodong(int position, CircleHuodongViewHolder holder,
                                   HuodongCentralityBean bean) {
        holder.titleText.setText(bean.getTitle());
        holder.addressText.setText(bean.getAddress());
        loadPoster(bean.getPosterUrl(), holder.posterView);

        String time = bean.getStartTime();
        holder.timeText.setText(time);

        holder.circleNameText.setText(bean.getCircleName());

        // Counts are shown as the number followed by a fixed suffix, for example 12 confirmed
        // users becomes "12人参加".
        holder.takePartNumText.setText(bean.getConfirmedUserCount() + "人参加");
        holder.concernNumText.setText(bean.getConcernUserCount() + "人关注");

        // Statuses 0 and 1 both map to the same label. Any status outside 0 to 5 leaves the empty
        // string, which clears a state label left on a recycled row.
        String stateTxt = "";
        switch (bean.getStatus()) {
            case 0:
                stateTxt = "报名中";
                break;
            case 1:
                stateTxt = "报名中";
                break;
            case 2:
                stateTxt = "准备中";
                break;
            case 3:
                stateTxt = "进行中";
                break;
            case 4:
                stateTxt = "已结束";
                break;
            case 5:
                stateTxt = "已取消";
                break;
        }
        holder.stateText.setText(stateTxt);
        holder.stateIcon.setBackgroundResource(R.drawable.huodongzhuangtai);
    }

    /**
     * The detail screen receives the activity id under "huodong_id" and a fixed memberType of 1.
     */
    void openDetail(View view, int position, HuodongCentralityBean bean) {

        Bundle b = new Bundle();
        b.putString("huodong_id", bean.getId());
        b.putInt("memberType", 1);
        ActivityLauncher
                .startActivityWithBundle(context, HuodongDetailActivity.class,
                        false, b);

    }

}
