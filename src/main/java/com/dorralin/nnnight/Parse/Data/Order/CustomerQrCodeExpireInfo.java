/*
 * Response object on top of NetData whose nested DataBean holds the overtime and type values as
 * plain strings.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

/**
 *
 * 档期 二维码到期时间数据对象
 */
public class CustomerQrCodeExpireInfo extends NetData {

    public DataBean data;

    public static class DataBean {

        public String overtime;
        public String type;
    }
}
