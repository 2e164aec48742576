package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

/**
 * A labelled set with an order value. The items list is raw and shared by reference, not copied.
 */
public class QuoteSet {

    String label;
    int order;
    ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
