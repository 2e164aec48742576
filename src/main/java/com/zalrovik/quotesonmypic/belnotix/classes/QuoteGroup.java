package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * A named group of quotes. The list is stored by reference, not copied.
 */
public class QuoteGroup {

    String name;
    ArrayList<QuoteEvent> quotes;

    public ArrayList<QuoteEvent> getQuotes() {
        return quotes;
    }

    public String getName() {
        return name;
    }

    public void setQuotes(ArrayList<QuoteEvent> quotes) {
        this.quotes = quotes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
