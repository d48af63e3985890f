/*
 * Defines the US state section with id 11 and name usut as an ordered list of twelve field
 * definitions built on EncodedGppSection. Construction runs initialize() after the list is built,
 * and getFieldDefinitions hands that same list to any inherited code that asks for it.
 * fromEncodedString creates a fresh section and then calls decode, so a caller gets either a
 * decoded object or an exception.
 */
package app.gpp

import com.usercentrics.gpp.core.errors.GppDecodingError
import com.usercentrics.gpp.core.errors.GppFieldError
import sdk.model.FieldDefinition
import sdk.model.FieldType

/**
 * US state privacy section with id 11 ("usut").
 */
class UsStateConsentV11 : EncodedGppSection() {

    /**
     * Version defaults to 1 and every other scalar field defaults to 0. SensitiveDataProcessing
     * holds eight zeros to match its arrayLength of 8. Compared with UsStateConsentV9, this list
     * adds SensitiveDataProcessingOptOutNotice after TargetedAdvertisingOptOutNotice.
     */
    private val fields: List<FieldDefinition> = listOf(
        FieldDefinition("Version", FieldType.INT, 6, defaultValue = 1),
        FieldDefinition("SharingNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, defaultValue = 0),

        FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, arrayLength = 8, defaultValue = List(8) { 0 }),

        FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, defaultValue = 0)
    )

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below fields.
     */
    init {
        // Set up the section once the field list exists
        initialize()
    }

    override fun getSectionId(): Int = 11

    override fun getSectionName(): String = "usut"

    override fun getFieldDefinitions(): List<FieldDefinition> = fields

    companion object {
        /**
         * Decodes a UsStateConsentV11 section from its encoded string representation
         */
        @Throws(GppDecodingError::class, GppFieldError::class)
        fun fromEncodedString(encodedString: String): UsStateConsentV11 {
            val section = UsStateConsentV11()
            // If decode throws GppDecodingError or GppFieldError, the exception leaves this method
            // and the half-built section is dropped.
            section.decode(encodedString)
            return section
        }
    }
}
