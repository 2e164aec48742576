/*
 * Copies six generated R.layout ids into int constants: the colour, font, frame and template item
 * layouts and the frame and style panels.
 */
package app.res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's layouts, under the names the sources use. */
public final class LayoutIds {
    public static final int color_item = R.layout.color_item;
    public static final int font_item = R.layout.font_item;
    public static final int frame_item = R.layout.frame_item;
    public static final int frame_panel = R.layout.frame_panel;
    public static final int style_panel = R.layout.style_panel;
    public static final int template_item = R.layout.template_item;

}
