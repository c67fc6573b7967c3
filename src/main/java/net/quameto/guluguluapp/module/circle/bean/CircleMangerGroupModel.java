/*
 * Response grouping a circle's managers into ordinary managers and hosts, each kept as a list of
 * manage models.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMangerGroupModel extends Response {

    // 管理员组
    public List<CircleMemberManageModel> normalManagerList;

    //  会长们
    public List<CircleMemberManageModel> hostList;

}
