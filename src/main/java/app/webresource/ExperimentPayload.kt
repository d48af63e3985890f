/*
 * Records the variate chosen for an experiment reference, tagged "setExperiment"; create and toMap
 * carry both strings through unchanged, null included.
 */
package app.webresource

internal data class ExperimentPayload(
    val reference: String?,
    val variate: String?,
) : Payload {
    override val identifier = "setExperiment"
    override fun toMap(): Map<String, String?> = mapOf(
        "reference" to reference,
        "variate" to variate,
    )

    companion object {
        fun create(reference: String?, variate: String?): ExperimentPayload {
            return ExperimentPayload(
                reference,
                variate,
            )
        }
    }
}
