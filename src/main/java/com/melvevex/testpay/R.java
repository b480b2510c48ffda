package com.melvevex.testpay;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034190;
        public static final int purple_500 = 2131034191;
        public static final int purple_700 = 2131034192;
        public static final int teal_200 = 2131034205;
        public static final int teal_700 = 2131034206;
        public static final int white = 2131034209;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165272;
        public static final int ic_launcher_foreground = 2131165273;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fail_button = 2131230803;
        public static final int indicatorView = 2131230813;
        public static final int order_amount_tv = 2131230835;
        public static final int order_no_tv = 2131230836;
        public static final int pending_button = 2131230838;
        public static final int success_button = 2131230871;
        public static final int tv_message = 2131230896;

        private id() {
        }
    }

    public static final class layout {
        public static final int main_layout = 2131427357;
        public static final int module_base_loading_dialog = 2131427358;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_TestSdk = 2131689745;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820544;

        private xml() {
        }
    }
}
