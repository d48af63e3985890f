package app.permission

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import log.Logger

/**
 * The fragment implementation to request for permissions using [registerForActivityResult()].
 *
 * The fragment is added to the requesting activity
 * to obtain the activity result and invoke the callback to return the results.
 * After finishing the request, the fragment will remove itself from the activity.
 */
internal class PermissionFragment : Fragment() {

    /**
     * Requests are handled first in, first out. The head is the one launched and is removed only
     * when its result arrives.
     */
    private val pendingRequests = ArrayDeque<PendingRequest>()

    /**
     * True while a launch awaits its result, so no second launch starts alongside it.
     */
    private var isRequesting = false

    private lateinit var permissionRequestLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Should be called during [onAttach] to register the permissions launcher.
     */
    private fun registerPermissionLauncher() {
        // The launcher must be registered before the fragment reaches STARTED, which is why this
        // runs from onAttach.
        permissionRequestLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            onPermissionResult(result)
        }
    }

    /**
     * Wrapper method for requesting permissions.
     *
     * @param activity is the FragmentActivity that this fragment is going to attach to.
     * @param requestCode is the request code to identify the permission request.
     * @param permissions is the list of permissions to request.
     * @param callback is the callback to receive the results of the request.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<String>,
        callback: ((Boolean, Int, Collection<String>, Collection<String>) -> Unit)?
    ) {
        // If the fragment cannot be added, nothing is queued and every permission is reported as
        // denied. A fragment already attached under the tag takes the request into its own queue.
        val fragment = attachToActivity(activity)
        if (fragment == null) {
            callback?.invoke(
                false,
                requestCode,
                emptyList(),
                permissions.toList()
            )
            return
        }

        // Queue up the request, then process the next request.
        try {
            fragment.pendingRequests.addLast(
                PendingRequest(
                    requestCode = requestCode,
                    permissions = permissions,
                    callback = callback
                )
            )
            // While another request is active, this only queues; the new one launches after the
            // current result.
            fragment.processNextRequest()
        } catch (t: Throwable) {
            Logger.error(this, "Failed to request permissions", t)
            // The failed request, the head of the queue, leaves it and frees the fragment for the next.
            fragment.pendingRequests.removeFirstOrNull()
            fragment.isRequesting = false

            // Any failure while queueing or launching reports every permission as denied.
            callback?.invoke(
                false,
                requestCode,
                emptyList(),
                permissions.toList()
            )
        }
    }

    /**
     * Returns the attached fragment that serves the request: the one already under the tag, or
     * this one, added synchronously so that its launcher is registered (in [onAttach]) before the
     * request is launched. Null when it cannot be added.
     */
    private fun attachToActivity(activity: FragmentActivity): PermissionFragment? {
        val manager = activity.supportFragmentManager
        try {
            // Finishes a pending add or self-removal first, so the tag lookup sees the real state.
            manager.executePendingTransactions()
            val existingFragment = manager.findFragmentByTag(PERMISSION_FRAGMENT_TAG)
            if (existingFragment is PermissionFragment && existingFragment.isAdded) {
                return existingFragment
            }
            manager.beginTransaction()
                .add(this, PERMISSION_FRAGMENT_TAG)
                .commitNow()
        } catch (t: Throwable) {
            Logger.error(this, "PermissionFragment failed to add itself", t)
            return null
        }
        return this
    }

    /**
     * Callback which returns the result of a permission request.
     * The fragment will invoke the callback from the [PendingRequest] of the original request.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        // Filter for the allowed and denied permissions.
        val allowedPermissions = result.filter { it.value }.keys
        val deniedPermissions = result.filter { !it.value }.keys
        // Success means nothing was denied, so an empty result map also counts as success.
        val success = deniedPermissions.isEmpty()

        // Remove the current/active pending request, and return the result to it's callback (if any).
        pendingRequests.removeFirstOrNull()?.apply {callback?.invoke(
            success,
            requestCode,
            allowedPermissions,
            deniedPermissions
        ) }

        // Cleared only after the finished head is removed, so the next call launches the following
        // request.
        isRequesting = false

        // Process the next pending request (if any).
        processNextRequest()
    }

    /**
     * Process the next request, which will begin the launcher activity.
     * Then stop processing this request until we get a result from the launcher.
     * After processing all requests in our queue, this fragment will remove itself from it's parent activity.
     */
    private fun processNextRequest() {
        // Do not process another request if one is currently active.
        if (isRequesting) return

        // Process the next request or remove this fragment if the queue is empty.
        val request = pendingRequests.firstOrNull()
        if (request != null) {
            isRequesting = true
            permissionRequestLauncher.launch(request.permissions)
        } else {
            // An empty queue detaches the fragment, and its launcher goes with it.
            removeSelf()
        }
    }

    /**
     * The fragment auto removes itself from the parent activity
     * after there are no more requests left in the queue.
     */
    private fun removeSelf() {
        try {
            // commit() is asynchronous, so the fragment stays attached until the transaction runs.
            parentFragmentManager.beginTransaction().remove(this).commit()
        } catch (t: Throwable) {
            Logger.error(this, "PermissionFragment failed to remove itself", t)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Register the launcher when this fragment is created and attached to the activity.
        registerPermissionLauncher()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // If the fragment is re-created, the launcher and any pending requests will be lost.
    }

    companion object {
        private const val PERMISSION_FRAGMENT_TAG = "PermissionFragment"
    }

    private class PendingRequest(
        val requestCode: Int,
        val permissions: Array<String>,
        val callback: ((Boolean, Int, Collection<String>, Collection<String>) -> Unit)?
    )
}
