/*
 * Reads go through configuration, which uses double-checked locking on loaded, so only one thread
 * at a time runs load and later reads skip the lock.
 */
package config

import app.asset.AssetFile
import app.config.assets.ConfigFileLoader
import app.serialization.ConfigConverter
import app.util.WeakReferenceDelegate
import config.model.ConfigFile
import di.DependencyContainer

/**
 * The SDK config ([AssetFile.ConfigFile]): read from the app's files, else from the bundled
 * assets, and parsed into a [ConfigFile]. Read and parse failures go to the container's event
 * listener. A loaded config is kept; a failed load is tried again on the next read.
 */
class ConfigManager(dependencyContainer: DependencyContainer?) {

    /**
     * Held weakly, so this manager does not keep its container alive; once the container is gone,
     * load passes a null listener.
     */
    private val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)

    private val loader = ConfigFileLoader(ConfigConverter(), AssetFile.ConfigFile)

    @Volatile
    private var loaded: ConfigFile? = null

    /**
     * The config file, or null when neither the app's copy nor the bundled one parses.
     */
    val configuration: ConfigFile?
        get() = loaded ?: synchronized(this) {
            // Rechecked inside the lock, so a thread that waited does not load again; storing null
            // after a failure leaves the next read to retry.
            loaded ?: load().also { loaded = it }
        }

    private fun load(): ConfigFile? {
        val listener = dependencyContainer?.eventListener
        // The bundled asset is read only when the app's file gives nothing.
        val assetData = loader.loadFromFile(listener) ?: loader.loadFromAsset(listener)
        // Data of any other type yields null, just like a failed read.
        return assetData?.data as? ConfigFile
    }
}
