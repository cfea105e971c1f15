package tr.xip.markview;

public final class R {
    public static final class array {
        public static final int mv_mark_colors = 0x7f0d0000;
    }

    public static final class attr {
        public static final int mv_mark = 0x7f010100;
        public static final int mv_max = 0x7f010101;
        public static final int mv_ringColor = 0x7f0100fc;
        public static final int mv_ringWidth = 0x7f0100fd;
        public static final int mv_strokeColors = 0x7f0100fb;
        public static final int mv_strokeWidth = 0x7f0100fa;
        public static final int mv_textColor = 0x7f0100fe;
        public static final int mv_textSize = 0x7f0100ff;
    }

    public static final class styleable {
        public static final int[] MarkView = {2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225};
        public static final int MarkView_mv_mark = 6;
        public static final int MarkView_mv_max = 7;
        public static final int MarkView_mv_ringColor = 2;
        public static final int MarkView_mv_ringWidth = 3;
        public static final int MarkView_mv_strokeColors = 1;
        public static final int MarkView_mv_strokeWidth = 0;
        public static final int MarkView_mv_textColor = 4;
        public static final int MarkView_mv_textSize = 5;
    }
}
