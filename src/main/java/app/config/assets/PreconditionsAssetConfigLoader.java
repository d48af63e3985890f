/*
 * Loader for the config preconditions resource: it keeps the base file-then-parse flow unchanged.
 * It only supplies one event key for failed file-system reads and another for failed bundled-asset
 * reads.
 */
package app.config.assets;

import app.asset.AssetFile;
import app.serialization.Converter;

public final class PreconditionsAssetConfigLoader extends AssetConfigLoader {

    public final AssetFile assetName;
    public final String fileErrorKey;
    public final String assetErrorKey;

    public PreconditionsAssetConfigLoader(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
        this.assetName = assetName;
        this.fileErrorKey = "failedToReadConfigPreconditionsFile";
        this.assetErrorKey = "failedToReadConfigPreconditionsAsset";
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
