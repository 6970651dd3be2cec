/*
 * Loads the most recent watch-history entry off the main thread and posts it as an ongoing
 * notification with a custom layout. loadHistory queries the history DAO on Dispatcher.IO and
 * hands the list to showHistory on Dispatcher.MAIN. showHistory passes the first entry to
 * showNotification, which builds the RemoteViews, a tap intent for HistoryNotificationActivity and
 * a close broadcast for HistoryNotificationReceiver, and both intents carry the same four extras.
 * The ids of the entry shown are kept in instance fields that the getters return. A cover image,
 * when present, is loaded by Glide into a NotificationTarget that re-posts the same notification
 * id, and cancel removes it.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.notification.HistoryNotificationActivity;
import com.zenvorio.qingcheng.notification.HistoryNotificationReceiver;

import app.bi.event.BiManager;
import app.bi.event.BiEvent;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.Task;

import java.util.List;

public class HistoryNotifier {

    /**
     * Shared by channel creation and the builder, so both must use the same value. On Android O
     * and later, changing it registers a new channel and leaves the old one in place.
     */
    private static final String CHANNEL_ID = "1001";
    private static final String CHANNEL_NAME = "history";

    /**
     * Created lazily by getInstance, so the Context passed to any later getInstance call is
     * ignored.
     */
    private static HistoryNotifier instance;
    /**
     * The post, the Glide image refresh and cancel all use this one id, so each new history entry
     * replaces the previous notification instead of adding a new one.
     */
    private final int NOTIFICATION_ID = 0x101;
    private static NotificationManager notificationManager;

    /**
     * Ids of the entry last shown. They stay 0 until showNotification accepts an entry with a
     * non-zero movie id.
     */
    private int movieId;
    private int episodeId;
    private int thirdId;

    public static final String ACTION_CLOSE = "history_close";

    public static HistoryNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryNotifier(context);
        }
        return instance;
    }

    private HistoryNotifier(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A null or empty list shows nothing. Only index 0 is used, so the order returned by the query
     * decides which entry appears.
     */
    private void showHistory(Context context, List<HistoryBean> list) {
        if (list != null && list.size() > 0) {
            HistoryBean history = list.get(0);
            showNotification(context, history);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void showNotification(Context context, HistoryBean history) {
        // Entries with movie id 0 are rejected before any field changes, so the getters keep
        // returning the previous entry's ids.
        if (history == null || history.getMovieId() == 0) {
            return;
        }

        // The constructor normally sets this static field; the lookup here covers the case where
        // it is still null.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Runs on every show. Registering an existing channel id again does not reset settings the
        // user has changed, and the silent sound and vibration keep repeated posts quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.view_history_notification);
        if (Util.Device.shouldClearNotificationPadding()) {
            customView.setViewPadding(com.alimm.tanx.ui.R.id.root_view, 0, 0, 0, 0);
        }

        // A null or empty movie name becomes "", so the text view never receives null.
        customView.setTextViewText(R.id.tv_movie_name, TextUtils.isEmpty(history.getMovieName()) ? "" : history.getMovieName());
        customView.setTextViewText(R.id.tv_movie_index, String.format("观看至第%d集", history.getCurrent() - history.getMovieId()));

        Intent intent = new Intent(context, HistoryNotificationActivity.class);
        // The fields are set before the extras are written, so the getters and both intents
        // describe the same entry.
        movieId = history.getMovieId();
        episodeId = history.getCurrent();
        thirdId = history.getThirdId();
        intent.putExtra("hn_movie_id", movieId);
        intent.putExtra("hn_cp", history.getCpId());
        intent.putExtra("hn_third_id", thirdId);
        intent.putExtra("hn_episode_id", episodeId);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP removes any
        // activities above an existing instance of the target activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // setOngoing keeps the notification from being swiped away, so the in-layout close button
        // is how the user dismisses it. setOnlyAlertOnce stops the Glide re-post from alerting a
        // second time.
        builder
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker("观看历史")
                .setContentTitle(TextUtils.isEmpty(history.getMovieName()) ? "通知标题" : history.getMovieName())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        }

        // Naming the receiver's component makes this an explicit broadcast, so it reaches
        // HistoryNotificationReceiver without relying on implicit delivery.
        Intent closeIntent = new Intent(ACTION_CLOSE);
        closeIntent.setComponent(new ComponentName(Util.getApp().getPackageName(), HistoryNotificationReceiver.class.getName()));
        closeIntent.putExtra("hn_movie_id", movieId);
        closeIntent.putExtra("hn_cp", history.getCpId());
        closeIntent.putExtra("hn_third_id", thirdId);
        closeIntent.putExtra("hn_episode_id", episodeId);
        // Request code 1 keeps this PendingIntent apart from the content intent, which uses 0.
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing match, so the close action
        // carries the latest ids.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context,
                1,
                closeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        customView.setOnClickPendingIntent(R.id.iv_notifi_close, closePendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setContent(customView);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent, so a tap action from a previous entry stops working.
        builder.setContentIntent(PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));


        // Built before the image load because NotificationTarget needs the Notification object in
        // order to re-post it once the bitmap arrives.
        Notification notification = builder.build();

        // The notification is posted first without a cover. When Glide finishes,
        // NotificationTarget puts the bitmap into iv_movie_image and notifies again under
        // NOTIFICATION_ID. PREFER_RGB_565 asks for 2 bytes per pixel instead of 4.
        if (!TextUtils.isEmpty(history.getImage())) {
            NotificationTarget notificationTarget = new NotificationTarget(
                    context,
                    Util.Dimens.dp2px(33.0F),
                    Util.Dimens.dp2px(44.0F),
                    R.id.iv_movie_image,
                    customView,
                    notification,
                    NOTIFICATION_ID,
                    null);
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(Util.Dimens.dp2px(2.0F)));
            Glide
                    .with(context)
                    .asBitmap()
                    .load(history.getImage())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(requestOptions)
                    .into(notificationTarget);
        }
        notificationManager.notify(NOTIFICATION_ID, notification);

        // An analytics event is queued after every successful post, with the three ids converted
        // to strings.
        BiManager.enqueue(new BiEvent("74-1-2") {
            {
                putArg("movieId", history.getMovieId() + "");
                putArg("thirdId", history.getThirdId() + "");
                putArg("episodeId", history.getCurrent() + "");
            }
        });
    }

    /**
     * Only removes the notification; movieId, episodeId and thirdId are not reset, so the getters
     * still return the last entry.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getThirdId() {
        return thirdId;
    }

    /**
     * If the query fails, the error handler drops the error, so the current notification and the
     * stored ids stay as they were.
     */
    public void loadHistory(Context context) {
        Task<List<HistoryBean>> task = new Task<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> compute() {
                AppDatabase database = AppDatabase.getInstance();
                List<HistoryBean> historyBeans = database.historyDao().queryHistory(1, 0);
                return historyBeans;
            }
        };
        AdFlowFactory.create(task)
                .onResult(Dispatcher.MAIN, list -> {
                    showHistory(context, list);
                })
                .onError(error -> {
                    // errors are ignored
                })
                .subscribeOn(Dispatcher.IO);
    }
}
