package com.ge.predix.mobile.util;

/**
 *
 * This device info defines an interface for providing device information. A handful of device
 * and platform specific information can be temperamental or altogether unavailable during runtime.
 * It can be the responsibility of a pertaining client application to provide the device core
 * information.
 */
public interface DeviceInfo {

    /**
     * Core information of a device.
     * @return byte array
     */
    byte[] getDeviceID();
}
