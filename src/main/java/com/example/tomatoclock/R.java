package com.example.tomatoclock;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f080001;

        private string() {}
    }

    public static final class style {
        public static int Theme_TomatoClock = 0x7f090008;

        private style() {}
    }
}
