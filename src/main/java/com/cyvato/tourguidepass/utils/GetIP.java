/*
 * Answers questions about Wi-Fi and network state from WifiManager and the active NetworkInfo, and
 * reports the device's IPv4 address as a dotted string. getIPAddress first requires a connected
 * active network. On Wi-Fi it reads the address from WifiManager; when that is 0 or the network is
 * not Wi-Fi, it scans the network interfaces for a non-loopback IPv4 address. An empty string
 * means no address was found. The private helper is where every state check handles a missing
 * ConnectivityManager.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态和本机IP地址
 */
public class GetIP {

    /**
     * 手机是否开启了WiFi
     */
    public static boolean isWifiOpened(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This reports only that the Wi-Fi radio is switched on, not that a network is joined; a
        // missing service counts as off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 当前是否连接的是WiFi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both conditions must hold: a connected active network whose type is Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 获取本机IPv4地址，没有网络时返回""
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            // 0 means Wi-Fi has no address assigned yet, so control falls through to the interface
            // scan.
            if (ip != 0) {
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            // The first match in the system's enumeration order wins, which can be any active
            // interface.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress address = addrs.nextElement();
                    // Skips 127.x loopback addresses and every IPv6 address.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null here covers both a missing service and no active network; all callers treat it as
        // not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
