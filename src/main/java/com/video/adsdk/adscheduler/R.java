package com.video.adsdk.adscheduler;

public final class R {
    public static final class drawable {
        public static final int closebox=0x7f020002;
    }
    public static final class id {
        public static final int backButton=0x7f0b0015;
        public static final int closeButton=0x7f0b0018;
        public static final int forwardButton=0x7f0b0016;
        public static final int progressBar=0x7f0b0017;
        public static final int webView=0x7f0b0019;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_browser=0x7f030001;
    }
    public static final class string {
        public static final int browser_back=0x7f070000;
        public static final int browser_forward=0x7f070001;
    }
}
