/*
 * Gives each animation name a distinct int identifier as a public static final constant; the class
 * has no state or methods.
 */
package com.quararex.recommend;

public final class R$anim {
    /**
     * Values rise by one per name, from 2130968576 to 2130968586.
     */
    public static final int choose_friend_bottom_down = 2130968576;
    public static final int choose_friend_bottom_up = 2130968577;
    public static final int hold = 2130968578;
    public static final int overshoot_interpolator = 2130968579;
    public static final int portrait_zoom_in = 2130968580;
    public static final int portrait_zoom_out = 2130968581;
    public static final int push_down_out = 2130968582;
    public static final int push_up_in = 2130968583;
    public static final int rotate_anim = 2130968584;
    public static final int search_bar_enter = 2130968585;
    public static final int search_bar_exit = 2130968586;
}
