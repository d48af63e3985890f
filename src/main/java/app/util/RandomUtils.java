/*
 * Random helpers backed by one shared SecureRandom and UUID.randomUUID; nextInt draws from 0 up to
 * but excluding its bound, which defaults to Integer.MAX_VALUE when null.
 */
package app.util;

import java.security.SecureRandom;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class RandomUtils {
    public static final RandomUtils INSTANCE = new RandomUtils();
    public static final SecureRandom secureRandom = new SecureRandom();

    /**
     * If bit 0 of mask is set, bound was omitted and is reset to null.
     */
    public static int nextInt_default(RandomUtils utils, Integer bound, int mask, Object marker) {
        if ((mask & 1) != 0) {
            bound = null;
        }

        return utils.nextInt(bound);
    }

    public final UUID newUuid() {
        UUID randomUUID = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(randomUUID, "randomUUID(...)");

        return randomUUID;
    }

    /**
     * A bound of zero or below makes SecureRandom throw IllegalArgumentException.
     */
    public final int nextInt(Integer bound) {
        return secureRandom.nextInt(bound != null ? bound.intValue() : Integer.MAX_VALUE);
    }

    /**
     * Returns 0 through 65534, since the bound 65535 is exclusive.
     */
    public final int nextPort() {
        return nextInt(65535);
    }

}
