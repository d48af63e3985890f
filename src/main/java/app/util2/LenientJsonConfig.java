package app.util2;

import hr.Unit;

import kotlin.jvm.functions.Function1;

import vr.Intrinsics;
import vr.Lambda;
import ws.JsonBuilder;

/**
 * Builder block for the lenient instance, which the strict and pretty instances also start from.
 */
public final class LenientJsonConfig extends Lambda implements Function1 {
    public static final LenientJsonConfig INSTANCE = new LenientJsonConfig();

    public LenientJsonConfig() {
        super(1);
    }

    public final void configure(JsonBuilder json) {
        Intrinsics.checkNotNullParameter(json, "$this$Json");

        json.g(true);
    }

    public Object invoke(Object object) {
        configure((JsonBuilder) object);
        return Unit.INSTANCE;
    }
}
