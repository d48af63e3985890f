/*
 * There are only two states: an action is either waiting on the page or it is not.
 */
package payments

/** Whether an action's result from the page is awaited. */
enum class ActionState {
    IDLE,
    PENDING,
}
