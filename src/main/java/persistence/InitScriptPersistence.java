/*
 * Supplies only the error key that save attaches to a failure event; writing, syncing and moving
 * the file all happen in AssetPersistence.save.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the init script; a failed write is reported as failedToUpdateInitScript.
 */
public final class InitScriptPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateInitScript";

    public InitScriptPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
