package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 这用于存储用户手动设置的数据
 */
@StoreTable(name = "user_setting")
public interface UserSetting {
    
    /**
     * 获取运行模式
     */
    @StoreGetter(name = "run_mode", defaultInt = 1)
    int getRunMode();
    
    /**
     * 设置运行模式
     */
    @StoreSetter(name = "run_mode")
    void setRunMode(int mode);
    
    /**
     * 获取青少年模式密码
     */
    @StoreGetter(name = "teen_password")
    String getTeenPassword();
    
    /**
     * 设置青少年模式密码
     */
    @StoreSetter(name = "teen_password")
    void setTeenPassword(String password);
    
    /**
     * 获取是否允许个性化推荐
     */
    @StoreGetter(name = "personal_rec")
    boolean isPersonalRec();
    
    /**
     * 是否允许个性化推荐
     */
    @StoreSetter(name = "personal_rec")
    void setPersonalRec(boolean personalRec);
    
    /**
     * 获取用户是否勾选同意隐私协议
     */
    @StoreGetter(name = "privacy_agreement")
    boolean isPrivacyAgreement();
    
    /**
     * 设置用户是否勾选同意隐私协议
     */
    @StoreSetter(name = "privacy_agreement")
    void setPrivacyAgreement(boolean agreement);
    
    /**
     * 解锁开关
     */
    @StoreGetter(name = "unlock_switch")
    boolean isUnlockSwitch();
    
    /**
     * 解锁开关
     */
    @StoreSetter(name = "unlock_switch")
    void setUnlockSwitch(boolean unlockSwitch);
    
    /**
     * true 开启好书推荐
     * <p>
     * false 关闭好书推荐
     */
    @StoreGetter(name = "recommend_switch", defaultBoolean = true)
    boolean isRecommendSwitch();
    
    /**
     * 设置是否开启好书推荐
     */
    @StoreSetter(name = "recommend_switch")
    void setRecommendSwitch(boolean recommendSwitch);

    /**
     * 青少年模式展示日期
     */
    @StoreGetter(name = "teen_show_date")
    String getTeenShowDate();

    /**
     * 青少年模式展示日期
     */
    @StoreSetter(name = "teen_show_date")
    void setTeenShowDate(String date);
}
