/*
 * Tests PropertiesConfiguration against files in a JUnit temporary folder, which the rule creates
 * fresh for each test. The tests cover existence checks, the return values of create and delete,
 * reading and writing keys, storing a value through encryptableWrite, that no handle to the file
 * stays open, and that reading a missing file throws.
 */
package com.ge.predix.mobile.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PropertiesConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileIsCreatedWrittenReadAndDeleted() throws IOException {
        PropertiesConfiguration configuration = new PropertiesConfiguration(new File(folder.getRoot(), "a.properties"));
        assertFalse(configuration.exists());
        assertTrue(configuration.create());
        // A second create on an existing file is expected to return false.
        assertFalse(configuration.create());

        configuration.write("a", "1");
        configuration.write("b", "2");
        assertEquals("1", configuration.read("a"));
        assertEquals("2", configuration.read("b"));
        assertTrue(configuration.contains("a"));
        assertNull(configuration.read("c"));

        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword("secret");
        String encrypted = encryptor.encrypt("plain");
        configuration.encryptableWrite("e", encrypted, encryptor);
        // Decrypting what read returns gives back the plaintext, so read yields the stored
        // ciphertext as written.
        assertEquals("plain", encryptor.decrypt(configuration.read("e")));
        // Checks that the earlier keys survive the encrypted write.
        assertEquals("1", configuration.read("a"));

        assertTrue(configuration.delete());
        assertFalse(configuration.exists());
        assertFalse(configuration.delete());
    }

    @Test
    public void everyCallClosesTheFile() throws IOException {
        File file = new File(folder.getRoot(), "a.properties");
        PropertiesConfiguration configuration = new PropertiesConfiguration(file);
        // No create call precedes these writes, so the writes must create the file, or the read
        // below would throw as in the last test.
        configuration.write("a", "1");
        configuration.encryptableWrite("b", "2", new StandardPBEStringEncryptor());
        configuration.read("a");
        configuration.contains("c");

        int open = 0;
        // Each entry in /proc/self/fd is a link to a file this process holds open, so resolving it
        // counts the open handles to the file.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            if (descriptor.getCanonicalFile().equals(file.getCanonicalFile())) {
                open++;
            }
        }
        assertEquals(0, open);
    }

    @Test(expected = FileNotFoundException.class)
    public void readingAMissingFileFails() throws IOException {
        new PropertiesConfiguration(new File(folder.getRoot(), "missing.properties")).read("a");
    }
}
