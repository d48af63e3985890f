package app.asset;

import kotlin.jvm.functions.Function0;

public interface AssetFetcher extends AssetLoader {

    void fetch(Function0 callback /* = null */);

    abstract class FetchDefaults {
        /**
         * Default-argument bridge. If bit 0 of i is set, the caller omitted callback, so null is
         * passed on. A non-null o always throws.
         */
        public static void fetch(AssetFetcher fetcher, Function0 callback, int i, Object o) {
            Function0 local = null;

            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetch");
            }

            if ((i & 1) != 0) {
                local = null;
            } else {
                local = callback;
            }

            fetcher.fetch(local);
        }
    }
}
