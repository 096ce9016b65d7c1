package zovl.zhongguanhua.showimage;

public final class R {
    public static final class anim {
        public static final int showimage_activity_hold=0x7f040027;
        public static final int showimage_progress_rotate=0x7f040028;
    }
    public static final class drawable {
        public static final int showimage_button_goback=0x7f020315;
        public static final int showimage_button_goback_normal=0x7f020316;
        public static final int showimage_button_goback_pressed=0x7f020317;
        public static final int showimage_gpf=0x7f020318;
        public static final int showimage_gpg=0x7f020319;
        public static final int showimage_gph=0x7f02031a;
        public static final int showimage_gpi=0x7f02031b;
        public static final int showimage_gpj=0x7f02031c;
        public static final int showimage_gpk=0x7f02031d;
        public static final int showimage_gpl=0x7f02031e;
        public static final int showimage_gpm=0x7f02031f;
        public static final int showimage_gpn=0x7f020320;
        public static final int showimage_gpo=0x7f020321;
        public static final int showimage_gpq=0x7f020322;
        public static final int showimage_gpr=0x7f020323;
        public static final int showimage_picture_failed=0x7f020324;
        public static final int showimage_progress_background=0x7f020325;
        public static final int showimage_progress_horizontal=0x7f020326;
        public static final int showimage_progress_normal=0x7f020327;
        public static final int showimage_radio_select=0x7f020328;
        public static final int showimage_radio_unselect=0x7f020329;
    }
    public static final class id {
        public static final int showimage_actionbar_goback=0x7f0b0220;
        public static final int showimage_actionbar_title=0x7f0b0221;
        public static final int showimage_failed=0x7f0b0222;
        public static final int showimage_loading=0x7f0b0223;
        public static final int showimage_loading_progress=0x7f0b0224;
        public static final int showimage_showimage_zoomble=0x7f0b0225;
        public static final int showimage_viewpager__viewpager=0x7f0b0227;
        public static final int showimage_viewpager_goback=0x7f0b0226;
        public static final int showimage_viewpager_point=0x7f0b0228;
        public static final int showimage_web_progress=0x7f0b0229;
        public static final int showimage_web_webview=0x7f0b022a;
        public static final int showimage_zoomable=0x7f0b022b;
    }
    public static final class layout {
        public static final int showimage_actionbar=0x7f03009b;
        public static final int showimage_failed=0x7f03009c;
        public static final int showimage_loading=0x7f03009d;
        public static final int showimage_showimage=0x7f03009e;
        public static final int showimage_viewpager=0x7f03009f;
        public static final int showimage_web=0x7f0300a0;
        public static final int showimage_zoomable=0x7f0300a1;
    }
}
