/*
 * Response model for earnings details, filled by Gson from a JSON body whose keys must match the
 * field names exactly; the getters and setters only read or write those fields.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetEarnInfo extends NetData {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * These flags are ints here, while GetEarnSumInfo reads the same keys as strings, so the
         * two classes must not be swapped.
         */
        public int is_bank;
        public int is_real_name;
        /**
         * Parsed as an int, so a fractional JSON number for this key fails conversion rather than
         * being truncated.
         */
        public int real_fenxiao_cash;
        public String total_num;
        public String total_fenxiao_cash;

        public int getReal_fenxiao_cash() {
            return real_fenxiao_cash;
        }

        public void setReal_fenxiao_cash(int real_fenxiao_cash) {
            this.real_fenxiao_cash = real_fenxiao_cash;
        }

        public String getTotal_fenxiao_cash() {
            return total_fenxiao_cash;
        }

        public void setTotal_fenxiao_cash(String total_fenxiao_cash) {
            this.total_fenxiao_cash = total_fenxiao_cash;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public int getIs_bank() {
            return is_bank;
        }

        public void setIs_bank(int is_bank) {
            this.is_bank = is_bank;
        }

        public int getIs_real_name() {
            return is_real_name;
        }

        public void setIs_real_name(int is_real_name) {
            this.is_real_name = is_real_name;
        }
    }
}
