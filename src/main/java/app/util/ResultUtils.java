package app.util;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * The forms of kotlin.Result that Java can't call. Java holds a Result as an Object: the value
 * itself on success, a Result.Failure on failure.
 */
public abstract class ResultUtils {
    /**
     * Returns a failed Result typed as Object, holding an Exception with the given message.
     */
    public static final Object failure(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return failure(new Exception(message));
    }

    public static Object failure(Throwable error) {
        return ResultKt.createFailure(error);
    }

    public static boolean isSuccess(Object result) {
        return !(result instanceof Result.Failure);
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    /** The boxed kotlin.Result of a raw one, for a Kotlin function that takes a Result. */
    public static Object box(Object result) {
        Throwable error = exceptionOrNull(result);
        return error != null ? ResultBoxing.failure(error) : ResultBoxing.success(result);
    }

    /** The raw form of a boxed kotlin.Result, as a Kotlin function hands it to Java. */
    public static Object unbox(Object boxed) {
        return ResultBoxing.unbox(boxed);
    }
}
