/*
 * The config text holds the lowercase serial names, not the Kotlin constant names.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the console override may show private data in its log output ("public": no,
 * "private": yes).
 */
@Serializable
enum class Privacy {
    @SerialName("public")
    Public,

    @SerialName("private")
    Private,
}
