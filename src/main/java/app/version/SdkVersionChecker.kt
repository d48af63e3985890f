package app.version

import di.DependencyContainer

/**
 * Checks whether a newer SDK version is available; run once per component controller.
 */
internal interface SdkVersionChecker {
    fun checkForUpdate()
}

/**
 * No update source is served, so the check does nothing.
 */
internal class SdkVersionCheckerImpl(dependencyContainer: DependencyContainer?) : SdkVersionChecker {
    override fun checkForUpdate() {
    }
}
