/*
 * One circle feed entry, a topic or an activity by contentType, with image packages for its image
 * and poster built on demand and a start time converted on first read from a numeric string to
 * formatted text.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.util.DateUtils;

public class CircleMainModel implements Serializable {
    public String address;
    public String circleId;
    public String creator;
    public String id;
    public String imgUrl;
    private ImagePackage urlPackage;
    public int isDigest;
    public int isMember;
    public String posterUrl;
    private ImagePackage posterUrlPackage;
    public int top;
    public String txtContent;
    public String startTime;
    /**
     * 0 means the start time has not been parsed yet, -1 means parsing failed.
     */
    private long longStartTime;

    public String title;
    /** 活动状态 */
    public int status;

    /** 活动排名 */
    public int rankCount;

    /** 当前话题的板块 */
    public int viewType;

    /** 0:文字，1:图片，2:视频 */
    public int picType;
    /**
     * 内容类型
     * <li>1 话题
     * <li>2 活动
    */
    public int contentType;
    public String nickname;

    public int sendStates = 2;
    public boolean isResending = false;

    /**
     * ImagePackage.check receives the cached package and imgUrl on each call, and its result
     * becomes the new cache.
     */
    public ImagePackage getImageUrlPackage() {
        urlPackage = ImagePackage.check(urlPackage, imgUrl);
        return urlPackage;
    }

    public ImagePackage getPosterUrlPackage() {
        posterUrlPackage = ImagePackage.check(posterUrlPackage, posterUrl);
        return posterUrlPackage;
    }

    public String getPicUrl() {
        return posterUrl;
    }

    /**
     * Runs only while longStartTime is 0: a parseable value is stored as a number and startTime is
     * overwritten with its formatted form. On any failure longStartTime becomes -1 and startTime
     * is returned unchanged. A value of "0" leaves longStartTime at 0, so the next call parses the
     * already formatted text, fails and sets -1.
     */
    public String getStartTime() {
        if (longStartTime == 0) {
            try {
                longStartTime = Long.valueOf(startTime);
                startTime = DateUtils.formatDateTime(longStartTime);
            } catch (Throwable e) {
                longStartTime = -1;
            }
        }
        return startTime;
    }
}
