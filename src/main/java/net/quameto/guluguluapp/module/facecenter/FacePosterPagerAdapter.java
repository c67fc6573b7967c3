/*
 * Feeds the face center's poster carousel: every page is a new rounded image view loading the
 * poster URL, and the pager index wraps onto the poster list so paging never reaches an end.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModel;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;

class FacePosterPagerAdapter extends PagerAdapter {
    final FaceCenterActivity activity;

    FacePosterPagerAdapter(FaceCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A near-endless count lets the carousel keep scrolling; real positions are reduced modulo
        // the poster view count.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the image view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PostRoundedImageView imageView = new PostRoundedImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        container.addView(imageView);
        // Reduces the pager position to a list index, e.g. 7 with 3 poster views gives 1; the same
        // index picks the poster view, the poster data and the click target.
        position %= this.activity.posterViews.size();
        View posterView = this.activity.posterViews.get(position);
        container.removeView(posterView);
        container.addView(posterView, 0);
        MultimediaUtil.loadImage(this.activity.posters.get(position).carouselPosterUrl, imageView, R.drawable.quanziyonghu_da9, new PosterImageLoadingListener(this, imageView));
        imageView.setOnClickListener(new PosterClickListener(this, position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.removeView(this.activity.posterViews.get(position % this.activity.posterViews.size()));
    }
}
