package persistence;

import app.asset.AssetFile;
import app.serialization2.Converter;

/**
 * An AssetPersistence for the message bridge; a failed write is reported as failedToUpdateTelvoNo.
 */
public final class TelvoNoPersistence extends AssetPersistence {
    public final String errorKey = "failedToUpdateTelvoNo";

    public TelvoNoPersistence(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
    }

    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
