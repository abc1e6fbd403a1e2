/*
 * Gives each raw resource name a distinct int identifier, numbered 2131034112 to 2131034115.
 */
package com.quararex.recommend;

public final class R$raw {
    public static final int alert = 2131034112;
    public static final int btn_click_android = 2131034113;
    public static final int right = 2131034114;
    public static final int wrong = 2131034115;
}
