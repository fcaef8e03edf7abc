package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.autofill.AutofillId;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSessionService;
import androidx.media3.ui.DefaultTimeBar;

import com.hjq.permissions.core.PermissionChannelImpl;
import com.hjq.permissions.core.PermissionChannelImplByRequestPermissions;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.draradex.kotlin.app.js.GlobalBridge$setTimeout$1;
import com.draradex.kotlin.core.ui.widget.MarqueeTextView;
import com.draradex.kotlin.feature.home.ui.HomeActivity;
import com.draradex.kotlin.feature.home.ui.HomeTabFragment;
import com.draradex.kotlin.feature.setting.ui.dialog.MediaSettingDialog;
import com.whl.quickjs.wrapper.JSFunction;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdsMediaSource.d((AdsMediaSource) target);
                return;
            case 1:
                AndroidComposeView androidComposeView = (AndroidComposeView) target;
                androidComposeView.w0 = false;
                MotionEvent motionEvent = androidComposeView.q0;
                motionEvent.getClass();
                if (motionEvent.getActionMasked() == 10) {
                    androidComposeView.F(motionEvent);
                } else {
                    throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
                }
                return;
            case 2:
                AccessibilityDelegate delegate = (AccessibilityDelegate) target;
                Trace.beginSection("measureAndLayout");
                try {
                    delegate.view.t(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("checkForSemanticsChanges");
                try {
                    delegate.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                delegate.checkingForSemanticsChanges = false;
                return;
            case 3:
                ComposeContentCapture contentCapture = (ComposeContentCapture) target;
                boolean enabled = contentCapture.isEnabled();
                IntKeyMap previousNodes = contentCapture.previousNodes;
                AndroidComposeView composeView = contentCapture.view;
                if (enabled) {
                    composeView.t(true);
                    contentCapture.sendStructureChangeEvents(composeView.getSemanticsOwner().a(), contentCapture.previousRoot);
                    contentCapture.sendPropertyChangeEvents(composeView.getSemanticsOwner().a(), contentCapture.previousRoot);
                    IntKeyMap currentNodes = contentCapture.currentNodes();
                    int[] keys = currentNodes.keys;
                    long[] metadata = currentNodes.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // Skip groups whose slots are all empty or deleted
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != (-9187201950435737472L)) {
                                int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((255 & slots) < 128) {
                                        int nodeId = keys[(group << 3) + slot];
                                        SemanticsNodeCopy previousNode = (SemanticsNodeCopy) previousNodes.get(nodeId);
                                        SemanticsNodeEntry currentEntry = (SemanticsNodeEntry) currentNodes.get(nodeId);
                                        SemanticsElement node = currentEntry != null ? currentEntry.node : null;
                                        if (node == null) {
                                            throw new IllegalStateException("no value for specified key");
                                        }
                                        int semanticsId = node.id;
                                        SemanticsConfig config = node.config;
                                        if (previousNode == null) {
                                            for (Map.Entry entry : (Iterable<Map.Entry>) config) {
                                                Object key = entry.getKey();
                                                SemanticsKey textKey = ListKey.TEXT;
                                                if (Intrinsics.areEqual(key, textKey)) {
                                                    List textList = (List) PropertyLookup.getOrNull(config, textKey);
                                                    String text = String.valueOf(textList != null ? (TextWrapper) CollectionsKt.firstOrNull(textList) : null);
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        ContentCaptureBridge contentCaptureBridge = contentCapture.session;
                                                        if (contentCaptureBridge != null) {
                                                            AutofillId autofillId = contentCaptureBridge.createContentCaptureSession(semanticsId);
                                                            if (autofillId == null) {
                                                                throw new IllegalStateException("Invalid content capture ID");
                                                            }
                                                            contentCaptureBridge.setAutofillText(autofillId, text);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            for (Map.Entry entry2 : (Iterable<Map.Entry>) config) {
                                                SemanticsKey entryKey = (SemanticsKey) entry2.getKey();
                                                SemanticsKey textKey2 = ListKey.TEXT;
                                                if (Intrinsics.areEqual(entryKey, textKey2)) {
                                                    List previousList = (List) PropertyLookup.getOrNull(previousNode.config, textKey2);
                                                    TextWrapper previousText = previousList != null ? (TextWrapper) CollectionsKt.firstOrNull(previousList) : null;
                                                    List currentList = (List) PropertyLookup.getOrNull(config, textKey2);
                                                    if (!Intrinsics.areEqual(previousText, currentList != null ? (TextWrapper) CollectionsKt.firstOrNull(currentList) : null)) {
                                                        String text2 = String.valueOf(currentList != null ? (TextWrapper) CollectionsKt.firstOrNull(currentList) : null);
                                                        if (Build.VERSION.SDK_INT >= 29) {
                                                            ContentCaptureBridge contentCaptureBridge2 = contentCapture.session;
                                                            if (contentCaptureBridge2 != null) {
                                                                AutofillId autofillId2 = contentCaptureBridge2.createContentCaptureSession(semanticsId);
                                                                if (autofillId2 == null) {
                                                                    throw new IllegalStateException("Invalid content capture ID");
                                                                }
                                                                contentCaptureBridge2.setAutofillText(autofillId2, text2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            } else {
                                group++;
                            }
                        }
                    }
                    previousNodes.clear();
                    IntKeyMap latestNodes = contentCapture.currentNodes();
                    int[] latestKeys = latestNodes.keys;
                    Object[] latestValues = latestNodes.values;
                    long[] latestMetadata = latestNodes.metadata;
                    int latestLastGroup = latestMetadata.length - 2;
                    if (latestLastGroup >= 0) {
                        int latestGroup = 0;
                        while (true) {
                            long latestSlots = latestMetadata[latestGroup];
                            if ((((~latestSlots) << 7) & latestSlots & (-9187201950435737472L)) != (-9187201950435737472L)) {
                                int latestSlotCount = 8 - ((~(latestGroup - latestLastGroup)) >>> 31);
                                for (int latestSlot = 0; latestSlot < latestSlotCount; latestSlot++) {
                                    if ((255 & latestSlots) < 128) {
                                        int index = (latestGroup << 3) + latestSlot;
                                        previousNodes.set(latestKeys[index], new SemanticsNodeCopy(((SemanticsNodeEntry) latestValues[index]).node, contentCapture.currentNodes()));
                                    }
                                    latestSlots >>= 8;
                                }
                                if (latestSlotCount != 8) {
                                    break;
                                }
                            }
                            if (latestGroup == latestLastGroup) {
                                break;
                            } else {
                                latestGroup++;
                            }
                        }
                    }
                    contentCapture.previousRoot = new SemanticsNodeCopy(composeView.getSemanticsOwner().a(), contentCapture.currentNodes());
                    contentCapture.checkingForChanges = false;
                    return;
                }
                return;
            case 4:
                AudioCapabilitiesReceiver.a((AudioCapabilitiesReceiver) target);
                return;
            case 5:
                AudioTrackAudioOutput.b((ListenerSet) target);
                return;
            case 6:
                ((FragmentActivity) target).invalidateMenu();
                return;
            case 7:
                androidx.activity.b owner = (androidx.activity.b) target;
                Runnable runnable = owner.c;
                if (runnable != null) {
                    runnable.run();
                    owner.c = null;
                    return;
                }
                return;
            case 8:
                DeferredCallback.onPosted((DeferredCallback) target);
                return;
            case 9:
                DefaultAnalyticsCollector.R((DefaultAnalyticsCollector) target);
                return;
            case 10:
                DefaultAudioSink.b((DefaultAudioSink) target);
                return;
            case 11:
                DefaultPreloadManager.m((DefaultPreloadManager) target);
                return;
            case 12:
                VisibilityHelper.setVisibilityAll(4, (ArrayList) target);
                return;
            case 13:
                DefaultTimeBar.b((DefaultTimeBar) target);
                return;
            case 14:
                DefaultTrackSelector.c((DefaultTrackSelector) target);
                return;
            case 15:
                FontMetadataLoader fontLoader = (FontMetadataLoader) target;
                synchronized (fontLoader.lock) {
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontFileInfo fontInfo = fontLoader.retrieveFontInfo();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata emojiMetadata;
                    try {
                        Method traceMethod = TraceSupport.traceMethod;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context fontContext = fontLoader.context;
                        FontFileInfo[] fontInfos = new FontFileInfo[]{fontInfo};
                        TypefaceBuilder typefaceBuilder = TypefaceFactory.impl;
                        SystemHelpers.beginTraceSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(fontContext, fontInfos, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FileMapper.mmap(fontLoader.context, fontInfo.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadata = new EmojiMetadata(typeface, ContextOps.readMetadata(buffer));
                        } catch (Throwable createError) {
                            Method createTraceMethod = TraceSupport.traceMethod;
                            Trace.endSection();
                            throw createError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        Method buildTraceMethod = TraceSupport.traceMethod;
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    synchronized (fontLoader.lock) {
                        FocusUtils loadedCallback = fontLoader.callback;
                        if (loadedCallback != null) {
                            loadedCallback.onLoaded(emojiMetadata);
                        }
                    }
                    fontLoader.cleanUp();
                    return;
                } catch (Throwable error) {
                    synchronized (fontLoader.lock) {
                        FocusUtils failedCallback = fontLoader.callback;
                        if (failedCallback != null) {
                            failedCallback.onFailed(error);
                        }
                    }
                    fontLoader.cleanUp();
                    return;
                }
            case 16:
                Iterator it = ((androidx.fragment.app.x) target).o.iterator();
                if (it.hasNext()) {
                    throw ExceptionFactory2.unexpectedElement(it);
                }
                return;
            case 17:
                GlobalBridge$setTimeout$1.a((JSFunction) target);
                return;
            case 18:
                ((PendingUpdate) target).apply();
                return;
            case 19:
                ((HlsSampleStreamWrapper.Callback) target).onPrepared();
                return;
            case 20:
                HomeActivity.scrollFragmentTop((HomeTabFragment) target);
                return;
            case 21:
                MarqueeTextView.startMarquee((MarqueeTextView) target);
                return;
            case 22:
                ((MediaController) target).release();
                return;
            case 23:
                ((SelectionState) target).pendingIndex = -1;
                return;
            case 24:
                ((DelayedTask) target).execute();
                return;
            case 25:
                MediaSessionService.c((MediaSessionService) target);
                return;
            case 26:
                MediaSettingDialog.focusFirstItem((TvRecyclerView) target);
                return;
            case 27:
                MetadataRetrieverInternal.l((MetadataRetrieverInternal) target);
                return;
            case 28:
                ((PermissionChannelImpl) target).handlerPermissionCallback();
                return;
            default:
                ((PermissionChannelImplByRequestPermissions) target).handlerPermissionCallback();
                return;
        }
    }
}
