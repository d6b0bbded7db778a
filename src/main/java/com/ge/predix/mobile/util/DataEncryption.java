package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * This class is similar to PWDEncryption except it can ability to
 * encrypt values given its corresponding keys.
 * @see PWDEncryption PWDEncryption
 */
public class DataEncryption {

    private DeviceInfo deviceInfo;

    /**
     * The key is static, so all instances share one key. Each constructor call resets it from that
     * instance's device ID.
     */
    private static String ENCRYPTION_KEY;

    private File propertyFileLocation;

    /**
     *
     * @param deviceInfo device information provided by client applications
     * @param propertyFileLocation location of the property file
     */
    public DataEncryption(DeviceInfo deviceInfo, File propertyFileLocation) {
        if (deviceInfo == null) {
            String errorMsg = "Device information is not provided.";
            PredixSDKLogger.error(this.getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }
        this.deviceInfo = deviceInfo;
        this.propertyFileLocation = propertyFileLocation;
        createUUID();
    }

    private void createUUID() {
        byte[] mac = deviceInfo.getDeviceID();
        if (mac == null) {
            String errorMsg = "Unable to create UUID. Device Unique ID is empty.";
            PredixSDKLogger.error(this.getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }
        // nameUUIDFromBytes is deterministic (type 3, MD5-based). The same device ID always gives
        // the same key, so stored data stays decryptable across runs. Only a null ID is rejected;
        // an empty one still yields a UUID.
        UUID uid = UUID.nameUUIDFromBytes(mac);
        ENCRYPTION_KEY = uid.toString();
    }

    /**
     * This will encrypt provided data and store it as an encrypted string into a
     * {@link com.ge.predix.mobile.util.PropertiesConfiguration properties config} file.
     * It will identify a string with a given key.
     * @param key
     * @param data
     * @throws IOException
     */
    public void encryptData(String key, String data) throws IOException {
        if (key == null) {
            String errorMsg = "Key is not provided.";
            PredixSDKLogger.error(this.getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }
        if (data == null) {
            String errorMsg = "Value is not provided.";
            PredixSDKLogger.error(this.getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }

        // The value is encrypted here, and encryptableWrite stores the resulting text as given
        // under the plain key.
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(ENCRYPTION_KEY);
        String encryptedData = encryptor.encrypt(data);
        PropertiesConfiguration propertiesConfiguration = new PropertiesConfiguration(propertyFileLocation);
        propertiesConfiguration.encryptableWrite(key, encryptedData, encryptor);
    }

    /**
     * This will decrypt and return original data with the given key, if there
     * is existing data encrypted with the given key.
     * @param key
     * @return Actual data decrypted from its encrypted state
     * @throws IOException
     */
    public String decryptData(String key) throws IOException {
        StandardPBEStringEncryptor decryptor = new StandardPBEStringEncryptor();
        // This must be the same key that encryptData used; a key made from another device ID fails
        // to decrypt.
        decryptor.setPassword(ENCRYPTION_KEY);
        PropertiesConfiguration propertiesConfiguration = new PropertiesConfiguration(propertyFileLocation);
        // This is null when the key is absent. It throws FileNotFoundException when the file is
        // missing.
        String encryptedData = propertiesConfiguration.read(key);
        return decryptor.decrypt(encryptedData);
    }
}
