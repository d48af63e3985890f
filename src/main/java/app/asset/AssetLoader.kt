/*
 * Both methods default forceLoad to false, so a plain call returns the kept copy once one is
 * loaded.
 */
package app.asset

/**
 * Loads one asset: [loadAsset] gives the parsed value with its text, [getContent] the value alone.
 * A loaded asset is kept; forceLoad reads it again.
 */
interface AssetLoader {
    fun getContent(forceLoad: Boolean = false): Any?

    fun loadAsset(forceLoad: Boolean = false): AssetData?
}
