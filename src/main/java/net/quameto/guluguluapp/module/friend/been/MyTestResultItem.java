/*
 * Holds one test result entry: ids, a nickname and portrait, fate and friend scores, a creation
 * time both as a string and as a long, an image type, a result count and a shortest relation
 * value. isFriend reads two of these fields together as one flag.
 */
package net.quameto.guluguluapp.module.friend.been;

public class MyTestResultItem {
	private String id;
    private String userId;
    private String nickname;
	private String portraitUrl;
	private int fateScore;
	private int friendScore;
    private String createTime;
    private int shortestRelation;
    /**
     * Numeric counterpart of createTime. The two are set separately, and nothing here keeps them
     * in sync.
     */
    private long bigintTime;
    private int resultImgType;
    private int resultCount;
    
    public long getBigintTime(){
    	return bigintTime;
    }
    
    public String getCreateTime() {
		return createTime;
	}

	public int getFateScore() {
		return fateScore;
	}

	public int getFriendScore() {
		return friendScore;
	}
	
	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}
	
	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getResultCount(){
		return resultCount;
	}

	public int getResultImgType() {
		return resultImgType;
	}

	public int getShortestRelation() {
		return shortestRelation;
	}

	public String getUserId(){
		return userId ;
	}

	/**
	 * True only when both resultCount and shortestRelation are -1. With the default zeros, or when
	 * only one of them is -1, the result is false.
	 */
	public boolean isFriend(){
		return resultCount == -1 && shortestRelation == -1 ;
	}

	public void setBigintTime(long bigintTime){
		this.bigintTime = bigintTime ;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFateScore(int fateScore) {
		this.fateScore = fateScore;
	}

	public void setFriendScore(int friendScore) {
		this.friendScore = friendScore;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setResultCount(int resultCount){
		this.resultCount = resultCount ;
	}

	public void setResultImgType(int resultImgType) {
		this.resultImgType = resultImgType;
	}

	public void setShortestRelation(int shortestRelation) {
		this.shortestRelation = shortestRelation;
	}

	public void setUserId(String userId){
		this.userId = userId ;
	}
	
}
