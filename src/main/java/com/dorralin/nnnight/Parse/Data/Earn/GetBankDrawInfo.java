/*
 * A NetData response with one unsettlement string in data. getState returns the state field
 * inherited from NetData, since this class declares no state of its own.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetBankDrawInfo extends NetData {
    public DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String unsettlement;

        public String getUnsettlement() {
            return unsettlement;
        }
    }
}
