package app.zenraria.item;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.ad.R;

import java.lang.ref.WeakReference;

import app.zenraria.WallAdEventListener;
import app.zenraria.holder.WallAdViewHolder;

/**
 * The big card that every fifth wall position gets.
 */
public class WallTopAdHolder extends WallAdViewHolder {

    public WallTopAdHolder(@NonNull View itemView, WeakReference<Activity> activityRef, WallAdEventListener listener) {
        super(itemView, activityRef, listener, R.id.ad_mix_wall_top_big_card, R.id.ad_mix_wall_top_big_image,
                R.id.ad_mix_wall_top_big_title, R.id.ad_mix_wall_top_big_desc, R.id.ad_mix_wall_top_big_logo,
                R.id.ad_mix_wall_top_big_close, R.id.ad_mix_wall_top_big_button_str);
    }
}
