package com.zalrovik.quotesonmypic.belnotix;

/** The screen for no connection; it comes with the issue "Home and the quote lists". */
public class InternetOnOffActivity extends BaseActivity {
}
