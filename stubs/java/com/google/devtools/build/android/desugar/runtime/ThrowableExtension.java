/*
 * Stand-in for the desugar runtime's ThrowableExtension, which no registry serves: only the
 * member that the code calls.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
