/*
 * Single-method callback that receives a result Map.
 */
package com.quararex.recommend.request;

import java.util.Map;

public interface ResultCallback {

    public void onResult(Map map);
}
