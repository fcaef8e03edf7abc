/*
 * Writes a ClientMetricsRecord into an EncoderContext as four named fields, each tagged with a
 * ProtoTag holding a fixed field number from 1 to 4. The static block builds the four FieldSpec
 * descriptors once, when the class loads. encode then hands the record's window, logSourceMetrics,
 * globalMetrics and appNamespace values to the context in tag order. The shared INSTANCE keeps no
 * state between calls.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ValueEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldSpec windowDescriptor;
    public static final FieldSpec logSourceMetricsDescriptor;
    public static final FieldSpec globalMetricsDescriptor;
    public static final FieldSpec appNamespaceDescriptor;

    static {
        // Every descriptor is built the same way. A builder gets its tag number, the built tag is
        // stored under the ProtoTag class key, and the map is copied into an unmodifiable view, so
        // the FieldSpec's properties cannot change through the local map.
        ProtoTagBuilder builder = ProtoTagBuilder.newBuilder();
        builder.tag = 1;
        ProtoTagValue tag = builder.build();
        HashMap hashMap = new HashMap();
        hashMap.put(ProtoTag.class, tag);
        windowDescriptor = new FieldSpec("window", Collections.unmodifiableMap(new HashMap(hashMap)));
        ProtoTagBuilder builder2 = ProtoTagBuilder.newBuilder();
        builder2.tag = 2;
        ProtoTagValue tag2 = builder2.build();
        HashMap hashMap2 = new HashMap();
        hashMap2.put(ProtoTag.class, tag2);
        logSourceMetricsDescriptor = new FieldSpec("logSourceMetrics", Collections.unmodifiableMap(new HashMap(hashMap2)));
        ProtoTagBuilder builder3 = ProtoTagBuilder.newBuilder();
        builder3.tag = 3;
        ProtoTagValue tag3 = builder3.build();
        HashMap hashMap3 = new HashMap();
        hashMap3.put(ProtoTag.class, tag3);
        globalMetricsDescriptor = new FieldSpec("globalMetrics", Collections.unmodifiableMap(new HashMap(hashMap3)));
        ProtoTagBuilder builder4 = ProtoTagBuilder.newBuilder();
        builder4.tag = 4;
        ProtoTagValue tag4 = builder4.build();
        HashMap hashMap4 = new HashMap();
        hashMap4.put(ProtoTag.class, tag4);
        appNamespaceDescriptor = new FieldSpec("appNamespace", Collections.unmodifiableMap(new HashMap(hashMap4)));
    }

    @Override
    public final void encode(Object value, Object obj) throws IOException {
        // Both arguments are cast without checks, so any other record or context type fails with
        // ClassCastException before any field is added.
        ClientMetricsRecord clientMetrics = (ClientMetricsRecord) value;
        EncoderContext context = (EncoderContext) obj;
        context.add(windowDescriptor, clientMetrics.window);
        context.add(logSourceMetricsDescriptor, clientMetrics.logSourceMetrics);
        context.add(globalMetricsDescriptor, clientMetrics.globalMetrics);
        context.add(appNamespaceDescriptor, clientMetrics.appNamespace);
    }
}
