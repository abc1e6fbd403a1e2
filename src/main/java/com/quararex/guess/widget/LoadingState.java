/*
 * The footer states handled by ListLoadingFooter.showState. Loading is handled by that switch's
 * default branch.
 */
package com.quararex.guess.widget;

public enum LoadingState {
    Loading, Loading_More, RETRY, Finish
}
