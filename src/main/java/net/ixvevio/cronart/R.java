package net.ixvevio.cronart;

public final class R {
    public static final class array {
        public static final int NombresTamano=0x7f040000;
        public static final int ValoresTamano=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_about=0x7f020000;
        public static final int ic_config=0x7f020001;
        public static final int ic_credits=0x7f020002;
        public static final int ic_history=0x7f020003;
        public static final int ic_license=0x7f020004;
        public static final int ic_quit=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class id {
        public static final int about=0x7f070001;
        public static final int config=0x7f070000;
        public static final int credits=0x7f070005;
        public static final int history=0x7f070003;
        public static final int license=0x7f070004;
        public static final int quit=0x7f070002;
    }
    public static final class menu {
        public static final int options=0x7f060000;
    }
    public static final class string {
        public static final int OK=0x7f050010;
        public static final int about=0x7f050006;
        public static final int app_name=0x7f050000;
        public static final int app_settings=0x7f050001;
        public static final int config=0x7f050005;
        public static final int credits=0x7f05000a;
        public static final int fecha=0x7f050004;
        public static final int history=0x7f050008;
        public static final int license=0x7f050009;
        public static final int num_version=0x7f050003;
        public static final int quit=0x7f050007;
        public static final int size_summary=0x7f05000f;
        public static final int size_title=0x7f05000e;
        public static final int text_credits=0x7f05000c;
        public static final int text_history=0x7f05000d;
        public static final int text_license=0x7f05000b;
        public static final int version=0x7f050002;
    }
    public static final class xml {
        public static final int preferences=0x7f030000;
    }
}
