/*
 * Shows the no-connection dialog layout and wires its close and exit buttons to the same action:
 * finishing this activity so the screen below it shows again.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.os.Bundle;

import common.LayoutIds;
import common.ViewIds;

/** Tells the user there is no connection; either button closes it. */
public class InternetOnOffActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_no_internet);
        findViewById(ViewIds.closeButton).setOnClickListener(v -> finish());
        findViewById(ViewIds.exitButton).setOnClickListener(v -> finish());
    }
}
