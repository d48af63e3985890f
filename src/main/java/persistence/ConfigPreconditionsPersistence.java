/*
 * Adds nothing to AssetPersistence but a fixed error key. Which file it writes and how its data is
 * serialized both depend on the AssetFile and Converter the caller passes in.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the SDK config's preconditions; a failed write is reported as failedToUpdateConfigPreconditions.
 */
public final class ConfigPreconditionsPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateConfigPreconditions";

    public ConfigPreconditionsPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
