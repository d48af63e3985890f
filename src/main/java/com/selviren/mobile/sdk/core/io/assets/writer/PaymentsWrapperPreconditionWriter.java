/*
 * Specializes the base asset writer for Precondition values. The base does the writing under the
 * parent component with the given parser and asset name, and this class supplies only the message
 * logged when an update fails.
 */
package com.selviren.mobile.sdk.core.io.assets.writer;

import com.selviren.mobile.sdk.core.di.SdkComponent;
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName;
import com.selviren.mobile.sdk.core.io.assets.base.Precondition;
import com.selviren.mobile.sdk.core.io.assets.parser.AssetParser;

/**
 * Writer class for the KP wrapper preconditions asset.
 */
public final class PaymentsWrapperPreconditionWriter extends AssetWriter<Precondition> {

    /** The error message to be logged when an update fails. */
    public final String updateErrorMessage;

    /**
     * Creates a new instance of the {@link PaymentsWrapperPreconditionWriter}.
     */
    public PaymentsWrapperPreconditionWriter(SdkComponent parent, AssetParser assetParser, KlarnaAssetName assetName) {
        // Keep this after super(). Until it runs, getUpdateErrorMessage returns null, so the base
        // constructor must not depend on it.
        super(parent, assetParser, assetName);
        // Includes "Preconditions", so a failed update names this asset rather than the wrapper's.
        updateErrorMessage = "failedToUpdateBrasaVoPreconditions";
    }

    @Override
    public String getUpdateErrorMessage() {
        return updateErrorMessage;
    }
}
