/*
 * Models a three-part numeric version that can be built directly or parsed leniently from text.
 * Versions are ordered by major, then minor, then patch. Equality and hashing use the same three
 * numbers, so sorting, sets and map keys all agree.
 */
package config.model

import log.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.Version")
open class Version(val major: Int, val minor: Int = 0, val patch: Int = 0) : Comparable<Version> {

    companion object {
        fun parse(stringRepresentation: String?): Version? {
            if (stringRepresentation.isNullOrBlank()) {
                return null
            }

            return try {
                // Every character other than digits and dots is dropped before splitting, so
                // "v1.2-beta" becomes "1.2" and gives [1, 2]. An empty piece, as from "abc", "1."
                // or "1..2", makes toInt throw, so parsing returns null.
                var parsedIntegers = stringRepresentation.replace("[^0-9.]".toRegex(), "").split(".").map { pieceString ->
                    pieceString.toInt()
                }

                // Missing parts are padded with zero, so "4" parses as 4.0.0; any parts after the
                // third are ignored.
                while (parsedIntegers.size < 3) {
                    parsedIntegers = parsedIntegers + 0
                }

                Version(parsedIntegers[0], parsedIntegers[1], parsedIntegers[2])
            } catch (th: Throwable) {
                Logger.debug(this, "Failed to parse version \"$stringRepresentation\", exception: ${th.javaClass}: ${th.message}")
                return null
            }
        }
    }
    
    override fun compareTo(other: Version) =
        if (major > other.major) {
            1
        } else if (major < other.major) {
            -1
        } else if (minor > other.minor) {
            1
        } else if (minor < other.minor) {
            -1
        } else if (patch > other.patch) {
            1
        } else if (patch < other.patch) {
            -1
        } else {
            0
        }

    override fun equals(other: Any?) =
        other != null
            && other is Version
            && major == other.major
            && minor == other.minor
            && patch == other.patch

    override fun hashCode() = ((major * 31) + minor) * 31 + patch

    override fun toString() = "$major.$minor.$patch"
}
