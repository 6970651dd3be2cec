/*
 * Holds a user account record that Gson fills from JSON through SerializedName and that the store
 * persists as table "user_info". Each annotated setter and getter copies one field under the same
 * key. The only logic is isBound, which counts isBind == 1 as bound, and isVipValid, which parses
 * vipEndTime and compares it with the current time.
 */
package app.data.conf;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "user_info")
public class UserInfo2 {
    /**
     * Time values such as expireTime, createTime, vipStartTime and vipEndTime are kept as strings.
     * Within this class only vipEndTime is parsed, in isVipValid.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("userId")
    public String userId;
    @SerializedName("password")
    public String password;
    @SerializedName("amount")
    public int amount;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("encryptPhone")
    public String encryptPhone;
    @SerializedName("expireTime")
    public String expireTime;
    @SerializedName("loginWay")
    public int loginWay;
    @SerializedName("phone")
    public String phone;
    @SerializedName("status")
    public int status;
    @SerializedName("token")
    public String token;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("isBind")
    public int isBind;
    @SerializedName("wechatId")
    public String wechatId;
    @SerializedName("wechatNickName")
    public String wechatNickName;
    @SerializedName("wechatImage")
    public String wechatImage;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("image")
    public String image;
    @SerializedName("vipStartTime")
    public String vipStartTime;
    @SerializedName("vipEndTime")
    public String vipEndTime;

    @SerializedName("aliId")
    public String aliId;

    @SerializedName("sex")
    public int sex;

    /**
     * The JSON and store key is isTeen while the field is named teen, so renaming the field must
     * leave the key string unchanged.
     */
    @SerializedName("isTeen")
    public boolean teen;

    /**
     * Setters assign their field without checks, so null or out-of-range values are stored exactly
     * as given.
     */
    @StoreSetter(name = "aliId")
    public void setAliId(String aliId) {
        this.aliId = aliId;
    }

    @StoreSetter(name = "amount")
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @StoreSetter(name = "channelId")
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @StoreSetter(name = "createTime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @StoreSetter(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @StoreSetter(name = "encryptPhone")
    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    @StoreSetter(name = "expireTime")
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    @StoreSetter(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    @StoreSetter(name = "image")
    public void setImage(String image) {
        this.image = image;
    }

    @StoreSetter(name = "isBind")
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    @StoreSetter(name = "loginWay")
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    @StoreSetter(name = "nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @StoreSetter(name = "password")
    public void setPassword(String password) {
        this.password = password;
    }

    @StoreSetter(name = "phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @StoreSetter(name = "sex")
    public void setSex(int sex) {
        this.sex = sex;
    }

    @StoreSetter(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    @StoreSetter(name = "isTeen")
    public void setTeen(boolean teen) {
        this.teen = teen;
    }

    @StoreSetter(name = "token")
    public void setToken(String token) {
        this.token = token;
    }

    @StoreSetter(name = "updateTime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @StoreSetter(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @StoreSetter(name = "vipEndTime")
    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    @StoreSetter(name = "vipStartTime")
    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    @StoreSetter(name = "wechatId")
    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    @StoreSetter(name = "wechatImage")
    public void setWechatImage(String wechatImage) {
        this.wechatImage = wechatImage;
    }

    @StoreSetter(name = "wechatNickName")
    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    /**
     * Getters return the current field values with no defaults. A String key that was never set
     * reads as null, and an int key reads as 0.
     */
    @StoreGetter(name = "aliId")
    public String getAliId() {
        return aliId;
    }

    @StoreGetter(name = "amount")
    public int getAmount() {
        return amount;
    }

    @StoreGetter(name = "channelId")
    public String getChannelId() {
        return channelId;
    }

    @StoreGetter(name = "createTime")
    public String getCreateTime() {
        return createTime;
    }

    @StoreGetter(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @StoreGetter(name = "encryptPhone")
    public String getEncryptPhone() {
        return encryptPhone;
    }

    @StoreGetter(name = "expireTime")
    public String getExpireTime() {
        return expireTime;
    }

    @StoreGetter(name = "id")
    public int getId() {
        return id;
    }

    @StoreGetter(name = "image")
    public String getImage() {
        return image;
    }

    @StoreGetter(name = "isBind")
    public int getIsBind() {
        return isBind;
    }

    @StoreGetter(name = "loginWay")
    public int getLoginWay() {
        return loginWay;
    }

    @StoreGetter(name = "nickName")
    public String getNickName() {
        return nickName;
    }

    @StoreGetter(name = "password")
    public String getPassword() {
        return password;
    }

    @StoreGetter(name = "phone")
    public String getPhone() {
        return phone;
    }

    @StoreGetter(name = "sex")
    public int getSex() {
        return sex;
    }

    @StoreGetter(name = "status")
    public int getStatus() {
        return status;
    }

    /**
     * isTeenMode and isTeen are both bound to the isTeen key and return the same field, so either
     * gives the same answer.
     */
    @StoreGetter(name = "isTeen")
    public boolean isTeenMode() {
        return teen;
    }

    @StoreGetter(name = "isTeen")
    public boolean isTeen() {
        return teen;
    }

    @StoreGetter(name = "token")
    public String getToken() {
        return token;
    }

    @StoreGetter(name = "updateTime")
    public String getUpdateTime() {
        return updateTime;
    }

    @StoreGetter(name = "userId")
    public String getUserId() {
        return userId;
    }

    @StoreGetter(name = "vipEndTime")
    public String getVipEndTime() {
        return vipEndTime;
    }

    @StoreGetter(name = "vipStartTime")
    public String getVipStartTime() {
        return vipStartTime;
    }

    @StoreGetter(name = "wechatId")
    public String getWechatId() {
        return wechatId;
    }

    @StoreGetter(name = "wechatImage")
    public String getWechatImage() {
        return wechatImage;
    }

    @StoreGetter(name = "wechatNickName")
    public String getWechatNickName() {
        return wechatNickName;
    }

    /**
     * Only the value 1 counts as bound. A value of 0, 2 or any other number returns false.
     */
    public boolean isBound() {
        return isBind == 1;
    }

    /**
     * Returns true while the current moment is not after vipEndTime. For example, an end time one
     * hour ahead gives true, and one a second in the past gives false.
     */
    public boolean isVipValid() {
        try {
            // A null or empty end time means no VIP and is checked before parsing, so the parser
            // never receives null.
            if (TextUtils.isEmpty(vipEndTime)) return false;

            Date now = new Date();
            // 定义日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The pattern is read in the device's default time zone. A new formatter is made on
            // each call, since SimpleDateFormat is not safe to share between threads. The parse
            // reads from the start of the string and may ignore trailing text.
            Date endTime = sdf.parse(vipEndTime);
            // Because the test is !now.after(endTime), the exact end second still counts as valid.
            return endTime != null && !now.after(endTime);
        }catch (ParseException p) {
            p.printStackTrace();
            return false;
        }
    }
}
