package app.util

/**
 * Upper-cases with the English locale, so the result does not depend on the device's locale.
 */
fun String.uppercaseEn(): String = StringUtils.toUpperCaseEn(this)
