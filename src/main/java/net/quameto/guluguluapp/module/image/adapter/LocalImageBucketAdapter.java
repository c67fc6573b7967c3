/*
 * Binds each cursor row of image buckets to a list item showing a name, a count with the 张 suffix
 * and a thumbnail. Each bound row is also recorded in an in-memory bucket list kept newest first.
 * bindView passes the row's id, name and dates to updateBucket, which updates or inserts the
 * matching model and orders it with BucketDateComparator. bindView then hands the thumbnail to a
 * LocalImageLoader chosen by the tag that newView gave the view.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.image.LocalImageFragmentListView;
import net.quameto.guluguluapp.module.image.model.ImageBurketModel;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.imageloader.LocalImageLoader;

public class LocalImageBucketAdapter extends CursorAdapter {

    /**
     * Filled only as rows are bound, so it holds just the buckets whose views have been shown; one
     * entry per id, newest dateAdded first.
     */
    private List<ImageBurketModel> buckets = new ArrayList<ImageBurketModel>();

    /**
     * Three loaders are created in the constructor; bindView picks one by view tag.
     */
    private List<LocalImageLoader> thumbnailLoaders = new ArrayList<LocalImageLoader>();
    /**
     * Thumbnail width and height in pixels, from 77dp.
     */
    final int thumbSize;

    private Comparator<ImageBurketModel> dateComparator = new BucketDateComparator(
            this);

    /**
     * Increments per inflated view, so tags count views from 0 in creation order.
     */
    private int nextTag = 0; // 用于标识newView

    public LocalImageBucketAdapter(Context context, Cursor cursor,
                                   boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.thumbSize = ScreenUtils.dpToPx(77.0F);
        for (int index = 0; index < 3; ++index) {
            thumbnailLoaders.add(new LocalImageLoader(context));
        }
    }

    /**
     * Keeps buckets unique by id and ordered newest first; a null or empty id is ignored.
     */
    private void updateBucket(String id, String name, long modifiedDate,
                              long dateAdded) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        int count = buckets.size();

        int index = 0;
        for (; index < count; ++index) {
            if (buckets.get(index).id.equals(id)) {
                ImageBurketModel model = buckets.get(index);
                model.dateAdded = dateAdded;
                model.dateModified = modifiedDate;
                model.name = name;
                // Compared with the current head: if newer, moving the model to the front keeps
                // the order without a full sort; otherwise the list is re-sorted, which also
                // covers a model that is itself the head.
                if (dateAdded > buckets.get(0).dateAdded) {
                    buckets.remove(model);
                    buckets.add(0, model);
                } else {
                    Collections.sort(buckets, dateComparator);
                }
                break;
            }
        }

        // Reached only when the loop ran to the end without a match and so without a break.
        if (index == count) {
            ImageBurketModel model = new ImageBurketModel();
            model.id = id;
            model.name = name;
            model.dateModified = modifiedDate;
            model.dateAdded = dateAdded;

            // An empty list or a date newer than the head allows a plain front insert; otherwise
            // append and re-sort.
            if (buckets.size() == 0 || dateAdded > buckets.get(0).dateAdded) {
                buckets.add(0, model);
            } else {
                buckets.add(model);
                Collections.sort(buckets, dateComparator);
            }
        }

    }

    public List<ImageBurketModel> getBuckets() {
        return buckets;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        TextView numTextView = (TextView) view.findViewById(R.id.num_textview);

        // getColumnIndex returns -1 when the cursor lacks the column, leaving the text from the
        // view's previous binding.
        int idx = cursor
                .getColumnIndex(LocalImageFragmentListView.PROJECTION[3]);
        if (idx != -1) {
            textView.setText(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex(LocalImageFragmentListView.PROJECTION[4]);
        if (idx != -1) {
            numTextView.setText(cursor.getString(idx) + "张");
        }

        // Missing columns leave id null and the dates 0; a null id makes updateBucket return
        // without recording the row.
        String id = null;
        idx = cursor.getColumnIndex(LocalImageFragmentListView.PROJECTION[0]);
        if (idx != -1) {
            id = cursor.getString(idx);
        }
        String bucketName = null;
        idx = cursor.getColumnIndex(LocalImageFragmentListView.PROJECTION[3]);
        if (idx != -1) {
            bucketName = cursor.getString(idx);
        }
        long modifiedDate = 0;
        idx = cursor.getColumnIndex(LocalImageFragmentListView.PROJECTION[6]);
        if (idx != -1) {
            modifiedDate = cursor.getLong(idx);
        }
        long dateAdded = 0;
        idx = cursor.getColumnIndex(LocalImageFragmentListView.PROJECTION[7]);
        if (idx != -1) {
            dateAdded = cursor.getLong(idx);
        }
        updateBucket(id, bucketName, modifiedDate, dateAdded);

        String url = null;
        idx = cursor
                .getColumnIndex(LocalImageFragmentListView.PROJECTION[5]);
        // The thumbnail path comes from PROJECTION[5], or from PROJECTION[2] when the cursor lacks
        // that column; url stays null if both are absent.
        if (idx == -1) {
            idx = cursor
                    .getColumnIndex(LocalImageFragmentListView.PROJECTION[2]);
            if (idx != -1) {
                url = cursor.getString(idx);
            }
        }
        else {
            url = cursor.getString(idx);//获取url
        }
        int tag = (Integer) view.getTag();
        // Tags 0 to 2 use loader 0; a tag of 3 or more gives tag/2 of at least 1, e.g. tag 4:
        // 4/3=1 and 4/2=2, landing on loader 2.
        if (tag / 3 == 0) {
            this.thumbnailLoaders.get(0).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, thumbSize, thumbSize,
                    modifiedDate, null, 0);
        } else if (tag / 2 == 0) {
            this.thumbnailLoaders.get(1).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, thumbSize, thumbSize,
                    modifiedDate, null, 0);
        } else {
            this.thumbnailLoaders.get(2).displayImage(imageView, url, R.drawable.quanziyonghu_xiao,
                    ScaleType.CENTER_CROP, thumbSize, thumbSize,
                    modifiedDate, null, 0);
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent; bindView reads the tag set here as an Integer, so each view
        // must come from newView.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_local_image_listview_yoyo, null);
        view.setTag(this.nextTag);
        ++this.nextTag;
        return view;
    }

}
