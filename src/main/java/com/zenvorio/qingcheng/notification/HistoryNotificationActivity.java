/*
 * Opens playback from a tap on the history notification, using the movie, episode and third-party
 * ids carried as intent extras. For a positive movie id it logs a BI event and then routes by the
 * "isMainHasStart" cache flag. If that flag is set, it either opens the player by ids or, when cp
 * is 2, looks the drama up by its third-party id and plays the first result through playDrama. If
 * the flag is not set, it forwards every extra to the splash screen. The DramaService methods each
 * pass this activity to the matching DramaRequests call, and the lookup path uses one of them.
 */
package com.zenvorio.qingcheng.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;

import app.cache.ConcurrentCache;
import app.base.util.BaseActivity;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;

import java.util.ArrayList;
import java.util.List;

public class HistoryNotificationActivity extends BaseActivity implements DramaService
{
    /**
     * Extra keys that HistoryNotificationReceiver also reads, and that the splash path forwards
     * unchanged.
     */
    public static final String EXTRA_MOVIE_ID = "hn_movie_id";
    public static final String EXTRA_EPISODE_ID = "hn_episode_id";
    public static final String EXTRA_THIRD_ID = "hn_third_id";
    public static final String EXTRA_CP = "hn_cp";


    /**
     * Plays only the first drama in the lookup result; a null or empty list does nothing, so a
     * failed match opens no screen.
     */
    private void playDrama( int episode_id, int movie_id, List<DPDrama> value )
    {
        if ( value != null && !value.isEmpty() )
        {
            DPDrama dpDrama = value.get( 0 );
            dpDrama.index = episode_id - movie_id;

            MultiVideoActivity.launchWithDrama(this, dpDrama, movie_id );
        }
    }


    @Override
    public void onCreate( @Nullable final Bundle savedInstanceState )
    {
        // Fullscreen is applied before super.onCreate runs.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate( savedInstanceState );

        Intent intent = getIntent();
        // The null-intent return is the one path that skips finish().
        if ( intent == null )
            return;

        // Missing extras default to 0, so a notification without a movie id (0 or negative) only
        // finishes the activity.
        final int movie_id = intent.getIntExtra( EXTRA_MOVIE_ID, 0 );
        final int episode_id = intent.getIntExtra( EXTRA_EPISODE_ID, 0 );
        final int third_id = intent.getIntExtra( EXTRA_THIRD_ID, 0 );

        if ( movie_id > 0 )
        {
            // Logged once per valid tap, before routing, with every id converted to a string.
            BiManager.enqueue( new BiEvent( "74-1-1" )
            {
                {
                    putArg( "movieId", "" + movie_id );
                    putArg( "thirdId", "" + third_id );
                    putArg( "episodeId", "" + episode_id );
                }
            } );

            Object isMainHasStart = ConcurrentCache.getByKey( "isMainHasStart" );
            // Boolean.TRUE.equals also covers a missing key or a non-Boolean value, and both send
            // the tap to the splash path.
            if ( Boolean.TRUE.equals( isMainHasStart ) )
            {
                // 已启动，直接通过intent参数启动播放页面
                int cp = intent.getIntExtra( EXTRA_CP, 0 );

                // Any other cp, including an absent one (0), opens the player directly by movie
                // and episode id.
                if ( cp == 2 )
                {
                    // 穿山甲
                    requestDramasByIds( new ArrayList<Long>()
                    {{
                        // The int third_id is widened to long for the lookup; it is 0 when the
                        // extra is absent.
                        add( (long) third_id );
                    }} ).onSuccess( ( value ) -> playDrama( episode_id, movie_id, (List<DPDrama>) value ) )
                        .onError( ( err ) -> ((Logger) null).error( "notification", "穿山甲查找失败 ："
                            + err.getMessage() )
                        );
                }
                else
                {
                    MultiVideoActivity.launchWithIds( this, movie_id, episode_id );
                }
            }
            else
            {
                // 未启动

                Intent begin = new Intent( this, SplashActivity.class );
                // Copies all extras, cp included, so the splash screen gets the same ids.
                begin.putExtras( intent );
                this.startActivity( begin );
            }
        }

        // The activity finishes at once, while the cp == 2 lookup may still be pending.
        finish();
    }


    /**
     * Each DramaService method passes this activity as the first argument to DramaRequests.
     */
    @Override
    public AdFlow requestCategoryDramas( String categroy, int page )
    {
        return DramaRequests.requestDramaByCategory2( this, categroy, page );
    }

    @Override
    public AdFlow searchDramas( String title, int page )
    {
        return DramaRequests.searchDramas( this, title, page );
    }

    /**
     * 获取分类
     */
    @Override
    public AdFlow requestCategoryList()
    {
        return DramaRequests.requestCategoryList( this );
    }

    @Override
    public AdFlow requestDrawWidget( DPWidgetDrawParams params )
    {
        return DramaRequests.requestDrawWidget( this, params );
    }

    /**
     * 查找剧
     *
     * @param ids 剧的id
     */
    @Override
    public AdFlow requestDramasByIds( List<Long> ids )
    {
        return DramaRequests.requestDramasByIds( this, ids );
    }
}
