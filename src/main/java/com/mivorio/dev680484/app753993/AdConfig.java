package com.mivorio.dev680484.app753993;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
