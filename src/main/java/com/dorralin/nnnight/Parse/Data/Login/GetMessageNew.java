/*
 * A NetData response whose data holds an is_read string and a notice list whose entries carry only
 * create_date. Each field is read through a getter.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetMessageNew extends NetData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String is_read;
        public List<NoticeBean> notice;

        public String getIs_read() {
            return is_read;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public static class NoticeBean {
            public String create_date;

            public String getCreate_date() {
                return create_date;
            }
        }
    }
}
