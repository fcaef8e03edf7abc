package com.draradex.kotlin.core.server.webinspector;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Settings of RequestInspectorWebViewClient: script run on every page after the inspection script.
 */
public final class RequestInspectorOptions {
    @NonNull
    private final String extraJavaScriptToInject;

    public RequestInspectorOptions(@NonNull String extraJavaScriptToInject) {
        this.extraJavaScriptToInject = extraJavaScriptToInject;
    }

    /**
     * Bit 1 of mask set means no extra script.
     */
    public RequestInspectorOptions(String extraJavaScriptToInject, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : extraJavaScriptToInject);
    }

    @NonNull
    public String getExtraJavaScriptToInject() {
        return extraJavaScriptToInject;
    }
}
