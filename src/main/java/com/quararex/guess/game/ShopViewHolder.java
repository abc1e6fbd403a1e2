/*
 * Holds the views of one shop row so ShopAdapter can refill a recycled row without looking them up
 * again.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ShopViewHolder {
	
	View icon;
	Button buyButton;
	Button rewardButton;
	TextView mainText;
	TextView subText;

}
