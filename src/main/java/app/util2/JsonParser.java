package app.util2;

import log.Logger;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.Json;

/**
 * Shared Json instances, each built on first access. The strict and pretty instances copy the
 * lenient one's settings, so reading either of them also builds the lenient one.
 */
public final class JsonParser {
    public static final JsonParser INSTANCE = new JsonParser();

    public static final Lazy lenientJson = LazyKt.lazy(LenientJsonFactory.INSTANCE);

    public static final Lazy strictJson = LazyKt.lazy(StrictJsonFactory.INSTANCE);

    public static final Lazy prettyJson = LazyKt.lazy(PrettyJsonFactory.INSTANCE);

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
     * Null input and any parse failure both return null. Failures are only logged, so a caller
     * cannot tell the two apart from the result.
     */
    public final JsonElement parseJson(String str) {
        if (str == null) {
            return null;
        }

        try {
            return getLenientJson().parseToJsonElement(str);
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("Failed to parse json from string: ")));
            return null;
        }
    }
}
