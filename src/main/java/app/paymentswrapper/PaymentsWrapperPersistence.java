/*
 * Subclass that adds nothing to AssetPersistence but its error key; parsing, file handling and
 * writing belong to the base class, using the converter and file passed in.
 */
package app.paymentswrapper;

import app.asset.AssetFile;
import org.jetbrains.annotations.NotNull;
import persistence.AssetPersistence;
import app.serialization.Converter;

/**
 * Same shape as the preconditions variant, but supplies failedToUpdateBrasaVo as its error key.
 */
public final class PaymentsWrapperPersistence
extends AssetPersistence {
    @NotNull
    public final String errorKey = "failedToUpdateBrasaVo";

    public PaymentsWrapperPersistence(@NotNull Converter parser, @NotNull AssetFile assetName) {
        super(parser, assetName);
    }

    /**
     * Returns the field, so every instance reports the same key.
     */
    @NotNull
    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
