/*
 * Lists pretty fan numbers as fixed-height rows that show the number, a price and an optional
 * member label. Divider lines are chosen by displayMode and by the row's position. Each row's
 * views are looked up once and cached in a PrettyFansNoHolder stored as the view tag.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.settings.entity.SelectFansLianghaoItem;
import net.quameto.guluguluapp.module.settings.entity.SelectFansLianghaoItem.FansContentLianghao;
import net.quameto.guluguluapp.util.ScreenUtils;

public class FansLianghaoAdapter extends BaseCircleAdapter<SelectFansLianghaoItem> {

    private Context context;
    private List<FansContentLianghao> lianghaoList;
    /**
     * Set from the constructor's classType: 1 hides both divider lines, 2 shows the main line on
     * every row, and any other value changes lines only on the last row.
     */
    private int displayMode;

    public FansLianghaoAdapter(Context context, List<FansContentLianghao> arrayList, int classType) {
        super(context, arrayList);
        this.context = context;
        this.lianghaoList = arrayList;
        this.displayMode = classType;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        PrettyFansNoHolder holder = null;
        if (view == null) {
            holder = new PrettyFansNoHolder(this);
            view = View.inflate(context, R.layout.item_text_text_text_yoyo, null);
            // Rows are forced to 50dp high regardless of the layout's own height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(50));
            view.setLayoutParams(params);
            holder.lineView = view.findViewById(R.id.text_xian_syle);
            holder.extLineView = view.findViewById(R.id.text_xian_ext_syle);
            holder.numberView = (TextView) view.findViewById(R.id.text_fans_number_txt);
            holder.memberView = (TextView) view.findViewById(R.id.text_member_free_txt);
            holder.priceView = (TextView) view.findViewById(R.id.text_price_txt);
            view.setTag(holder);
        } else {
            holder = (PrettyFansNoHolder) view.getTag();
        }

        FansContentLianghao item = lianghaoList.get(index);

        if (displayMode == 1) {
            holder.lineView.setVisibility(View.GONE);
            holder.extLineView.setVisibility(View.GONE);
        } else {
            // The last row shows both lines, so the list ends with the extra line; in mode 2 the
            // other rows show only the main line.
            if (lianghaoList.size() - 1 == index || displayMode == 2) {
                holder.lineView.setVisibility(View.VISIBLE);
                if (lianghaoList.size() - 1 == index)
                    holder.extLineView.setVisibility(View.VISIBLE);
                else
                    holder.extLineView.setVisibility(View.GONE);
            }
        }

        int prettyFansNo = item.getPrettyFansNo();
        double showPrice = item.getShowPrice();
        int prettyFansNoType = item.getPrettyFansNoType();

        // Concatenating with an empty string turns the int into its decimal text.
        holder.numberView.setText("" + prettyFansNo);

        // A negative price leaves the text as it was; otherwise the double is printed as is, so
        // 6.0 reads "￥ 6.0 元".
        if (showPrice >= 0) {
            holder.priceView.setText("￥ " + showPrice + " 元");
        }

        // Types 1 and 3 each get their own member label text; every other type hides the label.
        holder.memberView.setVisibility(View.VISIBLE);
        if (prettyFansNoType == 1) {
            holder.memberView.setText("荣誉会员免费");
        } else if (prettyFansNoType == 3) {
            holder.memberView.setText("荣誉会员专享");
        } else {
            holder.memberView.setVisibility(View.GONE);
        }

        return view;
    }
}
