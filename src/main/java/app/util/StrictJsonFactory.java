/*
 * Builds the strict Json from the lenient instance's settings plus StrictJsonConfig, so it ignores
 * unknown keys and omits nulls; JsonParser's lazy strictJson calls it once.
 */
package app.util;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public final class StrictJsonFactory extends Lambda implements Function0 {
    public static final StrictJsonFactory INSTANCE = new StrictJsonFactory();

    public StrictJsonFactory() {
        super(0);
    }

    public final Json invoke() {
        return JsonKt.Json(JsonParser.INSTANCE.getLenientJson(), StrictJsonConfig.INSTANCE);
    }
}
