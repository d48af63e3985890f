package messagequeue

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pagestandin.PaymentsPage
import testsupport.PaymentViewHarness
import testsupport.text

/** The page talks to the SDK's native side and to other receivers over the bus. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaymentsPage::class])
class MessageBusTest {
    @Test
    fun handshakeIsAnsweredToItsSender() {
        val harness = PaymentViewHarness()
        // The harness already waited for this answer; single also proves it came once, addressed
        // back to the page from Native.
        val response = harness.received("handshakeResponse").single()
        assertEquals(PaymentsPage.RECEIVER, response.text("receiver"))
        assertEquals("Native", response.text("sender"))
    }

    @Test
    fun messageWaitsUntilItsReceiverShakesHands() {
        val harness = PaymentViewHarness()
        // Other is registered but has not shaken hands, so hello must be held for it.
        harness.page.post(PaymentsPage.bridgeMessage("ReceiverAdded", "Other"))
        harness.send("hello", receiver = "Other")
        // The networkStatus round trip gives the bus time to deliver hello, had it not been held.
        harness.send("networkStatus")
        harness.awaitReceived("networkStatusResponse")
        assertTrue(harness.received("hello").isEmpty())

        harness.send("handshake", sender = "Other", messageId = "other-handshake")
        assertEquals("Other", harness.awaitReceived("hello").text("receiver"))
        // This is the second handshakeResponse, because the first answered the harness's own
        // handshake.
        assertEquals("other-handshake", harness.awaitReceived("handshakeResponse", 2).text("messageId"))
    }

    @Test
    fun broadcastReachesEveryReceiverButItsSender() {
        val harness = PaymentViewHarness()
        harness.page.post(PaymentsPage.bridgeMessage("ReceiverAdded", "Other"))
        harness.send("handshake", sender = "Other", messageId = "other-handshake")
        harness.awaitReceived("handshakeResponse", 2)

        // "*" addresses every receiver. After the networkStatus round trip, a single ping means
        // the broadcast did not come back to the page that sent it.
        harness.send("ping", receiver = "*")
        assertEquals("Other", harness.awaitReceived("ping").text("receiver"))
        harness.send("networkStatus")
        harness.awaitReceived("networkStatusResponse")
        assertEquals(1, harness.received("ping").size)
    }
}
