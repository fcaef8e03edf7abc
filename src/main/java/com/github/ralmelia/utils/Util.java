package com.github.ralmelia.utils;

import com.draradex.kotlin.core.server.ControlManager;
import com.github.ralmelia.Init;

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
     * This box's LAN address, by the rule of ControlManager's address (the one the QR code shows).
     */
    public static String getIp() {
        return ControlManager.lanAddress(Init.context());
    }
}
