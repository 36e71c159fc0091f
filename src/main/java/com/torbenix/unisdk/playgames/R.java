package com.torbenix.unisdk.playgames;

public final class R {
    private R() {}

    public final static class string {
        public static final int gms_google_app_id = 0x7f0d0065;
    }
}
