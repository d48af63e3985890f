/*
 * Checks that once the SDK app is started, the installation id is a valid UUID and both getters
 * return the same stored value.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.startSdkApp
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @Test
    fun installationIdIsDrawnOnceAndKept() {
        startSdkApp()
        val id = DeviceInfo.INSTANCE.getInstallationId()
        // UUID.fromString throws on a malformed id, which fails the test.
        UUID.fromString(id)
        assertEquals(id, DeviceInfo.INSTANCE.getInstallationIdOrNa())
    }
}
