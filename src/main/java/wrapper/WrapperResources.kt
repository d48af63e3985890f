/*
 * Looks up the payments wrapper page by its AssetFile path through the shared AppFileLocator and
 * returns its absolute path. @JvmStatic lets Java call it without going through Companion.
 */
package wrapper

import app.asset.AssetFile
import app.config.assets.AppFileLocator

/**
 * Where the payments wrapper page is for the web view: its copy in the app's files, written there
 * by [app.asset.AssetsController.initialize].
 */
class WrapperResources {
    companion object {
        /**
         * The absolute path of the wrapper page in the app's files, or null when it isn't there.
         */
        @JvmStatic
        fun getWrapperPath(): String? =
            AppFileLocator.INSTANCE.findFile(AssetFile.PaymentsWrapperFile.filePath)?.absolutePath
    }
}
