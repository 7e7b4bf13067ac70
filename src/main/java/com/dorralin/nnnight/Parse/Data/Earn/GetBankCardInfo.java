package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetBankCardInfo extends NetData {
    public DataBean data;
    public static class DataBean {
        public String bank_name;
        public String bank_number;
        public String bank_user_name;
    }
}
