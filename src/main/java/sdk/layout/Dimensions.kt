/*
 * Defines two fixed parameter sets, `Wide` and `Narrow`, which share keyBits 80 but differ in
 * rounds and tagBytes.
 */
package sdk.layout

internal sealed class Dimensions(
    val keyBits : Int,
    val rounds  : Int,
    val tagBytes: Int
) {
    internal object Wide   : Dimensions( 80, 2, 4 )
    internal object Narrow : Dimensions( 80, 1, 0 )
}
