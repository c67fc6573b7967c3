/*
 * Holds a URL, a message type and a group name for one item, with plain getters and setters and no
 * checks; each field stays null until it is set.
 */
package net.quameto.guluguluapp.common.send;

import net.quameto.guluguluapp.util.YoYoEnum.MessageType;

public class FHBean {
    String url;
    MessageType type;
    String group;

    public String getGroup() {
        return group;
    }

    public MessageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
