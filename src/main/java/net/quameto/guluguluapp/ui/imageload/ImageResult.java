/*
 * Decoded image holding either a bitmap or an animated Movie, depending on which constructor was
 * used; the other field stays null, and type is stored as given.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Movie;

public class ImageResult {

    public ImageBitmap bitmap;
    public Movie movie;
    public int type;

    public ImageResult(Movie movie, int type) {
        this.movie = movie;
        this.type = type;
    }

    public ImageResult(ImageBitmap bitmap, int type) {
        this.bitmap = bitmap;
        this.type = type;
    }

}
