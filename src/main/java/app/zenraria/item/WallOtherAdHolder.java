package app.zenraria.item;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.ad.R;

import java.lang.ref.WeakReference;

import app.zenraria.WallAdEventListener;
import app.zenraria.holder.WallAdViewHolder;

/**
 * The small card of the wall positions between the big ones.
 */
public class WallOtherAdHolder extends WallAdViewHolder {

    public WallOtherAdHolder(@NonNull View itemView, WeakReference<Activity> activityRef, WallAdEventListener listener) {
        super(itemView, activityRef, listener, R.id.ad_mix_wall_small_card, R.id.ad_mix_wall_small_image,
                R.id.ad_mix_wall_small_title, R.id.ad_mix_wall_small_desc, R.id.ad_mix_wall_small_logo,
                R.id.ad_mix_wall_small_close, R.id.ad_mix_wall_small_button_str);
    }
}
