/*
 * Holds a Last-Modified string and parses it as an HTTP-style date, for example "Wed, 21 Oct 2015
 * 07:28:00 GMT". lastModifiedDate is null whenever parsing fails.
 */
package app.asset

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selviren.mobile.sdk.core.io.assets.base.Precondition")
internal data class Precondition(@SerialName("Last-Modified") val lastModified: String) {
    val lastModifiedDate: Date?
        get() = kotlin.runCatching {
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(lastModified)
        }.getOrNull()
}
