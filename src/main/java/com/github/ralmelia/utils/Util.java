package com.github.ralmelia.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the crawler SDK.
 */
public final class Util {

    private Util() {
    }

    /**
     * True when text contains the pattern as plain text, or when the pattern, read as a regular
     * expression, is found in text. An invalid regular expression only counts as plain text.
     */
    public static boolean containOrMatch(String text, String pattern) {
        if (text == null || pattern == null || pattern.isEmpty()) return false;
        if (text.contains(pattern)) return true;
        try {
            return Pattern.compile(pattern).matcher(text).find();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The first site-local IPv4 address of an interface that is up, or 127.0.0.1 when there is
     * none.
     */
    public static String getIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if (!nif.isUp() || nif.isLoopback()) continue;
                Enumeration<InetAddress> addresses = nif.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "127.0.0.1";
    }
}
