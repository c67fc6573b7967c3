/*
 * Serializable item for one game screenshot: an image url, plus a video url when the item is a
 * video.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

/**
 * One screenshot of a game: the image url and, for a video, the video url.
 */
public class GameImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;

    private String vdoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVdoUrl() {
        return vdoUrl;
    }

    /**
     * An item is a video when it carries a video url.
     */
    public boolean isVdo() {
        // A null or empty video url means a plain image; for example, an empty string returns
        // false.
        return vdoUrl != null && vdoUrl.length() != 0;
    }
}
