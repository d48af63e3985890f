/*
 * Records who set the logging level; the merchant is the only source.
 */
package log

/**
 * Who set the SDK's logging level.
 */
enum class LogSource {
    MERCHANT,
}
