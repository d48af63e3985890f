/*
 * Differs from the other persistence classes only in its error key, which getErrorKey returns when
 * AssetPersistence.save catches a failure and reports it to the listener.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the init script's preconditions; a failed write is reported as failedToUpdateInitScriptPreconditions.
 */
public final class InitScriptPreconditionsPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateInitScriptPreconditions";

    public InitScriptPreconditionsPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
