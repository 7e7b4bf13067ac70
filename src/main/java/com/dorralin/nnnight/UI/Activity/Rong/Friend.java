package com.dorralin.nnnight.UI.Activity.Rong;

/**
 * A chat user as the server lists them: id, nick name and avatar URL.
 */
public class Friend {
    private String id;
    private String name;
    private String head_img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }
}
