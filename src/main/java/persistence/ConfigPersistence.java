/*
 * Changes AssetPersistence only by its error key. Both the converter and the file it writes come
 * from the caller, so this class does not fix which file is written.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the SDK config; a failed write is reported as failedToUpdateConfig.
 */
public final class ConfigPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateConfig";

    public ConfigPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
