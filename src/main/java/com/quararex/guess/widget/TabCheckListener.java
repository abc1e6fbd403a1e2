package com.quararex.guess.widget;

/**
 * Keeps one tab selected in GuessTabBar. It unchecks the previous tab quietly, records the new tab
 * and switches the bar to the tab named by the widget's tag.
 */
class TabCheckListener implements OnTabCheckedListener {
    final GuessTabBar tabBar;

    TabCheckListener(GuessTabBar tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onTabChecked(GuessTabWidget tab, boolean checked) {
        if (tabBar.selectedTab != null) {
            // Uses the no-notify setter so clearing the old tab does not call this listener again.
            tabBar.selectedTab.setCheckedNoNotify(false);
        }
        tabBar.selectedTab = tab;
        // Each tab's tag must be a String, or this cast throws ClassCastException.
        tabBar.setCurrentTabByTag((String) tab.getTag());
    }
}
