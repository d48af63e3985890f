/*
 * Value holder for a session identifier, a timestamp and optional extra string pairs. Equality,
 * hashing and text output all use these three properties, so instances built from the same values
 * compare equal and hash alike.
 */
package eventmeta

class EventMetadata @JvmOverloads constructor(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<String, String> = emptyMap()) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventMetadata) return false

        if (this.sessionId!= other.sessionId) return false
        if (this.timestamp!= other.timestamp) return false
        // Map equality compares entries regardless of order or map implementation.
        if (this.additionalCustomKeys!= other.additionalCustomKeys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + additionalCustomKeys.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventMetadata(sessionId=$sessionId, timestamp=$timestamp, additionalCustomKeys=$additionalCustomKeys)"
    }
}
