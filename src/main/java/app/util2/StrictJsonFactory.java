package app.util2;

import vr.Lambda;
import ur.Function0;
import ws.Json;
import ws.JsonKt;

public final class StrictJsonFactory extends Lambda implements Function0 {
    public static final StrictJsonFactory INSTANCE = new StrictJsonFactory();

    public StrictJsonFactory() {
        super(0);
    }

    /**
     * Starts from the lenient instance's settings and then applies StrictJsonConfig on top.
     */
    public final Json invoke() {
        return JsonKt.Json(JsonParser.INSTANCE.getLenientJson(), StrictJsonConfig.INSTANCE);
    }
}
