/*
 * Gives AssetConfigLoader the message bridge's own error keys through the two getters: one for a
 * missing app file and one for a missing bundled asset.
 */
package app.config.assets;

import app.asset.AssetFile;
import app.serialization.Converter;

/**
 * Loader whose read failures are reported as message-bridge events.
 */
public final class MessageBridgeLoader extends AssetConfigLoader {

    /**
     * Holds the same value as the base field it hides; base methods read their own copy.
     */
    public final AssetFile assetName;
    /**
     * Both keys are fixed in the constructor, so the getters return the same value on every call.
     */
    public final String fileErrorKey;
    public final String assetErrorKey;

    public MessageBridgeLoader(Converter parser, AssetFile assetName) {
        super(parser, assetName);
        this.assetName = assetName;
        this.fileErrorKey = "failedToReadTelvoNoFile";
        this.assetErrorKey = "failedToReadTelvoNoAsset";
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
