/*
 * Response model whose data object carries seven string fields, filled by Gson from matching JSON
 * keys; none has an accessor, so callers read the public fields directly.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetShowID extends NetData {
    public DataBean data;

    public static class DataBean {

        public String address;
        public String image;
        public String num;
        public String name;
        public String sex;
        public String nationality;
        public String birth;
    }
}
