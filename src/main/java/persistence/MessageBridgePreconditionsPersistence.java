/*
 * Like its sibling classes, this only fixes the key that save reports failures under. The caller's
 * AssetFile decides the path, and the Converter handles data that has no source text.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the message bridge's preconditions; a failed write is reported as failedToUpdateTelvoNoPreconditions.
 */
public final class MessageBridgePreconditionsPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateTelvoNoPreconditions";

    public MessageBridgePreconditionsPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
