/*
 * Pairs a version number with an ordered list of GPP sections.
 */
package sdk.model

data class GppHeader(val version: Int, val sections: List<GPPSection>) {
    companion object
}
