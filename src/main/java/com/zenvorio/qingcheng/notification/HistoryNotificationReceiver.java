/*
 * Handles the history notification's close broadcast. An intent with action "history_close"
 * cancels the notification through HistoryNotifier and logs BI event "74-1-3" with the intent's
 * ids plus from=1. An empty or different action is ignored.
 */
package com.zenvorio.qingcheng.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvorio.common.Util;

import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.notification.HistoryNotifier;

public class HistoryNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();
        if(TextUtils.isEmpty(action))
            return;
        if("history_close".equals(action))
        {
            // Gets the notifier through Util.getContext() instead of the context passed to
            // onReceive.
            HistoryNotifier.getInstance(Util.getContext()).cancel();

            BiManager.enqueue( new BiEvent( "74-1-3" )
            {
                {
                    // Reads the same extra keys the activity uses, and each id defaults to 0 when
                    // absent.
                    final int movie_id = intent.getIntExtra( HistoryNotificationActivity.EXTRA_MOVIE_ID, 0 );
                    final int episode_id = intent.getIntExtra( HistoryNotificationActivity.EXTRA_EPISODE_ID, 0 );
                    final int third_id = intent.getIntExtra( HistoryNotificationActivity.EXTRA_THIRD_ID, 0 );

                    putArg( "movieId", "" + movie_id );
                    putArg( "thirdId", "" + third_id );
                    putArg( "episodeId", "" + episode_id );
                    putArg( "from", "1" );
                }
            } );
        }
    }
}
