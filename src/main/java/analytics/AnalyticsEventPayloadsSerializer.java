/*
 * Serializes AnalyticsEventPayloads into a nested string map of event key to field name to value.
 * It writes that map through a MapSerializer whose value serializer comes from
 * AnalyticsPayloadSerializer. encodePayloads flattens value.toMap() in two passes: the first drops
 * events with no non-null field, and the second turns each remaining null field into an empty
 * string. The result goes to the encoder in one call. The descriptor is built once in the
 * constructor and names a single "payloads" element. Only writing is supported, because
 * deserialize always throws.
 */
package analytics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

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

public final class AnalyticsEventPayloadsSerializer implements KSerializer<AnalyticsEventPayloads> {
    /**
     * Map<String, Map<String, String>> serializer; as a field initializer it is set before the
     * constructor body runs the descriptor builder, which reads its descriptor.
     */
    public final KSerializer payloadsSerializer = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), new AnalyticsPayloadSerializer().getPayloadSerializer());
    public final SerialDescriptor descriptor;

    public AnalyticsEventPayloadsSerializer() {
        // Lambda passed to buildClassSerialDescriptor, which calls invoke on it once while the
        // constructor runs.
        final class DescriptorBuilder extends Lambda<Unit> implements Function1<ClassSerialDescriptorBuilder, Unit> {
            public DescriptorBuilder() {
                super(1);
            }

            public final void buildDescriptor(ClassSerialDescriptorBuilder receiver) {
                receiver.element("payloads", AnalyticsEventPayloadsSerializer.this.payloadsSerializer.getDescriptor(), CollectionsKt.emptyList(), false);
            }

            @Override
            public Unit invoke(ClassSerialDescriptorBuilder classSerialDescriptorBuilder) {
                buildDescriptor(classSerialDescriptorBuilder);
                return Unit.INSTANCE;
            }
        }
        this.descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("AnalyticsEventPayloads", new SerialDescriptor[0], new DescriptorBuilder());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public void encodePayloads(Encoder encoder, AnalyticsEventPayloads value) {
        // Each value of this map is expected to be a Map of field names to values that may be
        // null; a non-Map value fails the cast below.
        Map map = value.toMap();
        // Only events with at least one non-null value are encoded
        LinkedHashMap nonEmptyEvents = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Map eventValues = (Map) entry.getValue();
            // presentValues and presentEntries only serve the emptiness test below; a kept event
            // is stored with its original map, nulls included, and the second pass handles those
            // nulls.
            LinkedHashMap presentValues = new LinkedHashMap<>();
            for (Map.Entry valueEntry : (Set<Map.Entry>) eventValues.entrySet()) {
                if (valueEntry.getValue() != null) {
                    presentValues.put(valueEntry.getKey(), valueEntry.getValue());
                }
            }
            Map presentEntries = new LinkedHashMap<>(MapsKt.mapCapacity(presentValues.size()));
            for (Map.Entry valueEntry : (Set<Map.Entry>) presentValues.entrySet()) {
                presentEntries.put(valueEntry.getKey(), valueEntry);
            }
            // Example: {a={x=1, y=null}, b={z=null}} keeps only a; an event whose map is empty is
            // dropped as well.
            if (!presentEntries.isEmpty()) {
                nonEmptyEvents.put(entry.getKey(), entry.getValue());
            }
        }
        // Missing values are written as empty strings
        Map payloads = new LinkedHashMap<>(MapsKt.mapCapacity(nonEmptyEvents.size()));
        for (Map.Entry entry : (Set<Map.Entry>) nonEmptyEvents.entrySet()) {
            Object key = entry.getKey();
            Map eventValues = (Map) entry.getValue();
            Map encodedValues = new LinkedHashMap<>(MapsKt.mapCapacity(eventValues.size()));
            for (Map.Entry valueEntry : (Set<Map.Entry>) eventValues.entrySet()) {
                Object valueKey = valueEntry.getKey();
                // Field values must be Strings, and any other type throws ClassCastException here.
                String encodedValue = (String) valueEntry.getValue();
                if (encodedValue == null) {
                    // Continuing the example, a becomes {x=1, y=""}, so every field of a kept
                    // event is written.
                    encodedValue = "";
                }
                encodedValues.put(valueKey, encodedValue);
            }
            payloads.put(key, encodedValues);
        }
        // Every intermediate map is a LinkedHashMap, so events and fields keep the iteration order
        // of toMap().
        encoder.encodeSerializableValue(this.payloadsSerializer, payloads);
    }

    @Override
    public void serialize(Encoder encoder, AnalyticsEventPayloads value) {
        encodePayloads(encoder, value);
    }

    @Override
    public AnalyticsEventPayloads deserialize(Decoder decoder) {
        throw new UnsupportedOperationException("Deserialization is not supported");
    }
}
