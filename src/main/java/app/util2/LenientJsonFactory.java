package app.util2;

import vr.Lambda;
import ur.Function0;
import ws.Json;
import ws.JsonKt;

public final class LenientJsonFactory extends Lambda implements Function0 {
    public static final LenientJsonFactory INSTANCE = new LenientJsonFactory();

    public LenientJsonFactory() {
        super(0);
    }

    /**
     * Mask 1 marks the base instance as omitted, so the library default is the starting point.
     */
    public final Json invoke() {
        return JsonKt.Json$default(null, LenientJsonConfig.INSTANCE, 1, null);
    }
}
