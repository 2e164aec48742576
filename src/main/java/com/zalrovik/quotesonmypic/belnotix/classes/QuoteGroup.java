package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * A named group of quotes. The list is raw and stored by reference, so its contents are whatever
 * the caller puts in.
 */
public class QuoteGroup {

    String name;
    ArrayList quotes;

    public ArrayList getQuotes() {
        return quotes;
    }

    public String getName() {
        return name;
    }

    public void setQuotes(ArrayList quotes) {
        this.quotes = quotes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
