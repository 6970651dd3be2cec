package app.tracker.api.crypto;

/**
 * Encrypts event batches before they are sent.
 */
public interface Encryptor {
}
