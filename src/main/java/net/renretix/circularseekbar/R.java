package net.renretix.circularseekbar;


public final class R {
    public static final class attr {
    }
    public static final class dimen {
    }
    public static final class drawable {
        public static final int thumbDrawable=0x7f020017;
        public static final int thumbPressedDrawable=0x7f020018;
    }
    public static final class id {
        public static final int cirp=0x7f080001;
        public static final int root=0x7f080000;
        public static final int tx=0x7f080002;
    }
    public static final class layout {
        public static final int mainLayout=0x7f030002;
    }
    public static final class menu {
        public static final int mainMenu=0x7f090000;
    }
    public static final class string {
    }
    public static final class style {
    }
    public static final class styleable {
        public static final int[] circularSeekBarAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int circularSeekBarAttrs_arcWidth=0x00000002;
        public static final int circularSeekBarAttrs_backgroundColor=0x00000000;
        public static final int circularSeekBarAttrs_progressColor=0x00000001;
    }
}
