/*
 * Holds one entry of a related-to-me list: who acted (userId, alias, nickname, portrait), the post
 * and comment involved, two Content bodies, two time values and a like flag. It is neither
 * Serializable nor a Response and is carried as an element of RelevantToMeListResponse.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.module.topic.bean.Content;

/**
 * 与我相关 信息
 */
public class RelevantToMeItem {
    private String alias;// 昵称
    /**
     * Numeric time kept beside the string createTime; the two are set independently and nothing
     * keeps them consistent.
     */
    private long bigintTime;
    private Content commentContent;// 我的评论内容
    private String commentId;// 我的评论id
    private Content content;
    private String createTime;
    private String id;
    private int isSupport;// 1=已赞
    private String nickname;// 真实昵称
    private String portraitUrl;
    private String postId;// 我的话题id
    private String userId;

    public String getAlias() {
        return alias;
    }

    public long getBigintTime() {
        return bigintTime;
    }

    public Content getCommentContent() {
        return commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public Content getContent() {
        return content;
    }

    public String getCreatetime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Reads portraitUrl, which setPortraiturl is the only member to write.
     */
    public String getPortraiturl() {
        return portraitUrl;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Returns userId, not id; id is a separate field read by getId.
     */
    public String getUsername() {
        return userId;
    }

    /**
     * True only when isSupport is exactly 1, so 0 or any other value reads as not set.
     */
    public boolean isSupport() {
        return isSupport == 1;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBigintTime(long bigintTime) {
        this.bigintTime = bigintTime;
    }

    public void setCommentContent(Content commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setCreatetime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortraiturl(String portraitUrl) {
        this.portraitUrl = portraitUrl;

    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setUsername(String userId) {
        this.userId = userId;
    }

}
