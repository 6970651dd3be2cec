package app.tracker;

import androidx.annotation.Nullable;

/**
 * Both lookups return null when the value cannot be found.
 */
public interface DeviceIdentity {

    /**
     * @return Mac address ,or null if cannot find
     */
    @Nullable
    String getMac();

    /**
     * @return DeviceId , or null if cannot find
     */
    @Nullable
    String getDeviceIdValue();
}
