/*
 * Configuration lambda that sets explicitNulls to false, so encoding omits null properties and
 * decoding treats missing nullable fields as null; invoke adapts it to Function1 for
 * StrictJsonFactory.
 */
package app.util;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonBuilder;

public final class StrictJsonConfig extends Lambda implements Function1 {
    public static final StrictJsonConfig INSTANCE = new StrictJsonConfig();

    public StrictJsonConfig() {
        super(1);
    }

    public final void configure(JsonBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$Json");

        json.setExplicitNulls(false);
    }

    public Object invoke(Object object) {
        configure((JsonBuilder) object);
        return Unit.INSTANCE;
    }
}
