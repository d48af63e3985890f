package com.selviren.mobile.sdk.core.io.assets.reader;

import app.asset.AssetFile;
import app.config.assets.AssetConfigLoader;
import app.serialization.Converter;

/**
 * Reader class for the KP wrapper asset.
 */
public final class PaymentsWrapperReader extends AssetConfigLoader {

    /** The asset file. */
    public final AssetFile assetName;

    /** The error message to be logged when a file read fails. */
    public final String fileReadErrorMessage;

    /** The error message to be logged when an asset read fails. */
    public final String assetReadErrorMessage;

    /**
     * Set up like the preconditions reader but typed to String. Its keys lack "Preconditions", so
     * logs show which of the two assets failed.
     */
    public PaymentsWrapperReader(Converter parser, AssetFile assetName) {
        super(parser, assetName);
        this.assetName = assetName;
        fileReadErrorMessage = "failedToReadBrasaVoFile";
        assetReadErrorMessage = "failedToReadBrasaVoAsset";
    }

    @Override
    public String getAssetErrorKey() {
        return assetReadErrorMessage;
    }

    @Override
    public String getFileErrorKey() {
        return fileReadErrorMessage;
    }
}
