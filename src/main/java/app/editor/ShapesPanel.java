/*
 * An abstract panel for choosing a shape overlay and setting its opacity and width. It inflates
 * the shared frame layout and fills the item row with a thumbnail for each bundled shape asset. It
 * sends taps, switch changes and slider moves to abstract callbacks for a subclass. A thumbnail
 * tap selects the shape and enables all controls. setDetails sets the controls from an existing
 * Sticker.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import app.assets.AppHelper;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;

public abstract class ShapesPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener
{
    SeekBar opacityBar,widthBar;
    Switch enableSwitch;
    RelativeLayout headerPanel,resetPanel;
    ImageView preview;
    Context context;
    LinearLayout container;

    /**
     * The thick argument sets the largest width the width bar offers. For example, thick 30 allows
     * 0 to 30.
     */
    public ShapesPanel(Context context, AttributeSet attrs, int thick)
    {
        super(context, attrs);
        this.context = context;

        // The layout is inflated without a parent. It is attached as this panel's child only after
        // the thumbnails are loaded.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.frame_panel, null);

        widthBar =view.findViewById(ViewIds.width_bar);
        opacityBar=view.findViewById(ViewIds.opacity_bar);
        enableSwitch=view.findViewById(ViewIds.enable_switch);
        headerPanel=view.findViewById(ViewIds.header_panel);
        resetPanel=view.findViewById(ViewIds.reset_panel);
        preview=view.findViewById(ViewIds.preview_image);
        container=view.findViewById(ViewIds.item_container);

        widthBar.setMax(thick);
        opacityBar.setMax(100);

        widthBar.setOnSeekBarChangeListener(this);
        opacityBar.setOnSeekBarChangeListener(this);
        headerPanel.setOnClickListener(this);
        // Because setChecked from code also triggers this listener on a state change, thumbnail
        // taps and setDetails can call onEnabledChanged too.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                onEnabledChanged(b);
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

        loadShapes();
        addView(view);
    }

    /**
     * Adds one thumbnail per SHAPE_IMAGES entry and stores its index as the view tag. Repeated
     * calls append duplicates, because the container is never cleared.
     */
    public void loadShapes()
    {
        for(int i=0;i< AppHelper.SHAPE_IMAGES.length;i++)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RequestOptions gl = new RequestOptions();
            gl.override(120,120);
            gl.diskCacheStrategy(DiskCacheStrategy.NONE);

            View view = inflater.inflate(LayoutIds.frame_item, null);
            ImageView iv= view.findViewById(ViewIds.thumbnail_image);
            view.setTag(i);
            Uri uri=Uri.parse("file:///android_asset"+ File.separator+"frames/shapes"+File.separator+AppHelper.SHAPE_IMAGES[i]);
            Glide.with(context).load(uri).apply(gl).into(iv);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tag is parsed back to the index, so a tap on the second thumbnail, tag
                    // 1, reports SHAPE_IMAGES[1]. The enabling steps run after the selection
                    // callback.
                    onShapeSelected(AppHelper.SHAPE_IMAGES[Integer.parseInt(view.getTag().toString())]);
                    enableSwitch.setChecked(true);
                    opacityBar.setEnabled(true);
                    widthBar.setEnabled(true);
                    resetPanel.setEnabled(true);
                }
            });
            container.addView(view);
        }
    }

    public abstract void onShapeSelected(String img);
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
       // Opacity is sent on for every change, including setProgress from setDetails. Width is sent
       // only when the user drags, so restoring the padding does not call onWidthChanged.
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
     * A null shape is ignored. A hidden shape disables the controls without resetting their
     * progress.
     */
    public void setDetails(Sticker shape)
    {
        if(shape==null)
        return;

        if(shape.isVisible())
        {
            enableSwitch.setChecked(true);
            opacityBar.setEnabled(true);
            widthBar.setEnabled(true);
            resetPanel.setEnabled(true);
            opacityBar.setProgress(shape.getOpacity());
            // The shape's padding drives the width bar. Values above the thick limit are clamped
            // to the bar's maximum.
            widthBar.setProgress(shape.getPadding());
        }
        else
        {
            enableSwitch.setChecked(false);
            opacityBar.setEnabled(false);
            widthBar.setEnabled(false);
            resetPanel.setEnabled(false);
        }
    }
}
