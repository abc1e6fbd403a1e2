/*
 * Gives each dimension name, such as paddings, popup sizes and offsets, a distinct int identifier
 * as a public static final constant. Because these are compile-time constants, Java copies their
 * values into any code that reads them, so changing one here means recompiling those readers too.
 */
package com.quararex.recommend;

public final class R$dimen {
    /**
     * Values span 2131230720 for title_height to 2131230747 for login_fragment_height and are not
     * in name order.
     */
    public static final int badge_item_height = 2131230738;
    public static final int btn_follow_padding_left = 2131230730;
    public static final int btn_follow_padding_right = 2131230731;
    public static final int dialog_choose_type_padding = 2131230736;
    public static final int dialog_item_padding = 2131230735;
    public static final int frame_size = 2131230743;
    public static final int grid_spacing = 2131230721;
    public static final int login_fragment_height = 2131230747;
    public static final int login_fragment_width = 2131230746;
    public static final int me_frame_size = 2131230745;
    public static final int me_picture_size = 2131230744;
    public static final int message_padding = 2131230737;
    public static final int padding_large = 2131230739;
    public static final int padding_medium = 2131230740;
    public static final int padding_small = 2131230741;
    public static final int picture_size = 2131230742;
    public static final int popup_filter_height = 2131230723;
    /**
     * Width and height pairs are not always numbered width first: popup_filter_width is
     * 2131230722, one below popup_filter_height, while popup_tips_width sits one below
     * popup_tips_height.
     */
    public static final int popup_filter_width = 2131230722;
    public static final int popup_guess_result_height = 2131230733;
    public static final int popup_guess_result_width = 2131230732;
    public static final int popup_menu_x_offset = 2131230724;
    public static final int popup_menu_y_offset = 2131230725;
    public static final int popup_tips_height = 2131230727;
    public static final int popup_tips_menu_x_offset = 2131230728;
    public static final int popup_tips_menu_y_offset = 2131230729;
    public static final int popup_tips_width = 2131230726;
    public static final int radio_padding = 2131230734;
    public static final int title_height = 2131230720;
}
