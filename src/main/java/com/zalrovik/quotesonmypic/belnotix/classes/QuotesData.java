/*
 * Holds a list of Quotes. The setter stores the caller's list reference rather than a copy.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

public class QuotesData {

    ArrayList<Quotes> alQuotes;

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
