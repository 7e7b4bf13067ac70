/*
 * A NetData response whose data is a list of objects that each wrap a single lable string.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetChangeLableInfo extends NetData {

    public List<DataBean> data;

    public static class DataBean {
        public String lable;
    }
}
