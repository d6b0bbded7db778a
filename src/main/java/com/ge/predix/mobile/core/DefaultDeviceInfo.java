/*
 * Derives a device identifier from the hardware address of the network interface that owns the
 * local host's address. Each lookup step logs its failure and carries on. An unknown host, or an
 * address with no matching interface, yields an empty array. An interface with no hardware address
 * yields null, which NetworkInterface.getHardwareAddress returns in that case.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.util.DeviceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

class DefaultDeviceInfo implements DeviceInfo {
	@Override
	public byte[] getDeviceID() {
        InetAddress ip = null;
        try {
        	ip = InetAddress.getLocalHost();
        }
        catch(UnknownHostException e) {
			PredixSDKLogger.error(getClass().getName(), e.getLocalizedMessage());
		}
        
        NetworkInterface network = null;
        try {
        	if (ip != null) {
        		network = NetworkInterface.getByInetAddress(ip);
        	}
        } catch (SocketException e) {
        	PredixSDKLogger.error(getClass().getName(), e.getLocalizedMessage());
		}
        
        byte[] mac = new byte[0];
        try {
			// the local address may not belong to any interface
			if (network != null) {
				mac = network.getHardwareAddress();
			}
		} catch (SocketException e) {
			PredixSDKLogger.error(getClass().getName(), e.getLocalizedMessage());
		}
        
		return mac;
	}
}
