package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * Wraps a list of quotes. The getter and setter share the same instance, so outside edits show up here.
 */
public class QuoteListHolder {

    ArrayList<QuoteEvent> quotes;

    public ArrayList<QuoteEvent> getQuotes() {
        return quotes;
    }

    public void setQuotes(ArrayList<QuoteEvent> quotes) {
        this.quotes = quotes;
    }
}
