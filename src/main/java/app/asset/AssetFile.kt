/*
 * Names the bundled files the asset loaders work with, one singleton object per file. Four entries
 * name content files: config JSON, payments wrapper HTML, message bridge script and init script.
 * Each of these has a ".preconditions" counterpart with the same base name.
 */
package app.asset

/**
 * In every entry shown, fileName and filePath hold the same string, so both resolve to the same
 * file.
 */
sealed class AssetFile(val fileName: String, val filePath: String) {
    object ConfigFile : AssetFile("klarna_msdk_config.json", "klarna_msdk_config.json")

    object PaymentsWrapperFile :
        AssetFile(
            "klarna_msdk_payments_wrapper.html",
            "klarna_msdk_payments_wrapper.html"
        )

    object MessageBridgeFile :
        AssetFile("klarna_msdk_message_bridge.js", "klarna_msdk_message_bridge.js")

    object InitScriptFile :
        AssetFile("klarna_msdk_init_script.js", "klarna_msdk_init_script.js")

    /**
     * The four preconditions entries follow the content entries in the same order.
     */
    object ConfigPreconditionsFile :
        AssetFile("klarna_msdk_config.preconditions", "klarna_msdk_config.preconditions")

    object PaymentsWrapperPreconditionsFile :
        AssetFile(
            "klarna_msdk_payments_wrapper.preconditions",
            "klarna_msdk_payments_wrapper.preconditions"
        )

    object MessageBridgePreconditionsFile :
        AssetFile(
            "klarna_msdk_message_bridge.preconditions",
            "klarna_msdk_message_bridge.preconditions"
        )

    object InitScriptPreconditionsFile :
        AssetFile(
            "klarna_msdk_init_script.preconditions",
            "klarna_msdk_init_script.preconditions"
        )
}
