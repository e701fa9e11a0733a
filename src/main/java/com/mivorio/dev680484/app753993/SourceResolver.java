package com.mivorio.dev680484.app753993;

import android.content.Context;

import java.util.Arrays;

public final class SourceResolver {

    /**
     * The position of the context's class name in its getActivityClasses(), or -1.
     */
    public static int resolve(Context context) {
        if (!(context instanceof MivorioActivity)) {
            return -1;
        }
        String[] classes = ((MivorioActivity) context).getActivityClasses();
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
