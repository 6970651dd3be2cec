package app.ad.user.sign;

import com.evveza.common.YYUtils;

import app.service.ServiceLocator;

/** Whether the user already signed in today. */
public class SignChecker {

    public static boolean isSigned(String userId) {
        String record = ServiceLocator.INSTANCE.get(SignRecord.class).getSignedRecord();
        return (YYUtils.getCurrDate("yyyy-MM-dd") + "_" + userId).equals(record);
    }
}
