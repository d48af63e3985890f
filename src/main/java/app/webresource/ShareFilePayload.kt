/*
 * Describes a shared file for analytics without sending its content. create takes the parsed data
 * URI and the raw string, and keeps only the type, the base64 flag and two lengths.
 */
package app.webresource

import app.util.DataUri

/**
 * What a shared file's events say about it: the name, the data URI's type and encoding and the
 * size of its content. The content itself is not sent.
 */
data class ShareFilePayload(
    val fileName: String?,
    val mimeType: String?,
    val isBase64: Boolean?,
    val dataLength: Int?,
    val rawDataUriLength: Int?
) : Payload {
    override val identifier: String = "shareFile"

    /**
     * The raw length is sent under the key dataUriLength. For a raw URI of 30 characters whose
     * data part has 12, dataLength is 12 and dataUriLength is 30. When parsing failed, only
     * dataUriLength and the name are set.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "fileName" to fileName,
        "mimeType" to mimeType,
        "isBase64" to isBase64?.toString(),
        "dataLength" to dataLength?.toString(),
        "dataUriLength" to rawDataUriLength?.toString()
    )

    companion object {
        /**
         * [dataUri] is null when the raw string could not be parsed; then only its length is told.
         */
        fun create(fileName: String?, dataUri: DataUri?, rawDataUri: String?): ShareFilePayload =
            ShareFilePayload(
                fileName = fileName,
                mimeType = dataUri?.mimeType,
                isBase64 = dataUri?.isBase64,
                dataLength = dataUri?.data?.length,
                rawDataUriLength = rawDataUri?.length
            )
    }
}
