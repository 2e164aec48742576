/*
 * Groups the same parts that QuoteView's constructor takes besides Context and scale: an element
 * list, a background LayerData, and bottom, middle and top stickers. Every field starts null, and
 * all references are stored and returned as-is, so edits made through a getter change the template
 * itself.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

public class QuoteTemplate {




    ArrayList<CanvasElement> elements;
    LayerData background;
    Sticker stickerTop;
    Sticker stickerMiddle;
    Sticker stickerBottom;

    public ArrayList<CanvasElement> getElements() {
        return elements;
    }

    public LayerData getBackground() {
        return background;
    }

    public Sticker getStickerTop() {
        return stickerTop;
    }

    public Sticker getStickerMiddle() {
        return stickerMiddle;
    }

    public Sticker getStickerBottom() {
        return stickerBottom;
    }

    public void setElements(ArrayList<CanvasElement> elements) {
        this.elements = elements;
    }

    public void setBackground(LayerData background) {
        this.background = background;
    }

    public void setStickerTop(Sticker stickerTop) {
        this.stickerTop = stickerTop;
    }

    public void setStickerMiddle(Sticker stickerMiddle) {
        this.stickerMiddle = stickerMiddle;
    }

    public void setStickerBottom(Sticker stickerBottom) {
        this.stickerBottom = stickerBottom;
    }
}
