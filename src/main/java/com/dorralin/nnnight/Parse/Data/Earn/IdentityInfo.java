/*
 * A Serializable NetData response whose data.face holds name, address, num, sex, birth and
 * nationality strings.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.io.Serializable;

/**
 * 身份证识别结果: the answer of User_realNameAuth, kept in Person.
 */
public class IdentityInfo extends NetData implements Serializable {
    /**
     * Both data and data.face start as empty objects, so reading data.face.name right after
     * construction gives null instead of throwing.
     */
    public DataBean data = new DataBean();

    /**
     * The nested classes are Serializable too, because serializing this object writes data and
     * face along with it.
     */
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
