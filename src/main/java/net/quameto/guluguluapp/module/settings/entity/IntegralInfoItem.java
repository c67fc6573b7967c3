/*
 * Holds one row of the data list in IntegralInfoResponse. Unlike its siblings, it neither extends
 * Response nor implements Serializable. It has no constructor, so every field starts at null or 0
 * and is filled only through setters, usually by whatever code parses the reply. Its fields fall
 * into two groups: points fields such as amount, score, description, type and several time values,
 * then circle and user fields with social counters. No method checks or derives one field from
 * another.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class IntegralInfoItem {
    /**
     * amount is a double, while score is an int.
     */
    private double amount;

    /**
     * month, year, fromTime and createTime are free strings, and no code here parses them or
     * checks their format.
     */
    private String month;
    private String fromTime;
    private int score;
    private String year;
    private String description;
    /**
     * monthTime is a separate long, and nothing ties it to the month and year strings.
     */
    private long monthTime;
    private String id;

    private String createTime;
    /**
     * type defaults to 0 when the source gives no value.
     */
    private int type;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getMonthTime() {
        return monthTime;
    }

    public void setMonthTime(long monthTime) {
        this.monthTime = monthTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This second group of fields is declared after the first accessors, and its placement has no
     * effect on behaviour.
     */
    private String circleId;
    private int circleType;
    /**
     * The name is spelled bigintTime here but biginttime in HuodongInformItem and others, so code
     * that maps fields by name must use each class's spelling.
     */
    private long bigintTime;
    /**
     * toTime pairs with fromTime, and nothing checks that one comes before the other.
     */
    private String toTime;
    /**
     * All four counters are ints that read 0 both when unset and when truly zero, so the two cases
     * look the same.
     */
    private int replyCount;
    private int chatCount;
    private int friendCount;
    private int fansCount;
    private String name;
    private String objectName;
    /**
     * thmUrl is stored as a raw string, with no ImagePackage wrapper as in
     * IntegralTrustworthinessItem.
     */
    private String thmUrl;
    private int sharePicCount;
    private int interestCount;
    private String portraitUrl;
    /**
     * userId and circleId are independent strings, and this class never checks that they relate.
     */
    private String userId;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getCircleType() {
        return circleType;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public long getBigintTime() {
        return bigintTime;
    }

    public void setBigintTime(long bigintTime) {
        this.bigintTime = bigintTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getThmUrl() {
        return thmUrl;
    }

    public void setThmUrl(String thmUrl) {
        this.thmUrl = thmUrl;
    }

    public int getSharePicCount() {
        return sharePicCount;
    }

    public void setSharePicCount(int sharePicCount) {
        this.sharePicCount = sharePicCount;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
