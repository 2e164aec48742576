package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * A labelled set with an order value. The items list is shared by reference, not copied.
 */
public class QuoteSet {

    String label;
    int order;
    ArrayList<QuoteItem> items;

    public ArrayList<QuoteItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<QuoteItem> items) {
        this.items = items;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
