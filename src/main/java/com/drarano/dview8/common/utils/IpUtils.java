package com.drarano.dview8.common.utils;

import com.google.common.net.InetAddresses;

/**
 * description: IP 地址工具
 */
public class IpUtils {

    /**
     * True for an IPv4 or IPv6 literal; host names are not addresses and are never looked up.
     */
    public static boolean isIPAddress(String ip) {
        return !Utils.isEmpty(ip) && InetAddresses.isInetAddress(ip);
    }
}
