/*
 * Gives the device model and its ANDROID_ID as a two-element array, from one instance made when
 * the class loads.
 */
package com.prirator.mm.common.util;

import android.os.Build;
import android.provider.Settings;

import com.prirator.mm.MmApplication;

/*************************************************************************
 * 设备信息：{型号, 设备号 (ANDROID_ID)}
 *************************************************************************/
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a fresh array on each call; the ANDROID_ID entry can be null when the platform has no
     * value for it.
     */
    public String[] getDeviceInfo() {
        return new String[] {Build.MODEL, Settings.Secure.getString(
                MmApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID)};
    }
}
