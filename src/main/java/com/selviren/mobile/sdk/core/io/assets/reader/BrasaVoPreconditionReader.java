package com.selviren.mobile.sdk.core.io.assets.reader;

import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName;
import com.selviren.mobile.sdk.core.io.assets.base.Precondition;
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser;

/**
 * Reader class for the KP wrapper preconditions asset.
 */
public final class BrasaVoPreconditionReader extends AssetReader<Precondition> {

    /** The file KlarnaAssetName of the asset file. */
    public final KlarnaAssetName assetName;

    /** The error message to be logged when a file read fails. */
    public final String fileReadErrorMessage;

    /** The error message to be logged when an asset read fails. */
    public final String assetReadErrorMessage;

    /**
     * The name is passed to the base reader and also kept in the public field. The two error keys
     * are fixed, so logs tell a failed file read apart from a failed asset read.
     */
    public BrasaVoPreconditionReader(SdkComponent parent, AssetParser assetParser, KlarnaAssetName assetName) {
        super(parent, assetParser, assetName);
        this.assetName = assetName;
        fileReadErrorMessage = "failedToReadBrasaVoPreconditionsFile";
        assetReadErrorMessage = "failedToReadBrasaVoPreconditionsAsset";
    }

    /**
     * Both getters return the keys set after super() runs, so any earlier call returns null.
     */
    @Override
    public String getAssetReadErrorMessage() {
        return assetReadErrorMessage;
    }

    @Override
    public String getFileReadErrorMessage() {
        return fileReadErrorMessage;
    }
}
