package app.asset;

import kotlin.jvm.functions.Function0;

public interface AssetFetcher extends AssetLoader {

    void fetch(Function0 callback /* = null */);

    abstract class FetchDefaults {
        /**
         * Default-argument bridge. If bit 0 of mask is set, the caller omitted callback, so null is
         * passed on. A non-null handler always throws.
         */
        public static void fetch(AssetFetcher fetcher, Function0 callback, int mask, Object handler) {
            Function0 resolvedCallback = null;

            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetch");
            }

            if ((mask & 1) != 0) {
                resolvedCallback = null;
            } else {
                resolvedCallback = callback;
            }

            fetcher.fetch(resolvedCallback);
        }
    }
}
