/*
 * Launches one intent for a result on behalf of an activity and reports the outcome to a
 * ResultListener. The caller builds it with newInstance, sets the intent and listener, then calls
 * attachTo. Adding the fragment runs onAttach, which starts the activity or reports an error. The
 * result comes back through onActivityResult, and the fragment then removes itself, so each
 * instance serves one request.
 */
package app.natives

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import app.util.RandomUtils
import app.util.WeakReferenceDelegate
import log.Logger
import kotlin.math.abs

class ActivityResultFragment : Fragment() {

    interface ResultListener {
        fun onResult(resultCode: Int, data: Intent?)

        fun onSuccess()

        fun onError(message: String)
    }

    companion object Factory {
        fun newInstance() = ActivityResultFragment()
    }

    private val resultListenerDelegate = WeakReferenceDelegate<ResultListener>()
    /**
     * Every call on this listener goes through ?., so when it reads as null the callbacks are
     * skipped rather than failing.
     */
    private var resultListener by resultListenerDelegate
    private var intent: Intent? = null
    /**
     * The result is forwarded only when it carries this code, so results meant for other requests
     * are ignored; abs turns a negative value from nextPort positive.
     */
    private val requestCode = abs(RandomUtils.INSTANCE.nextPort())

    /**
     * Call setIntent and setListener first, because executePendingTransactions runs the add at
     * once, and that triggers onAttach and the launch.
     */
    fun attachTo(activity: Activity) {
        with (activity.fragmentManager) {
            beginTransaction()
                    .add(this@ActivityResultFragment, "ActivityResult")
                    .commit()
            executePendingTransactions()
        }
    }

    fun setIntent(intent: Intent) {
        this.intent = intent
    }

    fun setListener(listener: ResultListener) {
        this.resultListener = listener
    }

    /**
     * A failed commit, such as one made after the activity has saved its state, is logged rather
     * than thrown, so callbacks never fail at this step.
     */
    private fun removeSelf() {
        try {
            fragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commit()
        } catch (ex: Throwable) {
            Logger.debug(this, "ActivityResultFragment failed to remove itself: $ex")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode) {
            resultListener?.onResult(resultCode, data)
            // The fragment removes itself after forwarding, so a second result for the same code
            // is not delivered.
            removeSelf()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // The error branch also runs when no listener is set
            intent?.let {
                startActivityForResult(it, requestCode)
                // onSuccess means only that the launch did not throw; the actual result arrives
                // later through onResult.
                resultListener?.onSuccess()
            } ?: run {
                Logger.debug(this, "ActivityResultFragment intent can not be null")
                resultListener?.onError("ActivityResultFragment intent can not be null")
                removeSelf()
            }
        } catch (throwable: Throwable) {
            val errorMessage = "ActivityResultFragment failed to start activity for result: $throwable"
            Logger.debug(this, errorMessage)
            resultListener?.onError(errorMessage)
            removeSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is cleared so the fragment holds no listener after it is destroyed.
        resultListener = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
