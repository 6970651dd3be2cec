/*
 * Inflates a gzip stream fully into a byte array, reading in chunks of up to 1024 bytes; any
 * failure while opening or reading yields null instead of an exception.
 */
package app.ad.loader2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {

    /**
     * <p>Description : gzip解压</p>
     *
     * @param inputStream gzip 数据流
     * @return byte[]
     */
    public static byte[] decompress(InputStream inputStream) {
        GZIPInputStream ginzip = null;
        byte[] b = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            ginzip = new GZIPInputStream(inputStream);
            byte[] buf = new byte[1024];
            int len;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // read returns -1 only at end of stream, and each call may return fewer than 1024
            // bytes, so only len bytes are copied each time; a 2500-byte payload could arrive as
            // 1024, 1024, 452.
            while ((len = ginzip.read(buf, 0, 1024)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byteArrayOutputStream.flush();
            b = byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            // 解压失败时返回 null
        } finally {
            // Closing the GZIPInputStream also closes the caller's inputStream, so the stream
            // passed in cannot be reused after this method returns.
            if (ginzip != null) {
                try {
                    ginzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null if the input is not valid gzip, because the GZIPInputStream constructor
        // then throws and that exception is swallowed; callers must check for null.
        return b;
    }
}
