/*
 * Checks how a version range decoded from config JSON matches version strings, using ranges built
 * by a small decoding helper.
 */
package config.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A config override's version range, as the config JSON gives it, decides where it applies. */
@RunWith(RobolectricTestRunner::class)
class VersionRangeTest {
    /**
     * Decodes with the serializer generated for VersionRange, so the JSON field names must match
     * the class's.
     */
    private fun range(json: String) = Json.decodeFromString(VersionRange.serializer(), json)

    @Test
    fun overrideAppliesOnlyInsideItsRange() {
        // Bounds are inclusive. The test expects "2.1" to equal "2.1.0" and a leading "v" to be
        // accepted, while 2.6.1 and 2.0.9 fall outside.
        val range = range("""{"gte":"2.1","lte":"2.6.0"}""")
        assertTrue(range.matchesVersion("2.1.0"))
        assertTrue(range.matchesVersion("v2.6"))
        assertFalse(range.matchesVersion("2.6.1"))
        assertFalse(range.matchesVersion("2.0.9"))
    }

    @Test
    fun equalListAndUnparseableVersions() {
        // A version matches if it is in the equal list or meets gte. "1.0" matches "1.0.0", 2.0.0
        // meets neither, and the unreadable "bad" entry does not stop the list from matching.
        val range = range("""{"equal":["1.0.0","bad"],"gte":"3.0.0"}""")
        assertTrue(range.matchesVersion("1.0"))
        assertFalse(range.matchesVersion("2.0.0"))
        assertTrue(range.matchesVersion("3.0.0"))
        // An empty range accepts any readable version but still rejects one that cannot be read.
        assertFalse(range("{}").matchesVersion("not a version"))
        assertTrue(range("{}").matchesVersion("0.0.1"))
    }
}
