/*
 * Response model for bank card details; Gson fills the inherited status fields and the nested data
 * object by matching JSON keys to field names.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetBankCardInfo extends NetData {
    /**
     * Null when the response has no data key.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String bank_name;
        public String bank_number;
        public String bank_user_name;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_number() {
            return bank_number;
        }

        public String getBank_user_name() {
            return bank_user_name;
        }
    }
}
