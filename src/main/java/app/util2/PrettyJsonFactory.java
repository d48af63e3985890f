package app.util2;

import vr.Lambda;
import ur.Function0;
import ws.Json;
import ws.JsonKt;

public final class PrettyJsonFactory extends Lambda implements Function0 {
    public static final PrettyJsonFactory INSTANCE = new PrettyJsonFactory();

    public PrettyJsonFactory() {
        super(0);
    }

    public final Json invoke() {
        // Built from the lenient instance, so the lenient settings plus PrettyJsonConfig apply.
        return JsonKt.Json(JsonParser.INSTANCE.getLenientJson(), PrettyJsonConfig.INSTANCE);
    }
}
