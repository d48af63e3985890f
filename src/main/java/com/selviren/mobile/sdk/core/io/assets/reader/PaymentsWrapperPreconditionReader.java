/*
 * Gives the base asset loader its converter and file, plus the two keys its failures are reported
 * under; the reading itself happens in the base class. Each getter returns a field assigned once
 * in the constructor.
 */
package com.selviren.mobile.sdk.core.io.assets.reader;

import app.asset.AssetFile;
import app.config.assets.AssetConfigLoader;
import app.serialization.Converter;

/**
 * Reader class for the KP wrapper preconditions asset.
 */
public final class PaymentsWrapperPreconditionReader extends AssetConfigLoader {

    /** The asset file. */
    public final AssetFile assetName;

    /** The error key a failed file read is reported under. */
    public final String fileErrorKey;

    /** The error key a failed asset read is reported under. */
    public final String assetErrorKey;

    /**
     * The name is passed to the base reader and also kept in the public field. The two error keys
     * are fixed, so logs tell a failed file read apart from a failed asset read.
     */
    public PaymentsWrapperPreconditionReader(Converter assetParser, AssetFile assetName) {
        super(assetParser, assetName);
        // Also kept as a public field, so callers can read which file this reader was given.
        this.assetName = assetName;
        fileErrorKey = "failedToReadBrasaVoPreconditionsFile";
        assetErrorKey = "failedToReadBrasaVoPreconditionsAsset";
    }

    /**
     * Both getters return the keys set after super() runs, so any earlier call returns null.
     */
    @Override
    public String getAssetErrorKey() {
        return assetErrorKey;
    }

    @Override
    public String getFileErrorKey() {
        return fileErrorKey;
    }
}
