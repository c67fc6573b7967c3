/*
 * Response whose data is a list of topic posts. getData returns the stored list itself, which
 * stays null until setData is called.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

public class UserShareListResponse extends Response{
    private List<TopicPost> data;

    public List<TopicPost> getData() {
        return data;
    }

    public void setData(List<TopicPost> data) {
        this.data = data;
    }
}
