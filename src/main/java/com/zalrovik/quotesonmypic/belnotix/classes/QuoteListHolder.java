package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * Wraps a raw list. The getter and setter share the same instance, so outside edits show up here.
 */
public class QuoteListHolder {

    ArrayList quotes;

    public ArrayList getQuotes() {
        return quotes;
    }

    public void setQuotes(ArrayList quotes) {
        this.quotes = quotes;
    }
}
