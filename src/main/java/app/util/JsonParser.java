/*
 * Holds three lazily built kotlinx Json instances and null-tolerant helpers around the lenient
 * one. The lenient instance ignores unknown keys. The strict and pretty instances are built from
 * its settings, adding omitted nulls and indented output respectively. parseJson,
 * encodeToStringOrNull and decodeFromStringOrNull return null for null input or on any throwable,
 * logging the failure rather than passing it on.
 */
package app.util;

import log.Logger;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.Json;

public final class JsonParser {
    public static final JsonParser INSTANCE = new JsonParser();

    /**
     * Must stay declared before json, whose initializer reads it during class initialization;
     * declared below json, it would still be null at that point.
     */
    public static final Lazy lenientJson = LazyKt.lazy(LenientJsonFactory.INSTANCE);

    /**
     * Building strict or pretty first also builds the lenient instance, since both factories start
     * from its settings.
     */
    public static final Lazy strictJson = LazyKt.lazy(StrictJsonFactory.INSTANCE);

    public static final Lazy prettyJson = LazyKt.lazy(PrettyJsonFactory.INSTANCE);

    /**
     * The instance Kotlin callers use for messages and page data: the lenient one.
     */
    public static final Json json = INSTANCE.getLenientJson();

    public final Json getStrictJson() {
        return (Json)this.strictJson.getValue();
    }

    public final Json getLenientJson() {
        return (Json)this.lenientJson.getValue();
    }

    public final Json getPrettyJson() {
        return (Json)this.prettyJson.getValue();
    }

    /**
     * Malformed text is logged at debug level and yields null, so callers can't tell it apart from
     * null input.
     */
    public static JsonElement parseJson(String text) {
        if (text == null) {
            return null;
        }

        try {
            return json.parseToJsonElement(text);
        } catch (Throwable e) {
            Logger.debug(INSTANCE, ExceptionFormatter.format(e, new StringBuilder("Failed to parse json from string: ")));
            return null;
        }
    }

    /**
     * Serializes with the serializer of the value's runtime class (a @Serializable class); null
     * input and any failure both return null, failures are only logged.
     */
    public static String encodeToStringOrNull(Object value) {
        if (value == null) {
            return null;
        }

        try {
            // The serializer lookup fails for a class that isn't serializable; that failure is
            // caught and reported as null like any other.
            KSerializer<Object> serializer = SerializersKt.serializer(value.getClass());
            return json.encodeToString(serializer, value);
        } catch (Throwable e) {
            Logger.error(INSTANCE, ExceptionFormatter.format(e, new StringBuilder("Failed to serialize object to string: ")));
            return null;
        }
    }

    /**
     * Plain alias of encodeToStringOrNull with identical null and failure handling.
     */
    public static String stringifyOrNull(Object value) {
        return encodeToStringOrNull(value);
    }

    /**
     * Null input and any decoding failure both return null; failures are only logged.
     */
    public static <T> T decodeFromStringOrNull(String text, DeserializationStrategy<? extends T> deserializer) {
        if (text == null) {
            return null;
        }

        try {
            return json.decodeFromString(deserializer, text);
        } catch (Throwable e) {
            Logger.debug(INSTANCE, ExceptionFormatter.format(e, new StringBuilder("Failed to decode object from string: ")));
            return null;
        }
    }
}
