/*
 * Ranking entry for public circles, holding liveness, member count and one rank per period, plus
 * helpers that pick a rank by type and build the row's second line.
 */
package net.quameto.guluguluapp.module.circle.bean;

/**
 * 排行榜
 */
public class PublicCircleModel extends BaseCircleModel {

	private static final long serialVersionUID = -8667354042192303867L;
	/**热辣度*/
	public int liveness = 0;
	public int isFire;
	/**肉肉*/
	public int memberTeamCount = 0;
	public String hostId;
	
	public int allRank;
	
	public int monthRank;
	
	public int weekRank;

	public int threeDaysRank;
	
	public int twoWeeksRank;
	
	/** 名称首字母 */
	public String nameFirstLetter = "";
	
	/**
	 * getSecondString clears and reuses this one builder on each call, so calls on the same
	 * instance must not overlap; each call returns its own String.
	 */
	public StringBuilder secondBuilder = new StringBuilder();
	
	/**
	 * 获得当前圈子排行
	 * @param type 1：本周排行，2：本月排行，3：总排行，4：3天排行，其他：两周排行
	 * @return 返回当前圈子排行
	 */
	public int getRank(int type){
		// Any type outside 1 to 4, including 0 or negative values, falls through to twoWeeksRank.
		if(type == 3) {
			return allRank;
		}else if(type == 2) {
			return monthRank;
		}else if(type == 1) {
			return weekRank;
		}else if(type == 4) {
			return threeDaysRank;
		}else {
			return twoWeeksRank;
		}
	}
	
	
	public String getSecondString(int rank, int days) {
		secondBuilder.delete(0, secondBuilder.length());
		secondBuilder.append("肉肉"); 
		secondBuilder.append(memberTeamCount);
		secondBuilder.append(" | ");
		// When days is 7, rank 1, 3 and 4 select the 7-day, total and 3-day labels, and any other
		// rank selects 14-day. Otherwise 1, 2 and 3 select week, month and total, and anything
		// else gets the plain label. E.g. 12 members, liveness 340, days 7 and rank 4 give "肉肉12 |
		// 3天热辣度340".
		String thisRank = "总热辣度";
		if (days == 7) {
			if (rank == 1) {
				thisRank = "7天热辣度";
			} else if (rank == 3) {
				thisRank = "总热辣度";
			} else if (rank == 4) {
				thisRank = "3天热辣度";
			} else {
				thisRank = "14天热辣度";
			}
		} else {
			if (rank == 1) {
				thisRank = "本周热辣度";
			} else if (rank == 2) {
				thisRank = "本月热辣度";
			} else if (rank == 3) {
				thisRank = "总热辣度";
			} else {
				thisRank = "热辣度";
			}
		}
		secondBuilder.append(thisRank);
		secondBuilder.append(liveness);
		return secondBuilder.toString(); 
	}
	
}
