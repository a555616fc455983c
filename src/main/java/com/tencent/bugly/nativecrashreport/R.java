package com.tencent.bugly.nativecrashreport;

public final class R {
    private R() {}

    public static final class string {

        /**
         * The app name
         */
        public static final int app_name = 0x7f0e0102;

        private string() {}
    }
}
