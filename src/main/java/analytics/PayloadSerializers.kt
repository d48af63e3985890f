package analytics

import app.webresource.Payload
import kotlinx.serialization.KSerializer

/*
 * Kotlin handles for the two Java serializers: the serialization plugin needs a Kotlin serializer
 * class in `@Serializable(with = ...)`; a Java one there fails the compiler's back end.
 */

/** One payload, as AnalyticsPayloadSerializer writes it. */
object PayloadSerializer : KSerializer<Payload> by AnalyticsPayloadSerializer()

/** An event's payloads, as AnalyticsEventPayloadsSerializer writes them. */
object PayloadsSerializer : KSerializer<AnalyticsEventPayloads> by AnalyticsEventPayloadsSerializer()
