/*
 * Encrypts a value with a key derived from a fixed six-byte device ID, then checks that the stored
 * file does not hold the plain value and that decrypting gives it back.
 */
package com.ge.predix.mobile.util;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DataEncryptionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dataIsKeptEncryptedAndDecryptedForTheDevice() throws IOException {
        File file = new File(folder.getRoot(), "data.properties");
        // The device ID is fixed here, so the same key is used to encrypt and decrypt.
        DataEncryption encryption = new DataEncryption(new DeviceInfo() {
            @Override
            public byte[] getDeviceID() {
                return new byte[] { 1, 2, 3, 4, 5, 6 };
            }
        }, file);
        encryption.encryptData("token", "s3cret");

        // Reads the raw stored value straight from the properties file, without decrypting.
        assertNotEquals("s3cret", new PropertiesConfiguration(file).read("token"));
        assertEquals("s3cret", encryption.decryptData("token"));
    }
}
