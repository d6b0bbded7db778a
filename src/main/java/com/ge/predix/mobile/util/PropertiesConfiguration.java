package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.EncryptableProperties;

/**
 *Configuration file Access Utility
 */
public class PropertiesConfiguration {

    File propertiesFile;

    /**
     * Constructs an utility class for making {@link Properties Class} for doing loads,
     * reads, writes on a file.
     * @param propertiesFile
     */
    public PropertiesConfiguration (File propertiesFile) {
        this.propertiesFile = propertiesFile;
    }

    /**
     *
     * @param key The first parameter is a object
     * @param data The second parameter is the objects data
     * @throws IOException
     */
    public void write(String key, String data) throws IOException {
        Properties props = new Properties();
        // With plain Properties, the value is written exactly as given.
        store(props, key, data);
    }

    /**
     * Similar to write, except this will lead to a {@link EncryptableProperties}
     * instance
     * @param key The first parameter is a object.
     * @param data The second parameter is the objects data.
     * @param encryptor Jasypt StandardPBEStringEncryptor object
     * @throws IOException
     */
    public void encryptableWrite(String key, String data, StandardPBEStringEncryptor encryptor) throws IOException {
        // EncryptableProperties stores values as given on set, so callers pass text that is
        // already encrypted.
        Properties props = new EncryptableProperties(encryptor);
        store(props, key, data);
    }

    /**
     * Will read the data appointed by the key.
     * @param key
     * @return returns the data mapped by the key
     * @throws IOException
     */
    public String read(String key) throws IOException {
        // contains throws FileNotFoundException when the file is missing, so read throws too. A
        // null return only means the key is absent.
        if (contains(key)) {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                props.load(in);
            } catch (IOException e) {
                String errorMsg = e.getLocalizedMessage();
                PredixSDKLogger.error(getClass().getName(), errorMsg);
                throw new IOException(errorMsg, e);
            }
            return props.getProperty(key);
        }

        return null;
    }

    /**
     * If the target file exits, it will be deleted.
     * @return if this abstract pathname exists, and deletion
     * is successful return {@code true} otherwise returning {@code false}.
     */
    public Boolean delete() {
        // This is false both when the file is missing and when deletion fails.
        Boolean isDeleted = false;
        if (propertiesFile.exists()) {
            isDeleted = propertiesFile.delete();
        }
        return isDeleted;
    }

    /**
     * Creates new file if the target file does not exist
     * @return {@code true} if the file was created; {@code false} if it
     * already existed.
     * @throws IOException
     */
    public Boolean create() throws IOException {
        try {
            // createNewFile returns false without an error if the file already exists.
            return propertiesFile.createNewFile();
        } catch (IOException e) {
            String errorMsg = "Unable to create " + propertiesFile + ". "+ e.getLocalizedMessage();
            PredixSDKLogger.error(getClass().getName(), errorMsg);
            throw new IOException(errorMsg, e);
        }
    }

    /**
     * Searches for the target file and returns whatever file exists
     * with the name specified by this abstract pathname.
     * @return whether the target file exists; if it does, it returns
     * {@code true}; otherwise, returns {@code false}.
     */
    public Boolean exists() {
        return propertiesFile.exists();
    }

    /**
     * If the properties file exists, returns whether it contains the key.
     * @param key
     * @return presence of the key in the properties file.
     * @throws FileNotFoundException if the properties file does not exist
     * @throws IOException
     */
    public Boolean contains(String key) throws IOException {
        if (propertiesFile.exists()) {
            Properties pros = new Properties();
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                pros.load(in);
            } catch (IOException e) {
                String errorMsg = "Unable to open " + propertiesFile + ". "+ e.getLocalizedMessage();
                PredixSDKLogger.error(getClass().getName(), errorMsg);
                throw new IOException(errorMsg, e);
            }
            return pros.containsKey(key);
        }
        // A missing file is an error here, not a false result.
        throw new FileNotFoundException(propertiesFile +" (No such file or directory)");
    }

    private void store(Properties props, String key, String data) throws IOException {
        // The file is created on first write so the load below has something to read.
        if (!propertiesFile.exists()) {
            create();
        }

        FileOutputStream fileOut = null;
        try {
            // Existing entries are loaded before the key is set, so other keys are kept. The whole
            // file is then rewritten with all of them.
            try (FileInputStream fileIn = new FileInputStream(propertiesFile)) {
                props.load(fileIn);
            }
            props.setProperty(key, data);
            // Opening the output stream truncates the file, so this must come after the load.
            fileOut = new FileOutputStream(propertiesFile);
            // The comment text is written as a header line at the top of the file.
            props.store(fileOut, "Predix Mobile properties");
        } catch (IOException e) {
            String errorMsg = "Unable to open or write " + propertiesFile + ". "+ e.getLocalizedMessage();
            PredixSDKLogger.error(getClass().getName(), errorMsg);
            throw new IOException(errorMsg, e);
        } finally {
            // A failure on close replaces any exception thrown in the try block.
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    String errorMsg = "Unable to close " + propertiesFile + ". "+ e.getLocalizedMessage();
                    PredixSDKLogger.error(getClass().getName(), errorMsg);
                    throw new IOException(errorMsg, e);
                }
            }
        }
    }
}
