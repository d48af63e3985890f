/*
 * Contract for answering one host-app channel call, given its argument map, which may be null.
 */
package handler

/**
 * A handler of one host-app channel call: [handle] gets the call's arguments and answers through
 * resultCallback(result, error) once.
 */
interface MessageHandler {
    fun handle(message: Map<String, Any>?, resultCallback: (Any?, Any?) -> Unit)
}
