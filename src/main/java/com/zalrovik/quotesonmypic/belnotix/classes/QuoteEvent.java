/*
 * Plain data holder whose package-private fields a JSON mapper fills by reflection, exposed
 * through getters and setters, with withAuthor building the display text from quote and author.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import androidx.annotation.Keep;

/**
 * One quote. Gson stores and reads it under these field names, in the favourites store and in the
 * remote categories; favorite is 1 when the quote is a favourite, else 0.
 */
@Keep
public class QuoteEvent {
    String quote;
    String author;
    int favorite;

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }

    /** The quote with a "- author" line under it, or the quote alone when it has no author. */
    public String withAuthor() {
        // Example: quote "Be kind" with author "Ann" gives "Be kind", a line break, then "- Ann";
        // a null and an empty author are treated alike.
        return author == null || author.isEmpty() ? quote : quote + "\n- " + author;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
