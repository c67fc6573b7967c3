/*
 * A value holder for a named entry with a label, value, detail, image URL, enabled flag,
 * millisecond timestamp, numeric type and tag. The shorter constructors default to enabled and to
 * XmppUtils' current time. The five-argument form also defaults the type to -1 and the tag to
 * null. getDaysLeft turns the timestamp into whole days measured from now.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class TimedEntry {
    public String imageUrl;

    private String name, value, label, detail;
    private boolean enabled;
    private long time;
    /**
     * This is -1 when the entry is built with the five-argument constructor.
     */
    public int type;
    public String tag;

    public TimedEntry(String name, String label, String value, String detail, String imageUrl) {
        this(name, label, value, detail, imageUrl, true, XmppUtils.getCurrentTime(), -1, null);
    }
    
    public TimedEntry(String name, String label, String value, String detail, String imageUrl, int type, String tag) {
        this(name, label, value, detail, imageUrl, true, XmppUtils.getCurrentTime(), type, tag);
    }

    public TimedEntry(String name, String label, String value, String detail,
            String image, boolean enabled, long time, int type, String tag) {
        this.name = name;
        this.label = label;
        this.value = value;
        this.detail = detail;
        this.imageUrl = image;
        this.enabled = enabled;
        this.time = time;
        this.type = type;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return Time measured in milliseconds.
     */
    public long getTime() {
        return time;
    }
    
    public long getDaysLeft() {
        // The gap is divided by 86,400,000 ms with truncation toward zero. For example, 36 hours
        // ahead gives 1, 36 hours past gives -1, and anything under a day either way gives 0.
        return (time - System.currentTimeMillis()) / (60 * 60 * 24 * 1000);
    }   
}
