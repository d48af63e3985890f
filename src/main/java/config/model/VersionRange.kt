/*
 * Describes which versions an entry applies to: a list of exact versions, inclusive lower and
 * upper bounds, or both. All of these are kept as strings and parsed only when a version is
 * checked. In matchesVersion, input that fails to parse is rejected. A range with no constraints
 * accepts everything, and a listed exact version is accepted. Otherwise the bounds decide.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.configuration.model.config.VersionRange")
data class VersionRange(
    val equal: ArrayList<String>? = null,
    @SerialName("gte")
    val greaterThanOrEqual: String? = null,
    @SerialName("lte")
    val lessThanOrEqual: String? = null
) {
    fun isUnconstrained() = (equal == null || equal.isEmpty()) && greaterThanOrEqual == null && lessThanOrEqual == null

    /**
     * Listed strings that fail to parse are skipped; a null list yields null, which the == true
     * check turns into false.
     */
    fun containsVersion(version: Version) = this.equal
        ?.map(Version::parse)
        ?.filterNotNull()
        ?.contains(version) == true

    /**
     * With lower 5.0.0 and upper 2.0.0, this accepts 6.0.0 and 1.0.0 but rejects 3.0.0. With both
     * bounds null it returns false. That case arises when the bound strings are absent or don't
     * parse.
     */
    fun isInRange(version: Version, lowerBound: Version?, upperBound: Version?) = if (lowerBound != null && upperBound != null) {
        // A lower bound above the upper bound describes a range that wraps around
        if (lowerBound > upperBound) {
            version >= lowerBound || version <= upperBound
        } else {
            version >= lowerBound && version <= upperBound
        }
    } else if (lowerBound != null) {
        version >= lowerBound
    } else if (upperBound != null) {
        version <= upperBound
    } else {
        false
    }

    fun matchesVersion(stringRepresentation: String): Boolean {
        val version = Version.parse(stringRepresentation) ?: return false

        // An empty equal list counts as unconstrained. Bound strings that are set but unparseable
        // do not, so such a range matches only its listed versions.
        if (isUnconstrained()) {
            return true
        }

        if (containsVersion(version)) {
            return true
        }

        return isInRange(
            version,
            lowerBound = Version.parse(greaterThanOrEqual),
            upperBound = Version.parse(lessThanOrEqual)
        )
    }

    override fun equals(other: Any?) =
        this === other
                || (other != null
                    && other is VersionRange
                    && equal == other.equal
                    && greaterThanOrEqual == other.greaterThanOrEqual
                    && lessThanOrEqual == other.lessThanOrEqual)

    override fun hashCode() =
        ((equal?.hashCode() ?: 0) * 31 + (greaterThanOrEqual?.hashCode() ?: 0)) * 31 + (lessThanOrEqual?.hashCode() ?: 0)
}
