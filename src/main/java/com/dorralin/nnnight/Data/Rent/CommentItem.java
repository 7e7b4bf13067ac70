/*
 * Holds one reply to a post: the post's id in circleId, the replying User, the User replied to,
 * the reply text, and the userId and userRid strings. The constructor sets them all at once.
 */
package com.dorralin.nnnight.Data.Rent;

/**
 * 帖子的回复
 */
public class CommentItem {
    public String circleId;
    public User user;
    public User toReplyUser;
    public String content;
    public String userId;
    public String userRid;

    public CommentItem(String circleId, User user, User toReplyUser, String content, String userId, String userRid) {
        this.circleId = circleId;
        this.user = user;
        this.toReplyUser = toReplyUser;
        this.content = content;
        this.userId = userId;
        this.userRid = userRid;
    }

    public User getUser() {
        return user;
    }
}
