/*
 * Three-valued result returned by resolveUri in ContextExtensions, with UNCERTAIN sitting between
 * a found handler and a confirmed absence.
 */
package app.util

/**
 * Whether an app on the device can open an intent. From target API 30 on, package visibility can
 * hide handlers from queries, so an empty query answer is [UNCERTAIN] there rather than
 * [UNAVAILABLE]. The value's name (its toString) is what events carry.
 */
enum class Availability {
    AVAILABLE,
    UNCERTAIN,
    UNAVAILABLE
}
