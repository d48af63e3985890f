/*
 * Lets Java code build and read kotlin.Result values. unbox splits a boxed Result back into its
 * value or a ResultUtils failure.
 */
package app.util

/**
 * Boxes and unboxes a kotlin.Result for [ResultUtils]: typed as Any, the Result stays boxed.
 */
internal object ResultBoxing {
    @JvmStatic
    fun success(value: Any?): Any = Result.success(value)

    @JvmStatic
    fun failure(error: Throwable): Any = Result.failure<Any?>(error)

    @JvmStatic
    fun unbox(boxed: Any): Any? {
        val result = boxed as Result<*>
        // A success holding null unboxes to null, which is its value.
        return result.exceptionOrNull()?.let { ResultUtils.failure(it) } ?: result.getOrNull()
    }
}
