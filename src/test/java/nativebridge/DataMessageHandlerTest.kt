package nativebridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.param

/** The page keeps key-value data through the SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class DataMessageHandlerTest {
    @Test
    fun putThenGetReturnsTheStoredValue() {
        val harness = PaymentViewHarness()
        harness.send("putData", mapOf("key" to "cart", "value" to "42"))
        // The putData answer echoes the stored value.
        assertEquals("42", harness.awaitReceived("putDataResponse").param("value"))

        harness.send("getData", mapOf("key" to "cart"))
        assertEquals("42", harness.awaitReceived("getDataResponse").param("value"))
    }

    @Test
    fun getOfAnUnknownKeyAnswersWithoutAValue() {
        val harness = PaymentViewHarness()
        harness.send("getData", mapOf("key" to "never-stored"))
        val response = harness.awaitReceived("getDataResponse")
        assertEquals("never-stored", response.param("key"))
        // The answer still names the key. The value param is either absent or null, and param
        // reports both as null.
        assertNull(response.param("value"))
    }
}
