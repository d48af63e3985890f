/*
 * The config text holds the lowercase serial names; logLevelFrom in ModelHelpers returns null when
 * an override sets no level.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which analytics events are posted: ALL of them, INFO and ERROR events, only ERROR events, or
 * none (OFF). Read from the config's analytics feature and analytics overrides.
 */
@Serializable
enum class LogLevel {
    @SerialName("all")
    ALL,

    @SerialName("info")
    INFO,

    @SerialName("error")
    ERROR,

    @SerialName("off")
    OFF,
}
