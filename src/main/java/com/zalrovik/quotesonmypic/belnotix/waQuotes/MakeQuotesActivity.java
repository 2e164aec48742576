package com.zalrovik.quotesonmypic.belnotix.waQuotes;

import com.zalrovik.quotesonmypic.belnotix.BaseActivity;

/** The quote maker; its screen comes with the issue "Home and the quote lists". */
public class MakeQuotesActivity extends BaseActivity {
}
