package com.dorralin.nnnight.Parse.Data.Earn;

import java.io.Serializable;

/**
 * 身份证识别结果
 */
public class IdentityInfo implements Serializable {
    public DataBean data = new DataBean();

    public static class DataBean implements Serializable {
        public FaceBean face = new FaceBean();

        public static class FaceBean implements Serializable {
            public String name;
            public String address;
            public String num;
            public String sex;
            public String birth;
            public String nationality;
        }
    }
}
