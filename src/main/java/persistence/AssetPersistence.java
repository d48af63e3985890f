/*
 * Saves one asset's text as a file and reports a save that fails. A subclass is built with a
 * converter and the asset's file, and it fixes only the error key. save prefers the raw source
 * text and falls back to serializing the parsed data. It writes a temp file in the files
 * directory, syncs it and renames it over the target. Every error, from missing text to a failed
 * rename, is caught and becomes a false result and a debug log line. When a listener is given, it
 * also becomes an event under the subclass's key.
 */
package persistence;

import android.content.Context;

import analytics.EventListener;

import app.asset.AssetData;
import app.asset.AssetFile;
import app.serialization.Converter;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import log.Logger;
import logging.LogMapper;

/**
 * Writes one asset into the app's internal files directory, where the asset loaders read it
 * first. Subclasses only supply the error key a failed write is reported under.
 */
public abstract class AssetPersistence {

    public final Converter assetParser;
    public final AssetFile assetName;

    public AssetPersistence(Converter assetParser, AssetFile assetName) {
        this.assetParser = assetParser;
        this.assetName = assetName;
    }

    public abstract String getErrorKey();

    /**
     * Writes the asset's text (its parsed value serialized again when it has none). The file is
     * written beside its place and then moved there, so a reader never sees half a file. Returns
     * whether the asset was written; a failure is logged and sent to the listener.
     */
    public final boolean save(AssetData assetData, EventListener listener) {
        if (assetData == null) {
            return false;
        }
        File temp = null;
        try {
            String text = assetData.getSource();
            // A non-null source is written as it is, without a round trip through the converter.
            if (text == null) {
                text = assetParser.serialize(assetData.getData());
            }
            if (text == null) {
                throw new IllegalArgumentException("nothing to write");
            }
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();
            if (application == null) {
                throw new IllegalStateException("no application context");
            }
            File filesDir = application.getApplicationContext().getFilesDir();
            File file = new File(filesDir, assetName.getFilePath());
            // The temp file sits in the same directory as the target, so the rename stays within
            // one directory. A file name shorter than three characters makes createTempFile throw,
            // and that ends in the catch below.
            temp = File.createTempFile(assetName.getFileName(), ".tmp", filesDir);
            FileOutputStream stream = new FileOutputStream(temp);
            try {
                stream.write(text.getBytes(StandardCharsets.UTF_8));
                // Syncing before the rename makes the moved file hold the full text rather than
                // bytes still in a buffer.
                stream.getFD().sync();
            } finally {
                stream.close();
            }
            if (!temp.renameTo(file)) {
                throw new IllegalStateException("could not move the written file to " + file.getPath());
            }
            return true;
        } catch (Throwable e) {
            // temp is still null when the failure came before it was created; otherwise the
            // leftover file is removed.
            if (temp != null) {
                temp.delete();
            }
            String message = "Failed to write " + assetName.getFilePath() + " to file system, error: " + e.getMessage();
            Logger.debug(this, message);
            if (listener != null) {
                listener.onEvent(LogMapper.fromMessage(getErrorKey(), message));
            }
            return false;
        }
    }
}
