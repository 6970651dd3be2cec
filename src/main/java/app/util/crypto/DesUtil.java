/*
 * Encrypts strings with DES/ECB/PKCS5Padding and decrypts them with the DES cipher, using a key
 * built from the secret's bytes and exchanging ciphertext as Base64 without line breaks. Both
 * methods catch every exception, print its stack trace and return null, so callers must handle a
 * null result.
 */
package app.util.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

// DES 加解密工具类
public class DesUtil {
    private static final String CHARSET_NAME = "utf-8";
    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION ="DESede/ECB/pkcs5padding";

    /**
     * Reverses encrypt: decodes the Base64, builds the DES key from the secret, decrypts, and
     * decodes the bytes as UTF-8.
     */
    public static String decrypt(String base64String, String secretKey) {
        try {
            final byte[] bytes = Base64.decode(base64String, Base64.NO_WRAP);

            // 创建一个密匙工厂，然后用它把DES密匙材料转换成 SecretKey对象
            final SecureRandom sr = new SecureRandom();
            // DESKeySpec takes the first 8 bytes of the key; a key shorter than 8 bytes throws,
            // which ends in a null return.
            final DESKeySpec desKey = new DESKeySpec(secretKey.getBytes());
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            final SecretKey key = keyFactory.generateSecret(desKey);

            // 解密对象
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            // 解密操作, 返回解密后的数据
            return new String(cipher.doFinal(bytes), CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // DES 加密 字符串
    public static String encrypt(String data, String secretKey) {
        try {
            // DES算法要求有一个可信任的随机数源
            final SecureRandom sr = new SecureRandom();

            // 从原始密匙数据创建DESKeySpec对象
            final DESKeySpec desKey = new DESKeySpec(secretKey.getBytes());

            // 创建一个密匙工厂，然后用它把 DESKeySpec 转换成秘密密钥的
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            //  SecretKey 对象
            final SecretKey key = keyFactory.generateSecret(desKey);

            // Cipher 对象实际完成加密操作
            final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);

            // 加密操作, 返回加密后的数据
            final byte[] bytes = cipher.doFinal(data.getBytes());
            // PKCS5 padding fills out 8-byte blocks, so 5 input bytes give 8 cipher bytes and 12
            // Base64 characters, while 8 input bytes give 16 and 24.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
