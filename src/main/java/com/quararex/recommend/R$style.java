/*
 * Holds fixed integer identifiers for named style resources, one public static final int per
 * style. Nothing here computes or changes them; callers pass these values where a style id is
 * expected.
 */
package com.quararex.recommend;

public final class R$style {
    public static final int BlackTheme = 0x7f0a0001;
    public static final int TTSearchAnimation = 0x7f0a0010;
    public static final int TTSearchTheme = 0x7f0a000f;
    public static final int Theme_CustomDialog = 0x7f0a000e;
    public static final int TransparentTheme = 0x7f0a0002;
    public static final int WhiteTheme = 0x7f0a0000;
    public static final int activity_title = 0x7f0a0005;
    public static final int btn_blue = 0x7f0a000c;
    public static final int btn_social = 0x7f0a000d;
    public static final int dialog_btn = 0x7f0a0009;
    public static final int dialog_title = 0x7f0a0003;
    public static final int publish_edit = 0x7f0a000b;
    public static final int publish_label = 0x7f0a000a;
    public static final int radio = 0x7f0a0007;
    public static final int report_dialog_title = 0x7f0a0004;
    public static final int text_blue = 0x7f0a0008;
    public static final int text_yellow = 0x7f0a0006;
}
