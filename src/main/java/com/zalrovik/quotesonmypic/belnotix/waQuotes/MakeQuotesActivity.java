/*
 * Turns one chosen quote into a square picture and hands it to the save screen. onCreate takes the
 * sticky QuoteEvent, if any, and removes it, so it is consumed once. The choose button reopens the
 * category list in picker mode. makePicture then builds a one-element template, draws it into a
 * bitmap and passes the results on before starting SaveActivity: the bitmaps through
 * CreateQuotes2's static fields, the template as a sticky event.
 */
package com.zalrovik.quotesonmypic.belnotix.waQuotes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrovik.quotesonmypic.belnotix.BaseActivity;
import com.zalrovik.quotesonmypic.belnotix.CategoryListActivity;
import com.zalrovik.quotesonmypic.belnotix.CreateQuotes2;
import com.zalrovik.quotesonmypic.belnotix.R;
import com.zalrovik.quotesonmypic.belnotix.SaveActivity;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.LayerData;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteView;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import app.editor.QuoteLayoutFactory;

/**
 * The quote maker: it opens the categories as a picker ("isStatusSaver"), shows the quote chosen
 * there (the sticky QuoteEvent) and makes it into a picture for SaveActivity.
 */
public class MakeQuotesActivity extends BaseActivity {
    /**
     * Stays null until a QuoteEvent is found in onCreate; while it is null, makePicture returns
     * without doing anything.
     */
    QuoteEvent quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_quotes);
        // removeStickyEvent both returns the event and clears it, so a later screen will not see
        // the same quote again; it returns null when none was posted.
        quote = EventBus.getDefault().removeStickyEvent(QuoteEvent.class);
        if (quote != null) {
            ((TextView) findViewById(R.id.chosenQuote)).setText(quote.withAuthor());
        }
        findViewById(R.id.chooseQuoteButton).setOnClickListener(v ->
                startActivity(new Intent(this, CategoryListActivity.class).putExtra("isStatusSaver", true)));
        findViewById(R.id.makePictureButton).setOnClickListener(v -> makePicture());
    }

    /** The quote in black on white, rendered the way the editor's save renders a design. */
    void makePicture() {
        if (quote == null) return;
        // The layout is built first and its text set afterwards, so the quote replaces whatever
        // text the new element starts with.
        CanvasElement text = new QuoteLayoutFactory().buildQuoteLayout(this, 0, null);
        text.setText(quote.withAuthor());
        // The text box is 100 pixels narrower than the picture, which leaves room at the sides;
        // for example, a 1080-wide picture gives a 980-wide box.
        text.setWidth(AppHelper.IMAGE_WIDTH - 100);
        LayerData background = new LayerData();
        background.setTemplateColor(Color.WHITE);
        ArrayList<CanvasElement> elements = new ArrayList<>();
        elements.add(text);
        QuoteTemplate template = new QuoteTemplate();
        template.setElements(elements);
        template.setBackground(background);
        // All three sticker slots get empty stickers, because QuoteView and the saved template
        // both take them as arguments.
        template.setStickerBottom(new Sticker());
        template.setStickerMiddle(new Sticker());
        template.setStickerTop(new Sticker());

        // The picture is square, IMAGE_WIDTH on each side. QuoteView draws straight onto a Canvas
        // over this bitmap without being attached to a window.
        Bitmap picture = Bitmap.createBitmap(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH, Bitmap.Config.ARGB_8888);
        new QuoteView(this, 1f, elements, background, template.getStickerBottom(), template.getStickerMiddle(), template.getStickerTop())
                .draw(new Canvas(picture));
        // Both bitmaps travel through static fields rather than the intent, so they must be set
        // before SaveActivity starts.
        CreateQuotes2.renderedBitmap = picture;
        CreateQuotes2.backgroundBitmap = QuoteUtils.renderTemplate(this, background);
        // The template is posted as a sticky event so SaveActivity can still receive it after it
        // subscribes.
        EventBus.getDefault().postSticky(template);
        startActivity(new Intent(this, SaveActivity.class));
    }
}
