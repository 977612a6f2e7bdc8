package com.my.myapplication;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034683;
        public static final int purple_500 = 2131034684;
        public static final int purple_700 = 2131034685;
        public static final int teal_200 = 2131034699;
        public static final int teal_700 = 2131034700;
        public static final int white = 2131034706;

        private color() {
        }
    }

    public static final class drawable {
        public static final int button_selector = 2131165280;
        public static final int ic_launcher_background = 2131165288;
        public static final int ic_launcher_foreground = 2131165289;
        public static final int p_1 = 2131165338;
        public static final int p_10 = 2131165339;
        public static final int p_11 = 2131165340;
        public static final int p_12 = 2131165341;
        public static final int p_13 = 2131165342;
        public static final int p_14 = 2131165343;
        public static final int p_15 = 2131165344;
        public static final int p_16 = 2131165345;
        public static final int p_17 = 2131165346;
        public static final int p_18 = 2131165347;
        public static final int p_19 = 2131165348;
        public static final int p_2 = 2131165349;
        public static final int p_20 = 2131165350;
        public static final int p_3 = 2131165351;
        public static final int p_4 = 2131165352;
        public static final int p_5 = 2131165353;
        public static final int p_6 = 2131165354;
        public static final int p_7 = 2131165355;
        public static final int p_8 = 2131165356;
        public static final int p_9 = 2131165357;

        private drawable() {
        }
    }

    public static final class id {
        public static final int Title = 2131230734;
        public static final int gameView = 2131230914;
        public static final int startButton = 2131231116;
        public static final int stopButton = 2131231123;
        public static final int timeText = 2131231163;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_mainone = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int candc = 2131558400;
        public static final int heart = 2131558401;
        public static final int ic_action_search = 2131558402;
        public static final int ic_launcher = 2131558403;
        public static final int ic_launcher_foreground = 2131558404;
        public static final int ic_launcher_round = 2131558405;
        public static final int lost = 2131558406;
        public static final int pause = 2131558407;
        public static final int play = 2131558408;
        public static final int room = 2131558409;
        public static final int selected = 2131558410;
        public static final int start = 2131558411;
        public static final int start_down = 2131558412;
        public static final int stop = 2131558413;
        public static final int success = 2131558414;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int dis = 2131689472;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_BaseApplication = 2131821038;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
