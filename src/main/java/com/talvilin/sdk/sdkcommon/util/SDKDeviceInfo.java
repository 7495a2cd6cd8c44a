/*
 * Collects facts about the device as plain values: build constants, cpu0 frequency files, the
 * wlan0 hardware address, network and carrier from system services, screen size, the clock and the
 * locale. The methods do not depend on each other, and no state is kept beyond the one shared
 * instance, which is created on first use.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息
 */
public class SDKDeviceInfo {
    private static SDKDeviceInfo _Instance;

    public static SDKDeviceInfo getInstance() {
        if (_Instance == null)
            _Instance = new SDKDeviceInfo();
        return _Instance;
    }

    // 安卓系统版本
    public String getAndroidSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // cpu名字
    public String getCpuName() {
        return Build.HARDWARE;
    }

    // 当前cpu频率(KHz)
    public String getCurCpuFreq() {
        return _readCpuFile("scaling_cur_freq");
    }

    // cpu最大频率(KHz)
    public String getMaxCpuFreq() {
        return _readCpuFile("cpuinfo_max_freq");
    }

    // cpu最小频率(KHz)
    public String getMinCpuFreq() {
        return _readCpuFile("cpuinfo_min_freq");
    }

    /**
     * Only the first line of a cpu0 cpufreq file is read. A missing, unreadable or empty file
     * gives "N/A", so callers always get text.
     */
    private String _readCpuFile(String name) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/" + name));
            String line = reader.readLine();
            reader.close();
            return line == null ? "N/A" : line.trim();
        } catch (Exception e) {
            return "N/A";
        }
    }

    // cpu核数
    public int getNumberOfCPUCores() {
        // This is the count the Java runtime reports as available right now. It is not read from
        // the cpu files.
        return Runtime.getRuntime().availableProcessors();
    }

    // 手机厂商
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    // 设备唯一标识
    public String getDeviceUdid(Context context) {
        return SDKUtil.GetPhoneImei(context);
    }

    // 设备mac地址
    public String getMacFromHardware(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is used. All other
                // interfaces are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] bytes = nif.getHardwareAddress();
                // If wlan0 has no hardware address, the search stops and the fixed fallback below
                // is returned.
                if (bytes == null)
                    break;
                StringBuilder mac = new StringBuilder();
                for (byte b : bytes) {
                    if (mac.length() > 0)
                        mac.append(":");
                    // Each byte becomes two upper-case hex digits, so six bytes give text such as
                    // 0A:1B:2C:3D:4E:5F.
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback is returned when there is no wlan0, no address, or an error while listing
        // interfaces.
        return "02:00:00:00:00:00";
    }

    // 联网方式
    public String getNetMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "NONE" is returned when there is no connectivity service, no active network, or a
        // network that is not connected.
        if (info == null || !info.isConnected())
            return "NONE";
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    // 运营商
    public String getNetOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    // 运营商编号(MCC+MNC)
    public String getNetOperatorNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the MCC and MNC digits as one string, as the telephony manager returns them. It is
        // empty when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperator();
    }

    // 操作系统
    public String getOS() {
        return "Android";
    }

    // 机型
    public String getPhoneModel() {
        // Build.DEVICE is the device's code name. The marketing model name comes from
        // getSystemModel.
        return Build.DEVICE;
    }

    // 运行环境
    public String getSystem() {
        // VM name and version joined by a space. A missing property shows as the text null.
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
    }

    // 手机型号
    public String getSystemModel() {
        return Build.MODEL;
    }

    // 手机分辨率
    public String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, measured in pixels of the current display metrics.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    // 时间戳（秒）
    public long getCurrentTime() {
        // Integer division drops the milliseconds. Example: 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    // 时间戳（毫秒）
    public long getCurrentTimeMill() {
        return System.currentTimeMillis();
    }

    // 系统语言
    public String getSystemLanguage() {
        // Only the language code is returned, with no country. Example: en for en_US.
        return Locale.getDefault().getLanguage();
    }
}
