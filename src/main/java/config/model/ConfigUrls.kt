/*
 * Names match exactly; the first match in list order wins, and an empty list gives null.
 */
package config.model


object ConfigUrls {
    /**
     * The entry of [list] whose name is the selector's, or null.
     */
    @JvmStatic
    fun findUrls(list: List<Urls>, selector: ConfigSelector): Urls? =
        list.firstOrNull { it.name == selector.value }
}
