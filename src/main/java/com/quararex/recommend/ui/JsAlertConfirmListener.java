/*
 * Button listener for a JavaScript alert dialog; it confirms the pending JsResult so the page's
 * script can continue.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final HtmlChromeClient owner;
    final JsResult result;

    JsAlertConfirmListener(HtmlChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
