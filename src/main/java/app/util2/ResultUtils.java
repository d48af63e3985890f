package app.util2;

import hr.Result;
import hr.ResultKt;

import vr.Intrinsics;

public abstract class ResultUtils {
    /**
     * Returns a failed Result typed as Object, holding an Exception with the given message.
     */
    public static final Object failure(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        Result.Companion companion = Result.Companion;
        return Result.b(ResultKt.createFailure(new Exception(str)));
    }
}
