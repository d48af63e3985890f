/*
 * Gives AssetConfigLoader the error keys for the message bridge's preconditions through the two
 * getters. This keeps their read failures separate from those of the bridge asset itself.
 */
package app.config.assets;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * Loader whose read failures are reported as message-bridge-preconditions events.
 */
public final class PreconditionsMessageBridgeLoader extends AssetConfigLoader {

    /**
     * Holds the same value as the base field it hides; base methods read their own copy.
     */
    public final AssetFile assetName;
    /**
     * Fixed in the constructor; each differs from MessageBridgeLoader's key only by the
     * Preconditions part.
     */
    public final String fileErrorKey;
    public final String assetErrorKey;

    public PreconditionsMessageBridgeLoader(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
        this.assetName = assetName;
        this.fileErrorKey = "failedToReadTelvoNoPreconditionsFile";
        this.assetErrorKey = "failedToReadTelvoNoPreconditionsAsset";
    }

    @Override
    public String getFileErrorKey() {
        return this.fileErrorKey;
    }

    @Override
    public String getAssetErrorKey() {
        return this.assetErrorKey;
    }
}
