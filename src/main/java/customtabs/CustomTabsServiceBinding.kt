package customtabs

import android.content.Context
import android.net.Uri

import app.util.WeakReferenceDelegate

/**
 * DTO representation of the CustomTabs service binding.
 * This class is used to store the context and URI that are used to bind the CustomTabs service.
 * The context is passed as a weak reference to avoid potential memory leaks.
 * The URI is the initial URL to be loaded in the custom tab.
 */
internal class CustomTabsServiceBinding(context: Context, val uri: Uri) {

    /**
     * Weak, so this returns null once the context is collected. close then skips unbinding but
     * still resets.
     */
    val context: Context? by WeakReferenceDelegate(context)
}
