/*
 * Defines the US state section with id 9 and name usva as an ordered list of eleven field
 * definitions built on EncodedGppSection. The init block runs initialize() once the list exists,
 * and getFieldDefinitions returns that same list on each call. fromEncodedString builds a section
 * through the constructor, so initialize() has already run before it calls decode on the input.
 */
package app.gpp

import com.usercentrics.gpp.core.errors.GppDecodingError
import com.usercentrics.gpp.core.errors.GppFieldError
import sdk.model.FieldDefinition
import sdk.model.FieldType

/**
 * US state privacy section with id 9 ("usva").
 */
class UsStateConsentV9 : EncodedGppSection() {

    /**
     * This is the same layout as UsStateConsentV11 without SensitiveDataProcessingOptOutNotice, so
     * SaleOptOut directly follows TargetedAdvertisingOptOutNotice. The eight-zero default matches
     * arrayLength 8.
     */
    private val fields: List<FieldDefinition> = listOf(
        FieldDefinition("Version", FieldType.INT, 6, defaultValue = 1),
        FieldDefinition("SharingNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, defaultValue = 0),

        FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, arrayLength = 8, defaultValue = List(8) { 0 }),

        FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, defaultValue = 0)
    )

    /**
     * This must stay below fields, since Kotlin runs initializers in declaration order.
     */
    init {
        // Set up the section once the field list exists
        initialize()
    }

    override fun getSectionId(): Int = 9

    override fun getSectionName(): String = "usva"

    override fun getFieldDefinitions(): List<FieldDefinition> = fields

    companion object {
        /**
         * Decodes a UsStateConsentV9 section from its encoded string representation
         */
        @Throws(GppDecodingError::class, GppFieldError::class)
        fun fromEncodedString(encodedString: String): UsStateConsentV9 {
            val section = UsStateConsentV9()
            // Errors from decode propagate unchanged, so no partly decoded section is returned.
            section.decode(encodedString)
            return section
        }
    }
}
