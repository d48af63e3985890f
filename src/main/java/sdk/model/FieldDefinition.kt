/*
 * Describes one field by its name, type, bit width, optional array length and optional default.
 */
package sdk.model

data class FieldDefinition(
    val name: String,
    val type: FieldType,
    val numBits: Int,
    val arrayLength: Int? = null,
    val defaultValue: Any? = null
)
