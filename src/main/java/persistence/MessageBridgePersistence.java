/*
 * Relies entirely on AssetPersistence.save for writing; errorKey, returned by getErrorKey, is the
 * only value a failure report takes from this class.
 */
package persistence;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * An AssetPersistence for the message bridge; a failed write is reported as failedToUpdateTelvoNo.
 */
public final class MessageBridgePersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateTelvoNo";

    public MessageBridgePersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
