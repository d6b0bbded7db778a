/*
 * Stores passwords per user in a properties file and checks them. A stored password validates; a
 * wrong one, a second store for the same user, or an update with the wrong old password is
 * refused. Two users whose names have equal hash codes keep separate passwords.
 */
package com.ge.predix.mobile.util;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PWDEncryptionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passwordsAreStoredValidatedAndUpdated() {
        PWDEncryption encryption = new PWDEncryption(new File(folder.getRoot(), "pwd.properties"));
        assertFalse(encryption.contains("ann"));
        // Storing returns true for a user not stored before.
        assertTrue(encryption.storePassword("ann", "first"));
        assertTrue(encryption.contains("ann"));
        assertTrue(encryption.validatePassword("ann", "first"));
        assertFalse(encryption.validatePassword("ann", "wrong"));

        // The arguments are user, new password and then old password; the old one must match.
        assertTrue(encryption.updatePassword("ann", "second", "first"));
        assertTrue(encryption.validatePassword("ann", "second"));
        assertFalse(encryption.validatePassword("ann", "first"));
    }

    @Test
    public void storedUserOrWrongPreviousPasswordIsRefused() {
        PWDEncryption encryption = new PWDEncryption(new File(folder.getRoot(), "pwd.properties"));
        encryption.storePassword("ann", "first");
        // A second store for a known user is refused and leaves the first password in place.
        assertFalse(encryption.storePassword("ann", "other"));
        assertFalse(encryption.updatePassword("ann", "other", "wrong"));
        assertTrue(encryption.validatePassword("ann", "first"));
    }

    /**
     * Aa and BB have the same String hash code: 65*31+97 and 66*31+66 are both 2112.
     */
    @Test
    public void usernamesWithEqualHashCodesKeepTheirOwnPasswords() {
        PWDEncryption encryption = new PWDEncryption(new File(folder.getRoot(), "pwd.properties"));
        assertTrue(encryption.storePassword("Aa", "first"));
        // contains is false for BB even though its hash code matches the stored Aa.
        assertFalse(encryption.contains("BB"));
        assertTrue(encryption.storePassword("BB", "second"));
        assertFalse(encryption.validatePassword("BB", "first"));
        assertTrue(encryption.validatePassword("Aa", "first"));
    }
}
