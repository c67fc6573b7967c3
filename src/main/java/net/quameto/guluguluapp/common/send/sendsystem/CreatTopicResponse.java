/*
 * Server response for topic creation that adds the new topic's id to the common Response fields.
 */
package net.quameto.guluguluapp.common.send.sendsystem;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CreatTopicResponse extends Response
{
    public String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
