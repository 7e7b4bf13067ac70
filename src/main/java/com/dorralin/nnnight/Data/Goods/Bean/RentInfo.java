/*
 * Carries the details of renting a skill: the chosen skill with its id and price, a filter,
 * several location strings, start time, duration, and the order id and amount. All fields are
 * public, and each has a getter and setter except ord_price and heading, which have none.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import java.util.ArrayList;
import java.util.List;

public class RentInfo {
    // 技能
    public String skill = "";
    // 技能编号
    public String skill_oid = "";
    // 技能价格
    public String skill_price = "";
    // 筛选
    public String screenlable = "";
    // 位置
    public String adress = "";
    // 技能列表
    public List<String> skills = new ArrayList<>();

    //开始时间
    public String strat_time = "";
    //观察位置
    public String see_adress = "";
    //所在位置
    public String latitude = "";
    //租借金额
    public float ord_price = 0;
    //租借时间
    public String duration = "";
    //订单 oid
    public String ord_oid = "";

    /**
     * Unlike the other strings this one has no default and starts as null.
     */
    public String heading;


    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkill_oid() {
        return skill_oid;
    }

    public void setSkill_oid(String skill_oid) {
        this.skill_oid = skill_oid;
    }

    public String getSkill_price() {
        return skill_price;
    }

    public void setSkill_price(String skill_price) {
        this.skill_price = skill_price;
    }

    public String getScreenlable() {
        return screenlable;
    }

    public void setScreenlable(String screenlable) {
        this.screenlable = screenlable;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    /**
     * Returns the live list, so a caller can add skills to it directly.
     */
    public List<String> getSkills() {
        return skills;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes through the caller's
     * reference show here, and passing null makes getSkills return null.
     */
    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public String getStrat_time() {
        return strat_time;
    }

    public void setStrat_time(String strat_time) {
        this.strat_time = strat_time;
    }

    public String getSee_adress() {
        return see_adress;
    }

    public void setSee_adress(String see_adress) {
        this.see_adress = see_adress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }
}
