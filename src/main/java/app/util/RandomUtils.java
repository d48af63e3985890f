package app.util;

import java.security.SecureRandom;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class RandomUtils {
    public static final RandomUtils INSTANCE = new RandomUtils();
    public static final SecureRandom secureRandom = new SecureRandom();

    /**
     * If bit 0 of i is set, num was omitted and is reset to null.
     */
    public static int nextInt_default(RandomUtils utils, Integer num, int i, Object obj) {
        if ((i & 1) != 0) {
            num = null;
        }

        return utils.nextInt(num);
    }

    public final UUID newUuid() {
        UUID randomUUID = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(randomUUID, "randomUUID(...)");

        return randomUUID;
    }

    /**
     * The result lies in [0, bound). Null uses Integer.MAX_VALUE as the bound, and a bound of zero
     * or below throws IllegalArgumentException.
     */
    public final int nextInt(Integer num) {
        return secureRandom.nextInt(num != null ? num.intValue() : Integer.MAX_VALUE);
    }

    /**
     * The bound is 65535, so values run from 0 to 65534.
     */
    public final int nextPort() {
        return nextInt(65535);
    }

}
