/*
 * An abstract panel for picking and tuning a border over the image. It inflates the shared frame
 * layout and fills its item row with a thumbnail for each bundled border asset. It sends each user
 * action to an abstract callback that a subclass implements. Tapping a thumbnail selects that
 * border and turns all controls on. setDetails sets the controls from an existing Sticker, and the
 * listeners decide which of those changes also reach the callbacks.
 */
package app.editor;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import app.assets.AppHelper;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;

public abstract class BordersPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener
{

    SeekBar opacityBar,borderWidthBar;
    Switch enableSwitch;
    RelativeLayout headerPanel,resetPanel;
    TextView title;
    ImageView preview;
    Context context;
    LinearLayout container;

    /**
     * The thick argument is the top value of the width bar. For example, thick 20 gives widths
     * from 0 to 20.
     */
    public BordersPanel(Context context, AttributeSet attrs, int thick)
    {
        super(context, attrs);
        this.context = context;

        // The layout is inflated without a parent, so the views are only found here and attached
        // later by addView at the end of the constructor.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.frame_panel, null);

        borderWidthBar=view.findViewById(ViewIds.width_bar);
        opacityBar=view.findViewById(ViewIds.opacity_bar);

        enableSwitch=view.findViewById(ViewIds.enable_switch);
        headerPanel=view.findViewById(ViewIds.header_panel);
        resetPanel=view.findViewById(ViewIds.reset_panel);
        preview=view.findViewById(ViewIds.preview_image);
        title=view.findViewById(ViewIds.title_text);
        title.setText("Borders");
        container=view.findViewById(ViewIds.item_container);

        borderWidthBar.setMax(thick);
        opacityBar.setMax(100);

        borderWidthBar.setOnSeekBarChangeListener(this);
        opacityBar.setOnSeekBarChangeListener(this);
        headerPanel.setOnClickListener(this);
        // A CompoundButton calls this listener on every change of checked state, including
        // setChecked from code. So setDetails and thumbnail taps also call onEnabledChanged when
        // they flip the switch.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                BordersPanel.this.onEnabledChanged(b);
            }
        });

        resetPanel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onResetClicked();
            }
        });

        // The thumbnails go into the container of the inflated layout, which then becomes this
        // panel's single child.
        loadBorders();
        addView(view);
    }

    /**
     * Builds one thumbnail per entry of BORDER_IMAGES in array order. Each thumbnail's tag holds
     * its array index, so the shared click logic can find its file later. Each call adds more
     * views and never clears the earlier ones.
     */
    public void loadBorders()
    {
        for(int i=0;i< AppHelper.BORDER_IMAGES.length;i++)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutIds.frame_item, null);

            // Thumbnails are decoded at 120 by 120 pixels and are not written to Glide's disk
            // cache.
            RequestOptions gl = new RequestOptions();
            gl.override(120,120);
            gl.diskCacheStrategy(DiskCacheStrategy.NONE);

            ImageView iv= view.findViewById(ViewIds.thumbnail_image);
            view.setTag(i);
            Uri uri=Uri.parse("file:///android_asset"+ File.separator+"frames/borders"+File.separator+AppHelper.BORDER_IMAGES[i]);
            Glide.with(context).load(uri).apply(gl).into(iv);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tag was stored as an Integer, and toString with parseInt turns it back
                    // into the index. For example, the third thumbnail has tag 2 and reports
                    // BORDER_IMAGES[2].
                    onBorderSelected(AppHelper.BORDER_IMAGES[Integer.parseInt(view.getTag().toString())]);
                    // This runs after onBorderSelected, so if the switch was off,
                    // onEnabledChanged(true) follows the selection callback.
                    enableSwitch.setChecked(true);
                    opacityBar.setEnabled(true);
                    borderWidthBar.setEnabled(true);
                    resetPanel.setEnabled(true);
                }
            });

            container.addView(view);
        }
    }

    public abstract void onBorderSelected(String img);
    public abstract void onEnabledChanged(boolean en);
    public abstract void onOpacityChanged(int val);
    public abstract void onWidthChanged(int val);
    public abstract void onHeaderClicked();
    public abstract void onResetClicked();

    @Override
    public void onClick(View view)
    {
        if(view.getId()==ViewIds.header_panel)
        {
            onHeaderClicked();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b)
    {
        // Opacity is sent on/off whether or not the user caused the change, so setProgress in
        // setDetails also calls onOpacityChanged. Width is sent only on a user drag.
        if(seekBar.getId()==ViewIds.opacity_bar)
        {
            onOpacityChanged(i);
        }
        else if(seekBar.getId()==ViewIds.width_bar)
        {
            if(b)
            onWidthChanged(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * A null sticker leaves the controls as they are. A hidden sticker disables the controls but
     * keeps their last progress values.
     */
    public void setDetails(Sticker frame)
    {
        if(frame==null)
            return;

        if(frame.isVisible())
        {
            enableSwitch.setChecked(true);
            opacityBar.setEnabled(true);
            borderWidthBar.setEnabled(true);
            resetPanel.setEnabled(true);
            opacityBar.setProgress(frame.getOpacity());
            // The padding is shown on the width bar, and SeekBar clamps any value above thick to
            // its maximum.
            borderWidthBar.setProgress(frame.getPadding());
        }
        else
        {
            enableSwitch.setChecked(false);
            opacityBar.setEnabled(false);
            borderWidthBar.setEnabled(false);
            resetPanel.setEnabled(false);
        }
    }
}
