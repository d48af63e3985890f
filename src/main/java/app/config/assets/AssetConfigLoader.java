/*
 * Loads a text resource from one of two places: the app's internal files directory, found by the
 * resource's file path, or the bundled assets, found by its file name. The text is then parsed by
 * the given Converter. loadFromFile and loadFromAsset each read the text, deserialize it and pair
 * the result with the raw text in an AssetData, giving null on any failure. Read errors are logged
 * and, when a listener is given, sent to it as events. Each source has its own event key, and the
 * subclass supplies both keys.
 */
package app.config.assets;

import analytics.EventListener;
import app.asset.AssetData;
import app.asset.AssetFile;
import app.serialization.Converter;
import log.Logger;
import java.io.File;
import logging.LogMapper;

public abstract class AssetConfigLoader {

    public final Converter assetParser;
    public final AssetFile assetName;

    public AssetConfigLoader(Converter assetParser, AssetFile assetName) {
        this.assetParser = assetParser;
        this.assetName = assetName;
    }

    public abstract String getFileErrorKey();

    public abstract String getAssetErrorKey();

    /**
     * An absent file gives null with nothing reported; only a thrown read error goes through
     * reportFileError.
     */
    public final String readFileText(EventListener eventListener) {
        try {
            AppFileLocator appFileLocator = AppFileLocator.INSTANCE;
            File file = appFileLocator.findFile(assetName.getFilePath());
            if (file == null) return null;

            return appFileLocator.readFileText(file);
        } catch (Throwable e) {
            reportFileError(e.getMessage(), eventListener);
            return null;
        }
    }

    public final void reportAssetError(String errorMessage, EventListener listener) {
        // A null error message still builds a valid text, which then ends with "error: null".
        String logMessage = "Failed to read " + assetName.getFileName() + " file from assets, " +
                "error: " + errorMessage;
        Logger.debug(this, logMessage);
        if (listener != null) {
            listener.onEvent(LogMapper.fromMessage(getAssetErrorKey(), logMessage));
        }
    }

    public final String readAssetText(EventListener listener) {
        try {
            return AssetReader.INSTANCE.readAsset(assetName.getFileName());
        } catch (Throwable e) {
            reportAssetError(e.getMessage(), listener);
            return null;
        }
    }

    public final void reportFileError(String errorMessage, EventListener listener) {
        String logMessage = "Failed to read " + assetName.getFilePath() + " file from file system, " +
                "error: " + errorMessage;
        Logger.debug(this, logMessage);
        if (listener != null) {
            listener.onEvent(LogMapper.fromMessage(getFileErrorKey(), logMessage));
        }
    }

    /**
     * A null read, a null parser result, or anything thrown by the read or the parser all give
     * null; the parser also receives the listener.
     */
    public final AssetData loadFromFile(EventListener listener) {
        try {
            String assetText = readFileText(listener);
            Object data = assetParser.deserialize(assetText, listener);
            if (data != null) {
                return new AssetData(data, assetText);
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public final AssetData loadFromAsset(EventListener listener) {
        try {
            String assetText = readAssetText(listener);
            Object data = assetParser.deserialize(assetText, listener);
            if (data != null) {
                return new AssetData(data, assetText);
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }
}
