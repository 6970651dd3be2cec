/*
 * Fetches an HLS master playlist over HTTP and turns each variant stream into a ResolutionInfo
 * keyed by its height as text. getInstance hands out one shared loader, and getClient builds its
 * OkHttp client lazily on first use. loadPlaylist enqueues the request, then parses the body line
 * by line on the OkHttp callback thread and delivers the map through the ResultCallback.
 */
package app.hls;

import app.player.common.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import shared.kit.base.net.request.NetConfig;

public class HlsPlaylistLoader {


    private static  String PRELOAD_TAG = "YL_PAYER_PRELOAD";
    private static String baseUrl = "";

    private static  HlsPlaylistLoader loader = null;

    private  OkHttpClient client = null;

    private HlsPlaylistLoader() {
    }

    /**
     * Lazily creates the single loader, using double-checked locking on the class.
     */
    public static HlsPlaylistLoader getInstance(){
        if(loader == null){
            synchronized (HlsPlaylistLoader.class){
                if(loader == null){
                    loader = new HlsPlaylistLoader();
                }
            }
        }
        return loader ;
    }

    /**
     * Builds the client once, with the NetConfig.LOCAL interceptor, retry on connection failure, a
     * 15 second connect timeout and 10 second read and write timeouts; later calls return that
     * same client.
     */
    public synchronized OkHttpClient getClient(){
        if(client ==null){
            client = new OkHttpClient.Builder()
                    .addInterceptor(NetConfig.LOCAL)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(10,TimeUnit.SECONDS)
                    .writeTimeout(10,TimeUnit.SECONDS)
                    .build();
        }

        return client;
    }

    /**
     * The callback gets null on network failure or on any exception while parsing. It gets an
     * empty map when the body does not begin with exactly #EXTM3U and a newline, and otherwise a
     * map from height to variant.
     */
    public void loadPlaylist(String url, final ResultCallback<HashMap<String,ResolutionInfo>> callback){
        // Directory part of the URL, used to resolve relative variant paths; a URL with no slash
        // makes substring throw here, before any request is sent.
        final String baseDir = url.substring(0, url.lastIndexOf("/"));
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final HashMap<String,ResolutionInfo> result = new HashMap<String,ResolutionInfo>();
                    // The header is checked by reading as many bytes as #EXTM3U plus a newline and
                    // comparing them as text.
                    int beginIndex =  (  "#EXTM3U\n").getBytes().length;
                    byte[] beginStr = new byte[beginIndex];
                    InputStream stream = response.body().byteStream();
                    StringBuffer buffer = new StringBuffer();
                    if(stream.read(beginStr)==-1 || !new String(beginStr).equals("#EXTM3U\n")){
                        callback.onResult(result);
                        return;
                    }
                    String lastKey = null;
                    byte[] readBuffer = new byte[1];
                    // Reads one byte at a time, casting each to a char, and gathers a line until a
                    // newline; a final line with no trailing newline is never handled.
                    while (stream.read(readBuffer) != -1){
                        int data = readBuffer[0];
                        char temp = (char)data;
                        if(temp == '\n'){
                            String tempStr = buffer.toString();

                            // A segment tag means this is a media playlist rather than a master,
                            // so reading stops and whatever was gathered so far is returned.
                            if(tempStr.startsWith("#EXTINF")){
                                response.close();
                                break;
                            } else if(tempStr.startsWith("#EXT-X-STREAM-INF:")){
                                tempStr = tempStr.replace("#EXT-X-STREAM-INF:","");
                                String [] items = tempStr.split(",");
                                for(String item: items){
                                    if(item.startsWith("RESOLUTION=")){
                                        item = item.replace("RESOLUTION=","");
                                        // Example: RESOLUTION=1280x720 gives key 720 with width
                                        // 1280 and height 720; a later variant with the same
                                        // height replaces that entry.
                                        String [] resolution = item.split("x");
                                        lastKey = resolution[1];
                                        ResolutionInfo info = new ResolutionInfo();
                                        info.setHeight(Integer.parseInt(resolution[1]));
                                        info.setWidth(Integer.parseInt(resolution[0]));
                                        result.put(lastKey, info);
                                        break;
                                    }
                                }
                            } else if(tempStr.startsWith("#")){
                                //ignore line with #
                            } else if(lastKey!=null) {
                                //child playlist
                                if(tempStr.startsWith("http")){
                                    // The first untagged line after a variant tag is its URI. A
                                    // URI starting with http is kept as it is; any other is
                                    // appended to baseDir, so low.m3u8 under a/b/master.m3u8
                                    // becomes a/b/low.m3u8.
                                    result.get(lastKey).setUrl(tempStr);
                                } else{
                                    result.get(lastKey).setUrl(baseDir +"/"+tempStr);
                                }
                                // Cleared so that later untagged lines are not attached to the
                                // same variant; a tag without RESOLUTION leaves the key null, so
                                // its URI is skipped.
                                lastKey = null;
                            }
                            buffer = new StringBuffer();
                        } else{
                            buffer.append(temp);
                        }
                    }

                    callback.onResult(result);

                } catch (Exception e){
                    e.printStackTrace();
                    callback.onResult(null);
                } finally {
                    // Closes the body on every path, including the early return after a header
                    // mismatch.
                    response.close();
                }
            }
        });
    }




}
