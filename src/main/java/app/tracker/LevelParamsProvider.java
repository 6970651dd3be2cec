/*
 * Supplies an optional string-to-string map for a given non-null Level; returning null is
 * permitted.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;

import java.util.HashMap;

public interface LevelParamsProvider {
    /**
     * 根据level 获取参数
     */
    @Nullable
    HashMap<String, String> getLevelParams(@NonNull Level level);

}
