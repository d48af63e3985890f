/*
 * Gathers a detailed device snapshot under the identifier "deviceData": create reads the build and
 * hardware strings and the emulator flag from DeviceInfo, and the screen density and size from the
 * system Resources' display metrics. toMap turns every value into a string, so numbers and
 * booleans reach the map as their Kotlin toString text, and absent values stay null.
 */
package app.webresource

import android.content.res.Resources
import app.util.DeviceInfo

internal data class ExtendedDeviceInfoPayload(
    val board: String?,
    val brand: String?,
    val device: String?,
    val model: String?,
    val hardware: String?,
    val manufacturer: String?,
    val version: String?,
    val density: Float?,
    val densityDpi: Int?,
    val scaledDensity: Float?,
    val xdpi: Float?,
    val ydpi: Float?,
    val heightPixels: Int?,
    val widthPixels: Int?,
    val runningOnEmulator: Boolean?,
    val runningOnRooted: Boolean?,
    ) : Payload  {
    override val identifier = "deviceData"
    /**
     * Numbers are rendered with toString; for example, a density of 2.0f becomes "2.0" and a
     * densityDpi of 320 becomes "320".
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "board" to board,
        "brand" to brand,
        "device" to device,
        "model" to model,
        "hardware" to hardware,
        "manufacturer" to manufacturer,
        "version" to version,
        "density" to density?.toString(),
        "densityDpi" to densityDpi?.toString(),
        "scaledDensity" to scaledDensity?.toString(),
        "xdpi" to xdpi?.toString(),
        "ydpi" to ydpi?.toString(),
        "heightPixels" to heightPixels?.toString(),
        "widthPixels" to widthPixels?.toString(),
        "runningOnEmulator" to runningOnEmulator?.toString(),
        "runningOnRooted" to runningOnRooted?.toString(),
    )

    companion object {
        fun create(): ExtendedDeviceInfoPayload {
            // The system-wide Resources needs no Context here. The safe calls below leave every
            // metric field null if displayMetrics is null.
            val systemDisplayMetrics = Resources.getSystem().displayMetrics
            val board = DeviceInfo.INSTANCE.getBoard()
            val brand = DeviceInfo.INSTANCE.getBrand()
            val device = DeviceInfo.INSTANCE.getDevice()
            val model = DeviceInfo.INSTANCE.getModel()
            val hardware = DeviceInfo.INSTANCE.getHardware()
            val manufacturer = DeviceInfo.INSTANCE.getManufacturer()
            val version = DeviceInfo.INSTANCE.getOsVersion()
            val xdpi = systemDisplayMetrics?.xdpi
            val ydpi = systemDisplayMetrics?.ydpi
            val density = systemDisplayMetrics?.density
            val densityDpi = systemDisplayMetrics?.densityDpi
            val widthPixels = systemDisplayMetrics?.widthPixels
            val heightPixels = systemDisplayMetrics?.heightPixels
            val scaledDensity = systemDisplayMetrics?.scaledDensity
            val runningOnEmulator = DeviceInfo.INSTANCE.isEmulator()
            // Arguments are positional, so their order must match the constructor. Density comes
            // before xdpi and heightPixels before widthPixels, which differs from the order they
            // are read above. runningOnRooted is always given null.
            return ExtendedDeviceInfoPayload(
                board,
                brand,
                device,
                model,
                hardware,
                manufacturer,
                version,
                density,
                densityDpi,
                scaledDensity,
                xdpi,
                ydpi,
                heightPixels,
                widthPixels,
                runningOnEmulator,
                null,
            )
        }
    }
}
