package config.model

/**
 * The identifiers by which the config's URL entries are selected: an entry lists the
 * alternatives, environments and regions it serves as plain strings, matched against [value].
 */
class ConfigTypes private constructor() {

    /**
     * A resource-endpoint alternative, e.g. "alternative1".
     */
    data class Alternative(val value: String) {
        /**
         * The form the payments wrapper reads from its `endpoint` query parameter.
         */
        fun toUrlString(): String = value
    }

    /**
     * An environment or region identifier, e.g. "production" or "eu".
     */
    data class ConfigIdentifier(val value: String)
}
