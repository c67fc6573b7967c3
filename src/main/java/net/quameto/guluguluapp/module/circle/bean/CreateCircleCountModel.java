/*
 * Serializable response with the user's join, manage and create counts and their limits for public
 * and private circles. cannotCreateCircle compares the create count against the create limit for
 * one circle type.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class CreateCircleCountModel extends Response implements Serializable {

    // joinPublicNCCount：加入公开圈数量
    public int joinPublicNCCount;
    // joinPrivateNCCount：加入私密圈数量
    public int joinPrivateNCCount;
    // managePublicNCCount：管理公开圈数量
    public int managePublicNCCount;
    // managePrivateNCCount：管理私密圈数量
    public int managePrivateNCCount;
    // joinPublicNCTCount：加入公开圈上限
    public int joinPublicNCTCount;
    // joinPrivateNCTCount：加入私密圈上限
    public int joinPrivateNCTCount;
    // managePublicNCTCount：管理公开圈上限
    public int managePublicNCTCount;
    // managePrivateNCTCount：管理私密圈上限
    public int managePrivateNCTCount;

    /** 创建——私密圈上限 */
    public int createPrivateCTCount = 0;
    /** 创建——公开圈上限 */
    public int createPublicCTCount = 0;
    /** 创建——私密圈数量 */
    public int createPrivateCCount = 0;
    /** 创建——公开圈数量 */
    public int createPublicCCount = 0;

    /** 是否不能创建圈子 */
    public boolean cannotCreateCircle(int circleType) {
        // PRIVATE checks the private pair and every other type the public pair; reaching the limit
        // blocks creation, e.g. 3 of 3 gives true, and the defaults of 0 counts and 0 limits also
        // give true.
        return circleType == CircleType.PRIVATE.value
                ? createPrivateCCount >= createPrivateCTCount
                : createPublicCCount >= createPublicCTCount;
    }
}
