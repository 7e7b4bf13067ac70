/*
 * Response model carrying a single status string inside its data object.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetStatus extends NetData {

    public DataBean data;

    public static class DataBean {
        public String status;
    }
}
