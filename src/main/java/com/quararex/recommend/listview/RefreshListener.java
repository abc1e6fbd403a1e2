package com.quararex.recommend.listview;

public interface RefreshListener {

    public void onRefresh();
}
