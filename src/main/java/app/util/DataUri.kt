/*
 * Splits a data: URI at its first comma into header and payload. It reads the base64 marker and
 * the MIME type from the header and percent-decodes a payload that is not base64. Any failure
 * gives null.
 */
package app.util

import java.net.URLDecoder

/**
 * A parsed `data:` URI (RFC 2397): `data:[<mime type>][;<parameter>...][;base64],<data>`.
 *
 * @property mimeType the media type, "text/plain" when the URI names none
 * @property isBase64 whether [data] is base64-encoded
 * @property data the text after the comma; percent-decoded when it is not base64
 */
data class DataUri(
    val mimeType: String,
    val isBase64: Boolean,
    val data: String
) {
    companion object {
        private const val SCHEME = "data:"
        private const val BASE64 = ";base64"
        private const val DEFAULT_MIME_TYPE = "text/plain"

        /**
         * Returns null for a null string, one that is not a data URI, or one without a comma.
         */
        fun parse(rawDataUri: String?): DataUri? {
            // Leading whitespace and letter case are tolerated, so "  DATA:,x" is accepted.
            if (rawDataUri == null || !rawDataUri.trimStart().startsWith(SCHEME, ignoreCase = true)) {
                return null
            }
            val uri = rawDataUri.trimStart()
            val comma = uri.indexOf(',')
            if (comma < 0) {
                return null
            }
            val header = uri.substring(SCHEME.length, comma)
            // The marker must end the header and include its semicolon, so data:base64,x is not
            // base64 and gets the MIME type base64.
            val isBase64 = header.endsWith(BASE64, ignoreCase = true)
            val mediaType = if (isBase64) header.dropLast(BASE64.length) else header
            // Parameters after the first semicolon are dropped: data:text/HTML;charset=utf-8,a%20b
            // gives text/html with data "a b".
            val mimeType = mediaType.substringBefore(';').trim().ifEmpty { DEFAULT_MIME_TYPE }
            val rawData = uri.substring(comma + 1)
            val data = if (isBase64) {
                rawData.trim()
            } else {
                try {
                    // Plus signs are escaped first so URLDecoder keeps them as '+' instead of
                    // turning them into spaces; a malformed escape such as %zz throws and yields
                    // null.
                    URLDecoder.decode(rawData.replace("+", "%2B"), "UTF-8")
                } catch (error: Throwable) {
                    return null
                }
            }
            return DataUri(mimeType = mimeType.lowercase(), isBase64 = isBase64, data = data)
        }
    }
}
