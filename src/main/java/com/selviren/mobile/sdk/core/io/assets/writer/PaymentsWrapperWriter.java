/*
 * Specializes the base asset writer for String values of the wrapper asset. The base does the
 * writing, and this class supplies only the message its failed updates are logged under, which
 * lacks the preconditions writer's "Preconditions" part.
 */
package com.selviren.mobile.sdk.core.io.assets.writer;

import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName;
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser;

/**
 * Writer class for the KP wrapper asset.
 */
public final class PaymentsWrapperWriter extends AssetWriter<String> {

    /** The error message to be logged when an update fails. */
    public final String updateErrorMessage;

    /**
     * Creates a new instance of the {@link PaymentsWrapperWriter}.
     */
    public PaymentsWrapperWriter(SdkComponent parent, AssetParser parser, KlarnaAssetName assetName) {
        // Keep this after super(). Until it runs, getUpdateErrorMessage returns null during
        // construction.
        super(parent, parser, assetName);
        updateErrorMessage = "failedToUpdateBrasaVo";
    }

    @Override
    public String getUpdateErrorMessage() {
        return updateErrorMessage;
    }
}
