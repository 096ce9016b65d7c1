package zovl.zhongguanhua.customtoast;

public final class R {
    public static final class color {
        public static final int toast_background=0x7f090001;
    }
    public static final class drawable {
        public static final int toast_bg=0x7f020345;
    }
    public static final class id {
        public static final int toast_content=0x7f0b023f;
    }
    public static final class layout {
        public static final int toast=0x7f0300a9;
    }
}
