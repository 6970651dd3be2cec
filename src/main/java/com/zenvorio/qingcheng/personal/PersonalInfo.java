/*
 * Models the personal-info response as BaseEntity parameterised with the nested Data bean. Gson
 * fills each Data field from the JSON key in its SerializedName annotation, so a Java field can be
 * renamed freely, but changing an annotation changes which key is read. Each field has a plain
 * getter and setter with no checks or conversion. A key absent from the payload leaves its String
 * field null and its int field 0, and callers need to handle both. Timestamps, the balance and ids
 * are kept as raw strings, and parsing them is left to callers.
 */
package com.zenvorio.qingcheng.personal;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

public class PersonalInfo extends BaseEntity< PersonalInfo.Data> {
    /**
     * Mutable bean that Gson fills from the response's data object; nothing here validates values
     * or guards shared access.
     */
    public static class Data {
        /**
         * These four setters store the value exactly as given, with no format check on the time
         * strings.
         */
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }
        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        /**
         * 余额
         */
        @SerializedName("amount") private String amount;

        /**
         * 渠道id
         */
        @SerializedName("channelId") private String channelId;

        /**
         * 创建时间
         */
        @SerializedName("createTime") private String createTime;

        /**
         * 设备id
         */
        @SerializedName("deviceId") private String deviceId;

        /**
         *  会员Id
         */
        @SerializedName("id") private int memberId;

        /**
         * 头像
         */
        @SerializedName("image") private String image;


        /**
         * 是否绑定
         */
        @SerializedName("isBind") private int isBind;

        /**
         * 用户昵称
         */
        @SerializedName("nickName") private String nickName;

        /**
         * 手机号
         */
        @SerializedName("phone") private String phone;

        /**
         *  用户性别
         */
        @SerializedName("sex") private int sex;

        /**
         * token
         */
        @SerializedName("token") private String token;

        /**
         * 更新时间
         */
        @SerializedName("updateTime") private String updateTime;

        /**
         * 用户Id
         */
        @SerializedName("userId") private String userId;

        /**
         * vip结束时间
         */
        @SerializedName("vipEndTime") private String vipEndTime;

        /**
         * vip开始时间
         */
        @SerializedName("vipStartTime") private String vipStartTime;



        /**
         * The balance is a String, so arithmetic needs parsing by the caller, and it is null when
         * the key is missing.
         */
        public String getAmount() {
            return amount;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Filled from the JSON key "id", not "memberId", and it is 0 when that key is absent.
         */
        public int getMemberId() {
            return memberId;
        }

        public String getImage() {
            return image;
        }

        /**
         * Kept as the raw int from the server; nothing here turns it into a boolean, so callers
         * compare numbers.
         */
        public int getIsBind() {
            return isBind;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Kept as the raw int sent by the server, with no mapping to labels here.
         */
        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Writes the field that serializes under "id".
         */
        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
