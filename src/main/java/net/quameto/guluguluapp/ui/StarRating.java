/*
 * Shows five star buttons inflated from star_rating and picks each star's image from a float
 * rating. Each button gets a StarClickListener carrying its position from 1 to 5. setStarImages
 * supplies the resources that setRating reads, so it has to run first.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;

public class StarRating extends LinearLayout {
    private final String tag = StarRating.class.getSimpleName();
    private ImageButton starOne;
    private ImageButton starTwo;
    private ImageButton starThree;
    private ImageButton starFour;
    private ImageButton starFive;
    OnRatingChangedListener stateListener;
    int currentRating = 1;
    /**
     * -1 until setStarImages provides a resource id.
     */
    private int normalImageRes = -1;
    private int selectedImageRes = -1;
    private int unselectedImageRes = -1;
    private int partialImageRes = -1;
    private int halfImageRes = -1;

    public StarRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StarRating(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);

        // Inflated without a parent, so it is added below with this layout's default parameters.
        View view = inflate(getContext(), R.layout.star_rating, null);
        starOne = (ImageButton) view.findViewById(R.id.star_one);
        starTwo = (ImageButton) view.findViewById(R.id.star_two);
        starThree = (ImageButton) view.findViewById(R.id.star_three);
        starFour = (ImageButton) view.findViewById(R.id.star_four);
        starFive = (ImageButton) view.findViewById(R.id.star_five);

        starOne.setOnClickListener(new StarClickListener(this, 1));
        starTwo.setOnClickListener(new StarClickListener(this, 2));
        starThree.setOnClickListener(new StarClickListener(this, 3));
        starFour.setOnClickListener(new StarClickListener(this, 4));
        starFive.setOnClickListener(new StarClickListener(this, 5));

        addView(view);
    }

    private void setStarsNorm(int imageRes) {
        starOne.setImageResource(imageRes);
        starTwo.setImageResource(imageRes);
        starThree.setImageResource(imageRes);
        starFour.setImageResource(imageRes);
        starFive.setImageResource(imageRes);
    }

    /**
     * Only the first four stars get the right margin, so no gap follows the last.
     */
    public void setStarLayoutParams(int width, int height, int rightMargin) {
        LayoutParams lParams = new LayoutParams(width, height);
        lParams.rightMargin = rightMargin;
        starOne.setLayoutParams(lParams);
        starTwo.setLayoutParams(lParams);
        starThree.setLayoutParams(lParams);
        starFour.setLayoutParams(lParams);

        LayoutParams fivelParams = new LayoutParams(width, height);
        fivelParams.rightMargin = 0;
        starFive.setLayoutParams(fivelParams);
    }

    public void setStarImages(int normalImageRes, int selectedImageRes, int unselectedImageRes, int partialImageRes, int halfImageRes) {
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
        this.unselectedImageRes = unselectedImageRes;
        this.partialImageRes = partialImageRes;
        this.halfImageRes = halfImageRes;
    }

    /**
     * round(x + 0.4) is n for x from about n - 0.9 to about n + 0.1, so 2.05 gives 2 and 2.2 gives
     * 3. rating >= rating2 then holds only just at or above a whole number.
     */
    public void setRating(float rating) {
        int rating2 = Math.round(0.4f + rating);

        // Every star starts from the normal image and the switch overrides stars 1 to rating2, so
        // a rounded value outside 1 to 5 leaves all five normal.
        setStarsNorm(normalImageRes);
        switch (rating2) {
        case 1:
            starOne.setImageResource(unselectedImageRes);
            break;
        case 2:
            starOne.setImageResource(unselectedImageRes);
            // Example: 1.5 rounds to 2 and is below it, so star two gets the half image; 2.0 gives
            // it unselectedImageRes.
            starTwo.setImageResource(rating >= rating2 ? unselectedImageRes
                    : halfImageRes);
            break;
        case 3:
            starOne.setImageResource(rating >= rating2 ? selectedImageRes
                    : unselectedImageRes);
            starTwo.setImageResource(rating >= rating2 ? selectedImageRes
                    : unselectedImageRes);
            starThree.setImageResource(rating >= rating2 ? selectedImageRes
                    : halfImageRes);
            break;
        case 4:
            starOne.setImageResource(selectedImageRes);
            starTwo.setImageResource(selectedImageRes);
            starThree.setImageResource(selectedImageRes);
            // Example: 3.6 rounds to 4 and is below it, so star four gets the partial image.
            starFour.setImageResource(rating >= rating2 ? selectedImageRes
                    : partialImageRes);
            break;
        case 5:
            starOne.setImageResource(selectedImageRes);
            starTwo.setImageResource(selectedImageRes);
            starThree.setImageResource(selectedImageRes);
            starFour.setImageResource(selectedImageRes);
            starFive.setImageResource(rating >= rating2 ? selectedImageRes
                    : partialImageRes);
            break;
        }
    }

    public void setUpdateStateListener(OnRatingChangedListener stateListener) {
        this.stateListener = stateListener;
    }
}
