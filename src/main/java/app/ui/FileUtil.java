/*
 * Small file helpers: deleting a shared-files folder in the app cache, checking whether a file
 * exists and can be read, deriving extensions from names or MIME types, and turning a file into a
 * FileProvider content URI.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import kotlin.text.StringsKt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.FileProvider;

import kotlin.io.FilesKt;

public final class FileUtil {

    public static final FileUtil instance = new FileUtil();

    public final void clearSharedFiles(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Deletes the fixed shared-files folder under the cache directory along with everything in
        // it; the success flag from deleteRecursively is ignored.
        FilesKt.deleteRecursively(new File(context.getCacheDir() + "/klarna_mobile_sdk_shared_files"));
    }

    public final boolean fileExists(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        return file.exists();
    }

    public final boolean canReadFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        return file.canRead();
    }

    /**
     * Returns the text after the last dot, or null for null, blank, dotless or dot-ending names.
     * For example, "report.pdf" gives "pdf", "archive" gives null, "name." gives null, and
     * ".profile" gives "profile".
     */
    public final String getFileExtension(String filename) {
        if (filename != null && !StringsKt.isBlank(filename)) {
            String extension = StringsKt.substringAfterLast(filename, ".", "");
            if (extension.length() > 0 && !Intrinsics.areEqual(extension, filename)) {
                return extension;
            }
        }
        return null;
    }

    public final String getExtensionFromMimeType(String mimeType) {
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    public final Uri getFileUri(Context context, String authority, File file) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intrinsics.checkNotNullParameter(file, "file");
        // The authority must match a FileProvider declared in the manifest and the file must lie
        // within its configured paths; otherwise getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(context, authority, file);
        Intrinsics.checkNotNullExpressionValue(uriForFile, "getUriForFile(...)");
        return uriForFile;
    }
}
