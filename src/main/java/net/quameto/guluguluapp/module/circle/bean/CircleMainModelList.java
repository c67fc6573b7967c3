/*
 * Response for a circle's main feed: a list of entries plus rank counts, times and types for
 * activities and topics, separately held last activity and topic index times, and a manager flag.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMainModelList extends Response {
    public int activityRankCount;
    public long activityTime;
    public int activityType;

    private List<CircleMainModel> datalist;
    public int topicRankCount;
    public long topicTime;
    public int topicType;

    /**
     * These start at 0 and change only through setLastActivityIndex and setLastTopicIndex,
     * independent of activityTime and topicTime.
     */
    private long finalActivityTime = 0;
	private long finalTopicTime = 0;
	private int isManager = 0;

    public int getIsManager() {
		return isManager;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public long getLastActivityIndex() {
        return finalActivityTime;
    }

    public long getLastTopicIndex() {
        return finalTopicTime;
    }

    public List<CircleMainModel> getList() {
        return datalist;
    }

    public void setLastActivityIndex(long indexTime) {
        finalActivityTime = indexTime;
    }

    public void setLastTopicIndex(long indexTime) {
        finalTopicTime = indexTime;
    }

    public void setList(List<CircleMainModel> list) {
        datalist = list;
    }
}
