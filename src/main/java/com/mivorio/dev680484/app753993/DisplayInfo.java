package com.mivorio.dev680484.app753993;

import android.content.res.Resources;

public final class DisplayInfo {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
