/*
 * Version check that reads the config through a weakly held dependency container. The
 * implementation takes the Android version name from the configuration and parses both it and the
 * running SDK version. It logs a warning only when the configured version is greater.
 */
package app.version

import app.util.DeviceInfo
import app.util.WeakReferenceDelegate
import config.model.Version
import di.DependencyContainer
import log.Logger

/**
 * Checks whether a newer SDK version is available; run once per component controller.
 */
internal interface SdkVersionChecker {
    fun checkForUpdate()
}

/**
 * Compares this SDK's version with the latest Android version that the config names, and warns
 * the integrator when the config's is newer.
 */
internal class SdkVersionCheckerImpl(dependencyContainer: DependencyContainer?) : SdkVersionChecker {

    /**
     * Weakly held, so once the container is collected the check finds no config and returns.
     */
    private val dependencyContainer: DependencyContainer? by WeakReferenceDelegate(dependencyContainer)

    override fun checkForUpdate() {
        val latestName = dependencyContainer?.configManager?.configuration?.configuration?.sdkVersions?.android?.versionName
        val latest = Version.parse(latestName) ?: return
        val current = DeviceInfo.INSTANCE.sdkVersion
        // A current version that cannot be parsed stops the check, and equal versions do not warn,
        // since the test is strictly greater.
        if (latest > (Version.parse(current) ?: return)) {
            Logger.warn(this, "A newer version of the mobile SDK is available: $latestName (this app uses $current). Please update the SDK.")
        }
    }
}
