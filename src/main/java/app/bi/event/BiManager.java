/*
 * Sends analytics events either at once, as a one-record request, or through files on disk.
 * enqueue adds an event to an in-memory deque, starts a background writer that appends each event
 * as a JSON line to bi_temp, and schedules a delayed upload. The writer renames bi_temp to
 * bi_upload_<id> once the file reaches 512 KiB. The upload pass renames an idle bi_temp the same
 * way, then posts each bi_upload_ file with the id from its name as tid. While writeTask or
 * uploadTask is set, no second writer or upload is scheduled.
 */
package app.bi.event;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.evveza.adreader.util.JsonCodec;

import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.service.ServiceLocator;
import app.util.AppInfo;
import app.data.conf.UserSetting;
import app.report.model.TopicList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class BiManager {

    private final String tag = "BI_MANAGER";

    private final static BiManager instance = new BiManager();

    /**
     * Non-null while a writer runs; while it is set, the upload pass leaves bi_temp alone because
     * the writer is still appending to it.
     */
    public CountdownTask writeTask;

    /**
     * Non-null from scheduling until the upload task succeeds, so later enqueue or flush calls
     * don't start a second timer.
     */
    public AdFlow<Void> uploadTask;

    private final int maxFileSize = 512 * 1024;

    /**
     * enqueueEvent fills it at the tail and writeQueueToFile drains it from the head, which keeps
     * events in arrival order.
     */
    private final LinkedBlockingDeque<BiEvent> queue = new LinkedBlockingDeque<>();


    /**
     * 立即发送
     */
    public static void sendImmediately(BiEvent transmitee) {
        // Until the user agrees to the privacy terms, events are dropped without being sent.
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            return;
        }
        instance.uploadEvent(transmitee);
    }

    /**
     * 加入发送队列，通过离线文件发送
     * <br/><br/>
     * 此方式采用生产者-消费者思路，尽量保证事件发送的时序
     */
    public static void enqueue(BiEvent transmitee) {
        if (!ServiceLocator.instance.get(UserSetting.class).isPrivacyAgreement()) {
            return;
        }
        instance.enqueueEvent(transmitee);
    }

    /**
     * Asks for an upload in 5000 ms, but only if none is pending; a pending upload keeps its own
     * delay, such as the 90000 ms set by enqueue.
     */
    public static void flush() {
        instance.scheduleUpload(5000);
    }

    private void uploadEvent(BiEvent event) {
        if (event == null) {
            return;
        }
        if (Logger.level <= 0) {
            Logger.debug(tag, Util.Json.toJson(event));
        }
        AdFlowFactory.create(new Task<Void>() {
            @Override
            public Void compute() {
                Map<String, Object> params = buildParams(event.movieId, event.trace, event.getArgs());
                String jsonString = buildEventJson(event.eventId, event.action, params);
                RequestFactory.create(new RequestBuilder2<String>() {
                            {
                                String tid = newUniqueId();
                                List<String> list = new ArrayList<>();
                                list.add(jsonString);
                                TopicList topicList = new TopicList();
                                topicList.setTid(tid);
                                topicList.setList(list);
                                addParam("tid", tid);
                                addParam("data", decodeJson(Util.getApp(), Util.Json.toJson(topicList)));
                                setUrl("https://bi.analytics.example/api/bus/createSyncly");
                            }
                        })
                        .onError(e -> Logger.error(tag, e.getMessage(), e))
                        .execute();
                return null;
            }
        })
                .startOn(Dispatcher.BACKGROUND);
    }


    private void enqueueEvent(final BiEvent transmitee) {
        if (transmitee == null) {
            return;
        }
        if (Logger.level <= 0) {
            Logger.debug(tag, Util.Json.toJson(transmitee));
        }
        // The event is offered before scheduleWrite runs. A writer that is about to stop therefore
        // either sees a non-empty queue, or has already cleared writeTask, in which case
        // scheduleWrite starts a new writer.
        queue.offerLast(transmitee);
        scheduleWrite();
        scheduleUpload(90000L);
    }

    private void scheduleUpload(long delay) {
        if (uploadTask != null) return;
        uploadTask = AdFlowFactory.create(new Task<Void>() {
                    @Override
                    public Void compute() {
                        File temp = new File(biDir(), "bi_temp");
                        // bi_temp is renamed only when no writer holds it; otherwise its events
                        // wait for the writer's own roll-over or a later pass.
                        if (writeTask == null) {
                            if (temp.exists()) {
                                temp.renameTo(new File(temp.getAbsolutePath().replace("_temp", "_upload_" + newUniqueId())));
                            }
                        }
                        // Picks up the writer's roll-over files as well as the file just renamed;
                        // if there are none, the pass ends here.
                        File[] files = biDir().listFiles((dir, filename) -> filename.contains("_upload_"));
                        if (files == null || files.length < 1) {
                            return null;
                        }
                        for (File f : files) {
                            final List<String> records = Util.FileHelper.readLines(f);
                            String fileName = f.getName();
                            // "bi_upload_abc" splits into ["bi", "abc"], so tid is "abc". A name
                            // that ends in "_upload_" has no second part, so that file is skipped.
                            String[] nameArray = fileName.split("_upload_");
                            final String tid;
                            if (nameArray.length > 1) {
                                // tid 是文件名中 "_upload_" 之后的部分
                                tid = nameArray[nameArray.length - 1];
                            } else {
                                tid = null;
                            }
                            if (!TextUtils.isEmpty(tid)) {
                                // The file is deleted in the completion callback on a background
                                // dispatcher; request errors are only logged.
                                RequestFactory.create(new RequestBuilder2<String>() {
                                    {
                                        TopicList topicList = new TopicList();
                                        topicList.setTid(tid);
                                        topicList.setList(records);
                                        addParam("tid", tid);
                                        addParam("data", decodeJson(Util.getApp(), Util.Json.toJson(topicList)));
                                        setUrl("https://bi.analytics.example/api/bus/create");
                                    }
                                }).onComplete(Dispatcher.BACKGROUND, r -> f.delete())
                                        .onError(e -> Logger.error(tag, e.getMessage(), e))
                                        .execute();
                            }
                        }
                        return null;
                    }
                })
                .onSuccess(this::clearUploadTask)
                .delay(delay)
                .startOn(Dispatcher.BACKGROUND);
    }

    /**
     * Produces "s" (movie id) and "tr" (trace). When args is non-empty it also adds "at", which
     * joins the entries as key=value separated by "&"; for example {a=1, b=2} gives "a=1&b=2" in
     * the map's iteration order. args must not be null.
     */
    public Map<String, Object> buildParams(int movieId, String trace, Map<String, String> args) {
        Map<String, Object> params = new HashMap<>();
        params.put("s", movieId);
        params.put("tr", trace);
        boolean isFirst = true;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : args.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        if (!TextUtils.isEmpty(sb)) {
            params.put("at", sb);
        }
        return params;
    }

    /**
     * Synchronized with the writer's empty-queue check, so a new event is either seen by the
     * running writer or finds writeTask null here.
     */
    private synchronized void scheduleWrite() {
        if (writeTask != null) return;
        writeTask = AdFlowFactory.createCountdown(Dispatcher.BACKGROUND, () -> this.writeQueueToFile());
    }

    private void clearUploadTask(Void v) {
        uploadTask = null;
    }

    /**
     * Drains the queue into bi_temp, which is opened in append mode so records from earlier runs
     * are kept. The writer stops only when a 3-second poll times out and the queue is still empty
     * when checked under the lock. An event that arrives between those two steps is written by
     * this same run.
     */
    private void writeQueueToFile() {
        BufferedWriter bw = null;
        try {
            final File dir = biDir();
            File bi = new File(dir, "bi_temp");
            //true 是追加
            bw = new BufferedWriter(new FileWriter(bi, true));
            while (true) {
                BiEvent transmitee = queue.poll(3, TimeUnit.SECONDS);
                if (transmitee == null) {
                    synchronized (this) {
                        if (queue.isEmpty()) {
                            writeTask = null;
                            break;
                        }
                    }
                    continue;
                }
                // The size is checked before each write, so a file can go past 512 KiB by one
                // record before it is rolled over.
                if (bi.length() >= maxFileSize) {
                    File upload = new File(bi.getAbsolutePath().replace("_temp", "_upload_" + newUniqueId()));
                    if (bi.renameTo(upload)) {
                        bi = new File(dir, "bi_temp");
                        // After a successful rename, a new empty bi_temp is created and the stream
                        // is reopened on it.
                        if (bi.createNewFile()) {
                            bw.close();
                            //true 是追加
                            bw = new BufferedWriter(new FileWriter(bi, true));
                        }
                    }
                }
                Map<String, Object> params = buildParams(transmitee.movieId, transmitee.trace, transmitee.getArgs());
                String jsonString = buildEventJson(transmitee.eventId, transmitee.action, params);
                // Writes one record per line, ending in CRLF, and flushes at once so that
                // bi.length() includes it at the next size check.
                bw.append(jsonString);
                bw.append("\r\n");
                bw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // writeTask is also cleared here, so a run that ends in an exception doesn't block the
            // next scheduleWrite.
            writeTask = null;
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the event map in a one-element list, so each record is a JSON array. "t" is the build
     * time in epoch milliseconds and "v" is the app version name.
     */
    private String buildEventJson(String eventId, String action, Map<String, Object> params) {
        Map<String, Object> json = new HashMap<>();
        json.put("e", eventId);
        json.put("v", AppInfo.getVersionName(Util.getApp()));
        json.put("a", action);
        json.put("d", params);
        json.put("t", System.currentTimeMillis());
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(json);
        return Util.Json.toJson(list);
    }

    /**
     * nextInt(999999) gives 0..999998; taking it mod 900000 and adding 100000 gives
     * 100000..999999, for example 950000 → 50000 → 150000. The id is a 32-character lowercase hex
     * UUID followed by these six digits.
     */
    private String newUniqueId() {
        Random random = new Random();
        int suffix = (random.nextInt(999999) % 900000) + 100000;
        return UUID.randomUUID().toString()
                .replace("-", "")
                .toLowerCase()
                + suffix;
    }

    /**
     * Prefers the app's external "BI" files directory. If that is null, it uses an internal
     * files/BI directory, or the files directory itself if BI can't be created.
     */
    private File biDir() {
        File dir = Util.getApp().getExternalFilesDir("BI");
        if (dir == null) {
            dir = Util.getApp().getFilesDir();
            File biDir = new File(dir, "BI");
            if (biDir.exists() || (!biDir.exists() && biDir.mkdirs())) dir = biDir;
        }
        return dir;
    }

    private static String decodeJson(Context context, String str) {
        return JsonCodec.decode(context, str);
    }

}
