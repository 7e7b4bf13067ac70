/*
 * Holds one board post: content, author name and photo, time, picture, userid and id strings, plus
 * its list of CommentItem replies. The constructor sets every field at once, and three getters
 * read id, photo and comments.
 */
package com.dorralin.nnnight.Data.Rent;

import java.util.List;

/**
 * 留言板帖子
 */
public class CircleItem {
    public String content;
    public String name;
    public String photo;
    public String time;
    public String picture;
    public String userid;
    public String id;
    /**
     * The constructor stores the caller's list itself, so adding to that list later also changes
     * this post's comments.
     */
    public List<CommentItem> comments;

    public CircleItem(String content, String name, String photo, String time, String picture, String userid, String id, List<CommentItem> comments) {
        this.content = content;
        this.name = name;
        this.photo = photo;
        this.time = time;
        this.picture = picture;
        this.userid = userid;
        this.id = id;
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public List<CommentItem> getComments() {
        return comments;
    }
}
