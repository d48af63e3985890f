/*
 * Builds the pretty Json by copying the lenient instance's settings and adding PrettyJsonConfig,
 * so it also ignores unknown keys; JsonParser's lazy prettyJson calls it once.
 */
package app.util;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public final class PrettyJsonFactory extends Lambda implements Function0 {
    public static final PrettyJsonFactory INSTANCE = new PrettyJsonFactory();

    public PrettyJsonFactory() {
        super(0);
    }

    public final Json invoke() {
        return JsonKt.Json(JsonParser.INSTANCE.getLenientJson(), PrettyJsonConfig.INSTANCE);
    }
}
