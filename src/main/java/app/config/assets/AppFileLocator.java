/*
 * Finds a named file in the application's internal files directory and reads a found file whole as
 * UTF-8 text, through one shared instance. findFile returns null when no application is available
 * or the file does not exist, so callers check for null before readFileText.
 */
package app.config.assets;

import android.content.Context;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class AppFileLocator {
    public static final AppFileLocator INSTANCE = new AppFileLocator();

    public final File findFile(String fileName) {
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();
        Context applicationContext = application != null ? application.getApplicationContext() : null;
        if (applicationContext != null) {
            File filesDir = applicationContext.getFilesDir();
            // The name is resolved against getFilesDir, so a name holding separators points into a
            // subdirectory.
            File file = new File(filesDir, fileName);
            if (file.exists()) {
                return file;
            }
            return null;
        }
        return null;
    }

    /**
     * Synchronized on the shared instance, so reads through it never overlap; an unreadable file
     * throws IOException.
     */
    public final synchronized String readFileText(File file) throws IOException {
        return FilesKt.readText(file, Charsets.UTF_8);
    }
}
