package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Movie;

/**
 * Holds either a Movie or an ImageBitmap, depending on which constructor made it. The other field
 * stays null.
 */
public class ImageResult {

    public ImageBitmap bitmap;
    public Movie movie;
    public int type;

    public ImageResult(Movie m, int t) {
        movie = m;
        type = t;
    }

    public ImageResult(ImageBitmap b, int t) {
        bitmap = b;
        type = t;
    }

}
