/*
 * @Keep holder that pairs an icon string and a title with a QuoteEvent list. The list is stored
 * and returned by reference, so every holder of it sees the same edits. @Keep stops shrinkers from
 * removing or renaming the class.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DynamicCategory {

    String icon;
    String title;

    ArrayList<QuoteEvent> quoteList;

    public String getIcon() {
        return icon;
    }

    public ArrayList<QuoteEvent> getQuoteList() {
        return quoteList;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setQuoteList(ArrayList<QuoteEvent> quoteList) {
        this.quoteList = quoteList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
