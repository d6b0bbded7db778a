package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;
import java.io.IOException;

import org.jasypt.digest.config.SimpleStringDigesterConfig;
import org.jasypt.util.password.ConfigurablePasswordEncryptor;

/**
 *
 * Password encryption used for securely storing user credentials onto mobile device.
 * Client applications will be responsible for storing username and Password.
 */
public class PWDEncryption {

    private ConfigurablePasswordEncryptor encryptor;
    private File propertyFileLocation;

    /**
     * This is the digest algorithm name passed to jasypt. Stored digests only verify with the same
     * algorithm.
     */
    private static String SHA512 = "SHA-512";

    /**
     * @param propertyFile is location where the encrypted username/passwords are stored.
     */
    public PWDEncryption(File propertyFile) {
        this.propertyFileLocation = propertyFile;
        encryptor = new ConfigurablePasswordEncryptor();
        encryptor.setAlgorithm(SHA512);
        SimpleStringDigesterConfig digesterConfig = new SimpleStringDigesterConfig();
        // Passwords are digested without Unicode normalization. Differently composed forms of the
        // same characters therefore do not match.
        digesterConfig.setUnicodeNormalizationIgnored(true);
        encryptor.setConfig(digesterConfig);
        // Creating the file up front keeps later contains and read calls from throwing
        // FileNotFoundException. A creation failure is only logged.
        setupPropertiesFile();
    }

    /**
     *
     * @param username
     * @param newPassword
     * @return {@code true} if there is no username/password found.
     * New username and password will be stored. Otherwise will return
     * {@code false}.
     */
    public boolean storePassword(String username, String newPassword) {
        return updatePassword(username, newPassword, null);
    }

    /**
     * If the given previous password is stored with the given username as a pair,
     * then, the new password will be encrypted with the username and replace
     * the previous password. It may replace the previous password with
     * the same encrypted password.
     * If no previous password is given and the username is not stored yet,
     * then the username and password will be stored.
     * @param username
     * @param newPassword
     * @param previousPassword
     * @return {@code true} if previous password provided is correct and
     * the previous password is replaced by a new password. It may
     * be replaced with same value (encrypted password). Or {@code true} if
     * no previous password is given, the username is not found and the pair is stored.
     * Otherwise will return {@code false}.
     */
    public boolean updatePassword(String username, String newPassword, String previousPassword) {
        if (username == null) {
            String errorMsg = "Username is not provided.";
            PredixSDKLogger.error(getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }
        if (newPassword == null) {
            String errorMsg = "Password is not provided.";
            PredixSDKLogger.error(getClass().getName(), errorMsg);
            throw new NullPointerException(errorMsg);
        }
        // A null previousPassword means "register". It succeeds only for a username with no entry
        // yet and never overwrites an existing one.
        if (previousPassword == null) {
            if (!contains(username)) {
                return encryptPassword(username, newPassword);
            }
            return false;
        } else {
            return replacePassword(username, previousPassword, newPassword);
        }
    }

    /**
     * Compares Given Password with Corresponding username Password
     * @param password in Plaintext.
     * @param username provided by the caller of this function
     * @return {@code true} if provided password is correct;
     * otherwise, returns {@code false}
     */
    public boolean validatePassword(String username, String password) {

        if ((username == null) || (password == null)) {
            return false;
        }

        PropertiesConfiguration props = new PropertiesConfiguration(propertyFileLocation);
        String encryptedPassword;
        try {
            // Entries are keyed by the username itself, so each username has its own entry.
            encryptedPassword = props.read(username);
        } catch (IOException e) {
            PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
            return false;
        }

        return encryptor.checkPassword(password, encryptedPassword);
    }

    /**
     * Searches for the username already exist.
     * @param username
     * @return if the username already contains return {@code true};
     * otherwise, returns {@code false}
     */
    public boolean contains(String username) {

        if (username == null) {
            return false;
        }

        PropertiesConfiguration props = new PropertiesConfiguration(propertyFileLocation);

        try {
            return props.contains(username);
        } catch (IOException e) {
            PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
            return false;
        }
    }

    private boolean encryptPassword(String username, String password) {
        String encryptedPassword = encryptor.encryptPassword(password);
        PropertiesConfiguration propertiesConfiguration = new PropertiesConfiguration(propertyFileLocation);
        try {
            propertiesConfiguration.write(username, encryptedPassword);
            return true;
        } catch (IOException e) {
            PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
            return false;
        }
    }

    private boolean replacePassword(String username, String previousPassword,String newPassword) {

        // The old password is checked before writing, so a wrong one leaves the stored entry
        // untouched.
        if (validatePassword(username, previousPassword)) {
            return encryptPassword(username, newPassword);
        } else {
            String errorMsg = "Previous password is incorrect.";
            PredixSDKLogger.error(this.getClass().getName(), errorMsg);
            return false;
        }
    }

    private void setupPropertiesFile() {
        PropertiesConfiguration propertiesConfig = new PropertiesConfiguration(propertyFileLocation);
        if (!propertiesConfig.exists()) {
            try {
                propertiesConfig.create();
            } catch (IOException e) {
                PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
            }
        }
    }
}
