/*
 * Pairs a name with an int index; both are package-private fields set through setters.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

public class QuoteItem {
    int index;
    String name;

    public String getName() {
        return name;
    }
    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }
}
