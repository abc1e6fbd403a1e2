/*
 * Gives each color and selector name a distinct int identifier as a public static final constant;
 * the class holds no state or methods.
 */
package com.quararex.recommend;

public final class R$color {
    /**
     * Values are not in name order: black is 2131099661 and green is 2131099660, so read each
     * value rather than inferring it from position.
     */
    public static final int black = 2131099661;
    public static final int green = 2131099660;
    /**
     * The rc_ entries take the lowest block, 2131099648 to 2131099657.
     */
    public static final int rc_black = 2131099648;
    public static final int rc_detailblackground = 2131099651;
    public static final int rc_detailcontent = 2131099653;
    public static final int rc_detailtitle = 2131099652;
    public static final int rc_gray = 2131099654;
    public static final int rc_itemblackground1 = 2131099655;
    public static final int rc_itemblackground2 = 2131099656;
    public static final int rc_littlegray = 2131099657;
    public static final int rc_red = 2131099650;
    public static final int rc_white = 2131099649;
    /**
     * The selector_ entries take the top block, 2131099663 to 2131099669.
     */
    public static final int selector_color_check = 2131099663;
    public static final int selector_color_following = 2131099664;
    public static final int selector_color_radio_filter = 2131099665;
    public static final int selector_color_radio_pic = 2131099666;
    public static final int selector_color_radio_shop = 2131099667;
    public static final int selector_color_setting = 2131099668;
    public static final int selector_color_social = 2131099669;
    public static final int text_color = 2131099658;
    public static final int white = 2131099662;
    public static final int yellow_bg = 2131099659;
}
