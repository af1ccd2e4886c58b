package com.video.adsdk;

public final class R {

    public static final class drawable {
        public static final int closebox = 2130837506;
    }

    public static final class id {
        public static final int backButton = 2131427349;
        public static final int forwardButton = 2131427350;
        public static final int progressBar = 2131427351;
        public static final int closeButton = 2131427352;
        public static final int webView = 2131427353;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int activity_browser = 2130903041;
    }

    public static final class string {
        public static final int browser_back = 2131165184;
        public static final int browser_forward = 2131165185;
    }
}
