/*
 * Configuration lambda that turns on pretty printing in a JsonBuilder, so encoded output is
 * indented over several lines; invoke adapts it to Function1 for PrettyJsonFactory.
 */
package app.util;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonBuilder;

public final class PrettyJsonConfig extends Lambda implements Function1 {
    public static final PrettyJsonConfig INSTANCE = new PrettyJsonConfig();

    public PrettyJsonConfig() {
        super(1);
    }

    public final void configure(JsonBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$Json");

        json.setPrettyPrint(true);
    }

    public Object invoke(Object object) {
        configure((JsonBuilder) object);
        return Unit.INSTANCE;
    }
}
