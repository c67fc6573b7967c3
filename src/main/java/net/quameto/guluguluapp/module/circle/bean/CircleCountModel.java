/*
 * Response with the user's circle total and the number of new circles on the weekly ranking.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleCountModel extends Response {
	
	/**
	 * 用户圈子总数
	 */
	public int circleCount;
	/** 周排行新圈 */
	public int circleNewRankCount;

}
