package com.norvelin.dsee;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int icon=2131230923;
        private drawable() {}
    }

    public static final class layout {
        public static final int main=2131492980;
        private layout() {}
    }

    public static final class string {
        public static final int app_name=2131755121;
        public static final int hello=2131755427;
        private string() {}
    }

}
