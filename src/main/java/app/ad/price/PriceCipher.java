/*
 * Encrypts a price into a short web-safe token and checks and decrypts such tokens. The price is
 * padded or cut to 8 characters and XORed with a pad taken from HMAC-SHA1 of the impression id
 * under the encryption key. A 4-byte HMAC-SHA1 signature over the plain price and the id, made
 * under the integrity key, is appended, followed by the id itself. encryptPrice reads the three
 * static fields at call time. toWebSafe and fromWebSafe convert between standard Base64 text and
 * an unpadded URL form.
 */
package app.ad.price;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PriceCipher {

    /**
     * Read by encryptPrice on every call; the default-charset bytes of each key string become an
     * HmacSHA1 key.
     */
    public static String encryptionKey = "";
    public static String integrityKey = "";
    public static String impressionId = "";
    private PriceCipher() {
    }

    /**
     * Token layout: 8 bytes of encrypted price, then a 4-byte signature, then the impression id;
     * macLength is the full HMAC-SHA1 output size.
     */
    private static final int priceLength = 8;
    private static final int signatureLength = 4;
    private static final int macLength = 20;

    /**
     * Expects the decoded token bytes, not Base64 text. Returns the 8 plain price bytes, or null
     * when the signature does not match or any step throws. A token shorter than 12 bytes makes
     * copyOfRange throw, so it also yields null.
     */
    public static byte[] decryptPrice(byte[] raw, SecretKey encryptionKey, SecretKey integrityKey) {
        try {
            byte[] iv = Arrays.copyOfRange(raw, 0, priceLength);
            int data_length = raw.length - priceLength - signatureLength;
            // The bytes after the price and the signature are the impression id, which keyed the
            // pad at encryption time.
            byte[] digested = Arrays.copyOfRange(raw, priceLength + signatureLength, raw.length);
            byte[] message = new byte[priceLength];
            final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.reset();
            mac.init(encryptionKey);
            mac.update(digested);
            // Only the first 8 bytes of this pad are used by the XOR below, which undoes the XOR
            // done at encryption.
            byte[] key = Arrays.copyOf(mac.doFinal(), 20);

            for (int i = 0; i < priceLength; i++) {
                message[i] = (byte) (iv[i] ^ key[i]);
            }
            mac.reset();
            // The signature is recomputed over the recovered price followed by the id, the same
            // order encryptPriceWithKeys signs.
            mac.init(integrityKey);
            mac.update(message);
            mac.update(digested);
            byte[] confirmation = Arrays.copyOf(mac.doFinal(), signatureLength);
            byte[] finalSignature = Arrays.copyOfRange(raw, priceLength, priceLength + signatureLength);
            // the decrypted price is returned only when the signature matches
            boolean authenticated = MessageDigest.isEqual(finalSignature, confirmation);
            if (!authenticated) {
                return null;
            }
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Convenience form that builds both keys from the static strings and uses the static
     * impression id.
     */
    public static String encryptPrice(String priceString) {
        return encryptPriceWithKeys(new SecretKeySpec(encryptionKey.getBytes(), "HmacSHA1"), new SecretKeySpec(integrityKey.getBytes(), "HmacSHA1"), priceString, impressionId);
    }


    /**
     * Returns the web-safe token, or null if any step throws.
     */
    public static String encryptPriceWithKeys(SecretKey encryptionKey, SecretKey integrityKey, String priceString, String impressionId) {
        final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        try {
            byte[] rawImpressionId = impressionId.getBytes();
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.reset();
            mac.init(encryptionKey);
            mac.update(rawImpressionId);
            byte[] encryptionPad = Arrays.copyOf(mac.doFinal(), macLength);
            String priceString2 = "";
            // Worked example: "123" becomes "00000123", and "123456789" is cut to "12345678";
            // either way the string has 8 characters before encoding.
            if (priceString.length() >= priceLength) {
                priceString2 = priceString.substring(0, priceLength);
            } else {
                String prefix = "";

                for (int i = 0; i < priceLength - priceString.length(); i++) {
                    prefix += "0";
                }

                priceString2 = prefix + priceString;
            }
            // Non-ASCII characters can make this array longer than 8 bytes; only its first 8 bytes
            // are used below.
            byte[] temp = priceString2.getBytes();
            // Encrypt price pad to produce encrypted price
            byte[] encryptedPrice = new byte[priceLength];

            for (int i = 0; i < priceLength; i++) {
                encryptedPrice[i] = (byte) (encryptionPad[i] ^ temp[i]);
            }
            // The signed data is the plain price followed by the raw id, which decryptPrice
            // rebuilds in the same order.
            byte[] confirmationBytes = new byte[priceLength + rawImpressionId.length];

            System.arraycopy(temp, 0, confirmationBytes, 0, priceLength);
            System.arraycopy(rawImpressionId, 0, confirmationBytes, priceLength, rawImpressionId.length);

            // Generate confirmation signature using integrity key
            mac.reset();
            mac.init(integrityKey);
            mac.update(confirmationBytes);
            byte[] confirmation = Arrays.copyOf(mac.doFinal(), signatureLength);
            // Total length is 12 plus the id's byte length; a 20-byte id gives a 32-byte token
            // before Base64.
            byte[] bytes = new byte[priceLength + signatureLength + rawImpressionId.length];

            System.arraycopy(encryptedPrice, 0, bytes, 0, priceLength);
            System.arraycopy(confirmation, 0, bytes, priceLength, signatureLength);
            System.arraycopy(rawImpressionId, 0, bytes, priceLength + signatureLength, rawImpressionId.length);
            return toWebSafe(new String(Base64.encode(bytes, Base64.URL_SAFE), ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Restores the padding stripped by toWebSafe: a length of 4n+2 gets "==", 4n+3 gets "=", and
     * 4n gets none. For example, a 6-character input gains two pad characters. It also maps '-'
     * and '_' back to '+' and '/'.
     */
    public static String fromWebSafe(String s) {
        int count = 0;
        if (s.length() % 4 == 2) {
            count = 2;
        } else if (s.length() % 4 == 3) {
            count = 1;
        }
        String tail = "";

        for (int i = 0; i < count; i++) {
            tail += "=";
        }
        return s.replace('-', '+').replace('_', '/') + tail;
    }

    /**
     * Replaces '+' and '/' with '-' and '_' and drops all padding; after "==" is removed, the
     * single-'=' pass clears any '=' that is left.
     */
    public static String toWebSafe(String s) {
        return s.replace('+', '-').replace('/', '_').replace("==", "").replace("=", "");
    }
}
