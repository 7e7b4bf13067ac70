/*
 * A NetData response listing board posts as a three-level tree. Each post carries id, user_id,
 * user_nick, head_img, content, created_date and machine_images strings plus a reply list, and
 * each reply carries its own reply_level2 list. Getters exist only for post and reply ids and for
 * their child lists, so the deeper entries are read through public fields.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetMessageBoardInfo extends NetData {

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String user_id;
        public String user_nick;
        public String head_img;
        public String content;
        public String created_date;
        public String machine_images;
        public List<ReplyBean> reply;

        public String getId() {
            return id;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public static class ReplyBean {
            public String id;
            public String rid;
            public String reply_id;
            public String reply_nick;
            public String reply_content;
            public List<ReplyLevel2Bean> reply_level2;

            public String getId() {
                return id;
            }

            public List<ReplyLevel2Bean> getReply_level2() {
                return reply_level2;
            }

            /**
             * Second-level entries have no child list, so the tree ends here. Besides the reply
             * fields, they add machine_id and machine_nick.
             */
            public static class ReplyLevel2Bean {
                public String id;
                public String rid;
                public String reply_id;
                public String reply_nick;
                public String machine_id;
                public String machine_nick;
                public String reply_content;
            }
        }
    }
}
