/*
 * Serializes a single Payload as a flat map from field name to string value, using a Map<String,
 * String> serializer. AnalyticsEventPayloadsSerializer reuses that serializer for each event's
 * values. encodePayload reads value.toMap(), leaves out every entry whose value is null, and hands
 * the remaining map to the encoder in insertion order. The class descriptor "AnalyticsPayload"
 * holds one "payload" element built from the map serializer's descriptor. Decoding throws
 * NotImplementedError.
 */
package analytics;

import kotlin.NotImplementedError;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.webresource.Payload;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

public final class AnalyticsPayloadSerializer implements KSerializer<Payload> {
    public final KSerializer payloadSerializer;
    public final SerialDescriptor descriptor;

    public AnalyticsPayloadSerializer() {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // This is assigned before the descriptor builder below is created, because
        // buildClassSerialDescriptor runs the builder at once and the builder reads this field's
        // descriptor.
        this.payloadSerializer = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(stringCompanion), BuiltinSerializersKt.serializer(stringCompanion));
        final class DescriptorBuilder extends Lambda<Unit> implements Function1<ClassSerialDescriptorBuilder, Unit> {
            public DescriptorBuilder() {
                super(1);
            }

            @Override
            public Unit invoke(ClassSerialDescriptorBuilder classSerialDescriptorBuilder) {
                buildDescriptor(classSerialDescriptorBuilder);
                return Unit.INSTANCE;
            }

            public final void buildDescriptor(ClassSerialDescriptorBuilder receiver) {
                receiver.element("payload", AnalyticsPayloadSerializer.this.payloadSerializer.getDescriptor(), CollectionsKt.emptyList(), false);
            }
        }
        this.descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("AnalyticsPayload", new SerialDescriptor[0], new DescriptorBuilder());
    }

    /**
     * AnalyticsEventPayloadsSerializer uses this as the value serializer for each event's field
     * map.
     */
    public final KSerializer getPayloadSerializer() {
        return this.payloadSerializer;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void encodePayload(Encoder encoder, Payload value) {
        Map map = value.toMap();
        // Null values are dropped here, whereas AnalyticsEventPayloadsSerializer writes the null
        // fields of a non-empty event as "". Example: {a=1, b=null} is written as {a=1}, and an
        // all-null or empty map is written as an empty map.
        LinkedHashMap presentValues = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getValue() != null) {
                presentValues.put(entry.getKey(), entry.getValue());
            }
        }
        Map payload = new LinkedHashMap<>(MapsKt.mapCapacity(presentValues.size()));
        for (Map.Entry entry : (Set<Map.Entry>) presentValues.entrySet()) {
            Object key = entry.getKey();
            // Values must be Strings; any other type throws ClassCastException here.
            String encodedValue = (String) entry.getValue();
            if (encodedValue == null) {
                encodedValue = "";
            }
            payload.put(key, encodedValue);
        }
        encoder.encodeSerializableValue(this.payloadSerializer, payload);
    }

    @Override
    public void serialize(Encoder encoder, Payload value) {
        encodePayload(encoder, value);
    }

    @Override
    public Payload deserialize(Decoder decoder) {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
