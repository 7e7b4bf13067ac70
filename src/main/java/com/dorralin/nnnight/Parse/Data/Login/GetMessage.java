/*
 * A NetData response whose data holds system_read and order_read strings and two notice lists. The
 * lists system_notice and order_notice share one NoticeBean type of create_date and content.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetMessage extends NetData {
    public DataBean data;

    public static class DataBean {
        public String system_read;
        public String order_read;
        public List<NoticeBean> system_notice;
        public List<NoticeBean> order_notice;

        public static class NoticeBean {
            public String create_date;
            public String content;
        }
    }
}
