/*
 * Circle record returned when looking circles up by user, adding creator, category, weekly rank,
 * member-count, liveness and silence fields to BaseCircleModel, plus a label list behind a getter
 * and setter. Two records count as equal when their id fields are equal, so list calls such as
 * contains or indexOf match on id alone.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.ArrayList;

public class FindCircleByUserNameModel extends BaseCircleModel {

	private static final long serialVersionUID = 1756911899122593730L;
	
	public int isFirst = 0;//是否第一
	private ArrayList<GuluLabelItem> labelList;
	public int userFansNo;
	public String creatorId;// 创建人id
	public String creatorName= "";// 创建昵称
	public String categoryNameOne= "";// 所属频道名
	public String categoryNameTwo= "";// 所属次分类名
	public String categoryId= "";// 类目id
	public String description= "";// 描述
	public int weekRank;// 周排名
	
	private int silencedDays = 0;//禁言天数
		public int memberLimit;// 圈子成员上限，
		public int memberTeamCount = 0;// 圈子成员人数，
		public String hostId;
			
		public int liveness;
		
		public int concernCount;
	/**
	 * Compares only id, and the argument is cast straight to this class, so it must be one of
	 * these records.
	 */
	@Override
	public boolean equals(Object o) {
		return id.equals(((FindCircleByUserNameModel)o).id);
	}

	public int getSilencedDays() {
		return silencedDays;
	}

	public void setSilencedDays(int silencedDays) {
		this.silencedDays = silencedDays;
	}

	public ArrayList<GuluLabelItem> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<GuluLabelItem> labelList) {
		this.labelList = labelList;
	}
	
}
