/*
 * Checks whether text is an IP literal, using Guava's InetAddresses, and turns an address into a
 * fixed-width hex key that sorts in the same order as the address.
 */
package com.drarano.dview8.common.utils;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.InetAddress;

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

    /**
     * The address as 32 hex digits of its IPv6 form, without colons, so that text order is address
     * order; an IPv4 address takes its IPv4-mapped form (::ffff:a.b.c.d). Text that is no address
     * comes back unchanged.
     */
    public static String formatIp2Ipv6NoColon(String ip) {
        if (!isIPAddress(ip)) {
            return ip;
        }
        InetAddress address = InetAddresses.forString(ip);
        byte[] bytes = address.getAddress();
        // The 24-digit prefix is the ::ffff: mapping, so an IPv4 address with last byte 2 ends in
        // ffff followed by its four bytes, ...0002. An IPv6 address already has 16 bytes, so both
        // forms end up 32 digits long.
        StringBuilder hex = new StringBuilder(address instanceof Inet4Address ? "00000000000000000000ffff" : "");
        for (byte b : bytes) {
            // The mask turns each signed byte into 0..255, so every byte gives exactly two digits;
            // byte -1, for example, gives ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
