/*
 * Serializable holder for the user's profile, counters, chat state and verification info. Counts
 * are strings that default to "0", and most text fields default to empty strings. Each Person owns
 * its own ShopList_collection, so that list's loaded items and page number are part of the
 * Person's serialized state. The accessor pairs read and write the public fields directly, so
 * either route reaches the same value.
 */
package com.dorralin.nnnight.Data.Person;

import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList_collection;
import com.dorralin.nnnight.Parse.Data.Earn.IdentityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 个人信息
public class Person implements Serializable {
    // 用户id
    public String user_id = "";
    //签名
    public String user_token = "";
    //用户名
    public String user_name = "";
    //头像
    public String user_face_url = "";
    //图片列表
    public List<String> user_images = new ArrayList<>();
    //我关注的和关注我的，优惠券券数量
    public String user_follow = "0";//我关注的
    public String user_fensi = "0";//关注我的
    public String user_coupon = "0"; // 优惠券数量
    public String user_collect = "0"; //收藏数量
    //生日
    public Date user_birthday;
    //手机号
    public String user_phone = "";
    //密码
    public String user_password = "";
    //微信号
    public String user_wx_number = "";
    //注册登录状态
    public int user_login_state = 0;
    //城市
    public String user_select_city = "";
    // 是否验证
    public boolean isCheckName = false;
    //是否绑定了银行卡
    public boolean isBindBankCard = false;
    // 未结算
    public String unsettlement = "";
    // 用户头像的 urls
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Defaults to empty like the other ids; getUser_showid and setUser_showid at the end of the
     * class are its accessors.
     */
    public String user_showid = "";
    // 会话界面
    // 离开的user的id
    public String user_leaveid = "";
    // 离开的user的名字
    public String user_leavename = "";
    // 参与会话的user的id
    public String user_ingid = "";
    // 获取评论id
    public String user_commentid = "";
    // 是否显示小红点
    public int ischat=0;
    // 认证信息
    public IdentityInfo identityInfo = new IdentityInfo();

    // 用户的收藏列表
    public ShopList_collection user_shopList_collection = new ShopList_collection();
    /**
     * The accessors add no checks or copies: a setter stores exactly what it is given, null
     * included, and a getter returns the stored reference.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_face_url() {
        return user_face_url;
    }

    public void setUser_face_url(String user_face_url) {
        this.user_face_url = user_face_url;
    }

    public Date getUser_birthday() {
        return user_birthday;
    }

    /**
     * The birthday is the only Date field and, unlike the strings, has no default, so it stays
     * null until set.
     */
    public void setUser_birthday(Date user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_wx_number() {
        return user_wx_number;
    }

    public void setUser_wx_number(String user_wx_number) {
        this.user_wx_number = user_wx_number;
    }

    public int getUser_login_state() {
        return user_login_state;
    }

    /**
     * No range check: 0 is the initial value and any int is stored.
     */
    public void setUser_login_state(int user_login_state) {
        this.user_login_state = user_login_state;
    }

    public String getUser_select_city() {
        return user_select_city;
    }

    public void setUser_select_city(String user_select_city) {
        this.user_select_city = user_select_city;
    }

    public boolean isCheckName() {
        return isCheckName;
    }

    /**
     * Named in JavaBean boolean style, so the property is checkName while the field is
     * isCheckName.
     */
    public void setCheckName(boolean checkName) {
        isCheckName = checkName;
    }

    public boolean isBindBankCard() {
        return isBindBankCard;
    }

    public void setBindBankCard(boolean bindBankCard) {
        isBindBankCard = bindBankCard;
    }

    public String getUnsettlement() {
        return unsettlement;
    }

    public void setUnsettlement(String unsettlement) {
        this.unsettlement = unsettlement;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    /**
     * Replaces the IdentityInfo created with the Person; passing null leaves the field null.
     */
    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    public ShopList_collection getUser_shopList_collection() {
        return user_shopList_collection;
    }

    /**
     * Swapping the collection also swaps its paging state, since page and infos live on that
     * object; the new list continues from whatever page it carries.
     */
    public void setUser_shopList_collection(ShopList_collection user_shopList_collection) {
        this.user_shopList_collection = user_shopList_collection;
    }

    public String getUser_showid() {
        return user_showid;
    }

    public void setUser_showid(String user_showid) {
        this.user_showid = user_showid;
    }
}
