package com.selviren.mobile.sdk.core.io.assets.reader;

import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName;
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser;

/**
 * Reader class for the KP wrapper asset.
 */
public final class BrasaVoReader extends AssetReader<String> {

    /** The file KlarnaAssetName of the asset file. */
    public final KlarnaAssetName assetName;

    /** The error message to be logged when a file read fails. */
    public final String fileReadErrorMessage;

    /** The error message to be logged when an asset read fails. */
    public final String assetReadErrorMessage;

    /**
     * Set up like the preconditions reader but typed to String. Its keys lack "Preconditions", so
     * logs show which of the two assets failed.
     */
    public BrasaVoReader(SdkComponent parent, AssetParser parser, KlarnaAssetName assetName) {
        super(parent, parser, assetName);
        this.assetName = assetName;
        fileReadErrorMessage = "failedToReadBrasaVoFile";
        assetReadErrorMessage = "failedToReadBrasaVoAsset";
    }

    @Override
    public String getAssetReadErrorMessage() {
        return assetReadErrorMessage;
    }

    @Override
    public String getFileReadErrorMessage() {
        return fileReadErrorMessage;
    }
}
