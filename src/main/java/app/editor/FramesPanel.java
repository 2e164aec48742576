/*
 * An abstract panel for picking and tuning a mask frame. It reuses the shared frame layout, titles
 * it Frames and hides its extra section. It fills the item row with a thumbnail for each bundled
 * mask asset and sends user actions to abstract callbacks. Only opacity can be adjusted here. A
 * tap on a thumbnail or a call to setDetails turns the switch, the opacity bar and the reset
 * control on or off together.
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

public abstract class FramesPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener
{
    SeekBar opacityBar;
    Switch enableSwitch;
    RelativeLayout headerPanel,resetPanel;
    TextView title;
    ImageView preview;
    Context context;
    LinearLayout container,hiddenPanel;
    float level;

    /**
     * Unlike the border and shape panels, this constructor takes no width limit, because only the
     * opacity bar is wired.
     */
    public FramesPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
        this.level=level;

        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.frame_panel, null);

        opacityBar=view.findViewById(ViewIds.opacity_bar);
        enableSwitch=view.findViewById(ViewIds.enable_switch);
        headerPanel=view.findViewById(ViewIds.header_panel);
        resetPanel=view.findViewById(ViewIds.reset_panel);
        title=view.findViewById(ViewIds.title_text);
        title.setText("Frames");
        preview=view.findViewById(ViewIds.preview_image);
        container=view.findViewById(ViewIds.item_container);
        hiddenPanel=view.findViewById(ViewIds.extra_panel);

        // The extra section of the shared layout stays hidden for this panel.
        hiddenPanel.setVisibility(GONE);

        opacityBar.setMax(100);
        opacityBar.setOnSeekBarChangeListener(this);
        headerPanel.setOnClickListener(this);

        // This also fires when setDetails or a thumbnail tap changes the switch from code, so
        // onEnabledChanged can run without a user touch.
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
        loadMasks();
        addView(view);
    }

    /**
     * Adds one thumbnail per entry of MASK_IMAGES, each tagged with its array index. Each call
     * appends to the container without clearing it.
     */
    public void loadMasks()
    {
        for(int i=0;i< AppHelper.MASK_IMAGES.length;i++)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RequestOptions gl = new RequestOptions();
            gl.override(120,120);
            gl.diskCacheStrategy(DiskCacheStrategy.NONE);
            View view = inflater.inflate(LayoutIds.frame_item, null);
            ImageView iv= view.findViewById(ViewIds.thumbnail_image);
            view.setTag(i);
            Uri uri=Uri.parse("file:///android_asset"+ File.separator+"frames/masks"+File.separator+AppHelper.MASK_IMAGES[i]);
            Glide.with(context).load(uri).apply(gl).into(iv);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The Integer tag is turned back into the index that picks the file name, so
                    // the thumbnail at position 0 reports MASK_IMAGES[0].
                    onMaskSelected(AppHelper.MASK_IMAGES[Integer.parseInt(view.getTag().toString())]);
                    // This runs after onMaskSelected and enables only the controls this panel
                    // uses.
                    enableSwitch.setChecked(true);
                    opacityBar.setEnabled(true);
                    resetPanel.setEnabled(true);
                }
            });
            container.addView(view);
        }
    }

    public abstract void onMaskSelected(String img);
    public abstract void onEnabledChanged(boolean en);
    public abstract void onOpacityChanged(int val);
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
        // Only changes made by the user are sent on. So restoring opacity in setDetails through
        // setProgress does not call onOpacityChanged, unlike the border and shape panels.
        if(seekBar.getId()==ViewIds.opacity_bar && b)
        {
            onOpacityChanged(i);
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
     * A null sticker changes nothing. When the sticker is not visible, the controls are disabled
     * but the opacity bar keeps its current value.
     */
    public void setDetails(Sticker frame)
    {
        if(frame==null)
            return;

        if(frame.isVisible())
        {
            enableSwitch.setChecked(true);
            opacityBar.setEnabled(true);
            resetPanel.setEnabled(true);
            opacityBar.setProgress(frame.getOpacity());
        }
        else
        {
            enableSwitch.setChecked(false);
            opacityBar.setEnabled(false);
            resetPanel.setEnabled(false);
        }
    }
}
