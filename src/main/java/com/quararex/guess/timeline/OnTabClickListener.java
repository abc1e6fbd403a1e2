package com.quararex.guess.timeline;

public interface OnTabClickListener {
    public void onClick(int index);
}
