/*
 * Configuration lambda that turns on ignoreUnknownKeys in a JsonBuilder, so decoding accepts JSON
 * with properties the target class lacks; invoke adapts it to Function1 for LenientJsonFactory.
 */
package app.util;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonBuilder;

public final class LenientJsonConfig extends Lambda implements Function1 {
    public static final LenientJsonConfig INSTANCE = new LenientJsonConfig();

    public LenientJsonConfig() {
        super(1);
    }

    public final void configure(JsonBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$Json");

        json.setIgnoreUnknownKeys(true);
    }

    public Object invoke(Object object) {
        configure((JsonBuilder) object);
        return Unit.INSTANCE;
    }
}
