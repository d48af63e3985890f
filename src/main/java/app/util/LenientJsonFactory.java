/*
 * Zero-argument factory that JsonParser's lazy lenientJson runs once, building a Json from the
 * library defaults with LenientJsonConfig applied.
 */
package app.util;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public final class LenientJsonFactory extends Lambda implements Function0 {
    public static final LenientJsonFactory INSTANCE = new LenientJsonFactory();

    public LenientJsonFactory() {
        super(0);
    }

    public final Json invoke() {
        return JsonKt.Json(Json.Default, LenientJsonConfig.INSTANCE);
    }
}
