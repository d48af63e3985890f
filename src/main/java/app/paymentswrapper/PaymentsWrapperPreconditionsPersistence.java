/*
 * Error-key subclass of AssetPersistence for the preconditions file; the loader builds it with a
 * PreconditionConverter, and the base class does all reading and writing.
 */
package app.paymentswrapper;

import app.asset.AssetFile;
import org.jetbrains.annotations.NotNull;
import persistence.AssetPersistence;
import app.serialization.Converter;

/**
 * An AssetPersistence that supplies failedToUpdateBrasaVoPreconditions as its error key.
 */
public final class PaymentsWrapperPreconditionsPersistence
        extends AssetPersistence {
    @NotNull
    public final String errorKey = "failedToUpdateBrasaVoPreconditions";

    public PaymentsWrapperPreconditionsPersistence(@NotNull Converter assetParser, @NotNull AssetFile assetName) {
        super(assetParser, assetName);
    }

    /**
     * Always the constant field, whatever converter or file the instance holds.
     */
    @NotNull
    @Override
    public String getErrorKey() {
        return this.errorKey;
    }
}
