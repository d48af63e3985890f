/*
 * initialize runs its steps in a fixed order. It reads the configuration, writes bundled config
 * and preconditions files when the app has none, and creates the wrapper's precondition and page
 * loaders. It then writes the page immediately when needed, and finally starts background
 * refreshes of the session's init script and message bridge. The container is held weakly, so the
 * steps that reach it through ?. are skipped once it is gone.
 */
package app.asset

import app.base.BaseSessionComponent
import app.paymentswrapper.PaymentsWrapperLoader
import app.paymentswrapper.PaymentsWrapperPreconditionLoader
import app.config.assets.AppFileLocator
import app.config.assets.AssetConfigLoader
import app.config.assets.ConfigFileLoader
import app.config.assets.PreconditionsAssetConfigLoader
import app.serialization.ConfigConverter
import app.serialization.PreconditionConverter
import app.util.WeakReferenceDelegate
import di.DependencyContainer
import persistence.AssetPersistence
import persistence.ConfigPersistence
import persistence.ConfigPreconditionsPersistence
import wrapper.WrapperResources

/**
 * Sets up a component's assets when it starts: the SDK config, the payments wrapper page and its
 * preconditions are loaded (from the app's files, else from the bundled assets, whose copy is
 * persisted), and the session's scripts (message bridge, init script) are refreshed.
 */
class AssetsController(dependencyContainer: DependencyContainer?) {

    /**
     * Held weakly so this controller does not keep the container alive. initialize copies it into
     * a local once, so it cannot disappear partway through the steps.
     */
    private val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)

    fun initialize() {
        val container = dependencyContainer
        // The result is not kept; only the read itself happens here.
        container?.configManager?.configuration
        persistBundled(ConfigFileLoader(ConfigConverter(), AssetFile.ConfigFile), ConfigPersistence(ConfigConverter(), AssetFile.ConfigFile))
        persistBundled(
            PreconditionsAssetConfigLoader(PreconditionConverter(), AssetFile.ConfigPreconditionsFile),
            ConfigPreconditionsPersistence(PreconditionConverter(), AssetFile.ConfigPreconditionsFile),
        )
        PaymentsWrapperPreconditionLoader.create(container)
        val wrapper = PaymentsWrapperLoader.create(container)
        // The page is loaded from the app's files right after this, so a bundled copy that is
        // still being written in the background is written here first.
        val page = wrapper.loadAsset()
        if (page != null && WrapperResources.getWrapperPath() == null) {
            wrapper.saveAssetNow(page)
        }
        (container?.sdkInstance as? BaseSessionComponent)?.let {
            it.initScriptProvider.fetch(null)
            it.messageBridgeProvider.fetch(null)
        }
    }

    /**
     * Writes the bundled copy of an asset into the app's files when the app has none (the config
     * manager reads the config, but doesn't write it).
     */
    private fun persistBundled(loader: AssetConfigLoader, persistence: AssetPersistence) {
        // An existing app file is never overwritten here, whatever the bundled copy holds.
        if (AppFileLocator.INSTANCE.findFile(loader.assetName.filePath) != null) {
            return
        }
        val listener = dependencyContainer?.eventListener
        // When the bundled asset cannot be read, loadFromAsset gives null and nothing is saved.
        loader.loadFromAsset(listener)?.let { persistence.save(it, listener) }
    }
}
