/*
 * Reads a bundled asset whole as UTF-8 text through the application's AssetManager. It returns
 * null when no application context is available.
 */
package app.config.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.text.Charsets;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

public final class AssetReader {
    public static final AssetReader INSTANCE = new AssetReader();

    public final String readAsset(String assetName) throws IOException {
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();
        Context applicationContext = application != null ? application.getApplicationContext() : null;
        if (applicationContext != null) {
            // AssetManager.open throws an IOException, for example when no asset has this name,
            // and that exception reaches the caller.
            InputStream stream = applicationContext.getAssets().open(assetName, AssetManager.ACCESS_UNKNOWN);
            String text;
            try {
                text = TextStreamsKt.readText(new InputStreamReader(stream, Charsets.UTF_8));
            } catch (Throwable th) {
                // On a read failure the stream is closed with that failure as the cause, so an
                // error from close is attached as suppressed and the original error is rethrown.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(stream, th);
                }
            }
            CloseableKt.closeFinally(stream, null);
            return text;
        }
        return null;
    }
}
