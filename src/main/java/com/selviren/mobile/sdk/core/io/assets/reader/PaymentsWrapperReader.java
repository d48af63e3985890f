/*
 * Pairs the wrapper asset file with the base asset loader. The base does the reading, and this
 * class only names the keys that a failed file read and a failed asset read are logged under. The
 * getters return fields, so they read null until the constructor has run past super.
 */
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

    /** The error key a failed file read is reported under. */
    public final String fileErrorKey;

    /** The error key a failed asset read is reported under. */
    public final String assetErrorKey;

    /**
     * Set up like the preconditions reader but typed to String. Its keys lack "Preconditions", so
     * logs show which of the two assets failed.
     */
    public PaymentsWrapperReader(Converter parser, AssetFile assetName) {
        super(parser, assetName);
        this.assetName = assetName;
        fileErrorKey = "failedToReadBrasaVoFile";
        assetErrorKey = "failedToReadBrasaVoAsset";
    }

    @Override
    public String getAssetErrorKey() {
        return assetErrorKey;
    }

    @Override
    public String getFileErrorKey() {
        return fileErrorKey;
    }
}
