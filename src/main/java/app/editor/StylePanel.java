/*
 * An abstract style panel that offers background templates from two sources. The first source is
 * image folders found on app storage under BACKGROUNDS_PATH, and the second is the bundled
 * template assets. The constructor first scans the folders into the folders list, then builds one
 * strip with those folders first and the bundled templates after them. Tapping a bundled template
 * reports its asset index, while tapping a folder fills a second strip with that folder's images.
 * Tapping one of those images reports its file path. The tabs, color preview, opacity bar and blur
 * switch send their events to abstract callbacks.
 */
package app.editor;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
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
import com.zalrovik.quotesonmypic.belnotix.classes.LayerData;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteItem;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteSet;

import app.assets.AppHelper;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;
import java.util.ArrayList;

public abstract  class StylePanel extends RelativeLayout implements View.OnClickListener
{
    LinearLayout templateContainer;
    LinearLayout templateTextContainer;
    LinearLayout hiddenPanel;
    TextView colorPreview;
    SeekBar opacityBar;
    Switch blurSwitch;
    RelativeLayout templatesTab,gradientTab,savedTab,hideTab;

    Context context;
    /**
     * Holds only folders that contained at least one entry, in scan order. loadTemplates and
     * setFolderTemplatesList both index into it.
     */
    ArrayList<QuoteSet> folders;
    /**
     * This base path is set in the constructor before the scan, because getSdcardFolders builds
     * every path from it.
     */
    String rootPath = "";

    public StylePanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        rootPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        getSdcardFolders();

        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.style_panel, null);

        // The field names and view ids differ. The click handler dispatches by id, so color_tab
        // leads to onTemplatesTabClicked, font_tab to onGradientTabClicked, and size_tab to
        // onSavedTabClicked.
        templatesTab=view.findViewById(ViewIds.color_tab);
        gradientTab=view.findViewById(ViewIds.font_tab);
        savedTab=view.findViewById(ViewIds.size_tab);
        hideTab=view.findViewById(ViewIds.align_tab);

        templateContainer=view.findViewById(ViewIds.template_container);
        templateTextContainer=view.findViewById(ViewIds.template_text_container);
        hiddenPanel=view.findViewById(ViewIds.hidden_panel);
        colorPreview=view.findViewById(ViewIds.color_preview);
        // The view with id size_bar serves as the opacity bar, and the one with id shadow_switch
        // serves as the blur switch.
        opacityBar=view.findViewById(ViewIds.size_bar);
        blurSwitch=view.findViewById(ViewIds.shadow_switch);

        // The opacity reported to onOpacityChanged ranges from 0 to 100.
        opacityBar.setMax(100);

        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The fromUser flag is ignored, so a setProgress call from code also reaches
                // onOpacityChanged.
                StylePanel.this.onOpacityChanged(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // The listener also runs when setDetails calls setChecked with a different value.
        blurSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                StylePanel.this.onBlurChanged(b);
            }
        });

        templatesTab.setOnClickListener(this);
        gradientTab.setOnClickListener(this);
        savedTab.setOnClickListener(this);
        colorPreview.setOnClickListener(this);
        hideTab.setOnClickListener(this);


        // loadTemplates must run after getSdcardFolders, because the number and order of its
        // thumbnails depend on the folders list.
        loadTemplates();
        addView(view);

    }

    /**
     * Rebuilds folders from scratch. Each entry under the backgrounds directory becomes a QuoteSet
     * labelled with the entry's name, and its items are the absolute paths of the files inside it.
     * If the base directory cannot be listed, folders stays empty.
     */
    public void getSdcardFolders()
    {
        folders = new ArrayList<>();

        File storagePath = new File(rootPath+AppHelper.BACKGROUNDS_PATH);
        File[] directors = storagePath.listFiles();

        if(directors !=null)
        {
            for (int i = 0; i < directors.length; i++)
            {
                QuoteSet set = new QuoteSet();
                // The order is the position in the raw listing, taken before empty folders are
                // dropped. For example, an empty first folder and a second folder with files give
                // one set with order 1.
                set.setOrder(i);
                set.setLabel(directors[i].getName());

                String folderPath=rootPath + AppHelper.BACKGROUNDS_PATH + File.separator + directors[i].getName() + File.separator;

                File fd = new File(folderPath);
                File[] files = fd.listFiles();

                ArrayList<QuoteItem> filesList = new ArrayList<>();

                // listFiles() returns null when the entry is not a directory
                for (int j=0; files != null && j < files.length; j++)
                {
                    QuoteItem quote=new QuoteItem();
                    quote.setIndex(j);
                    quote.setName((files[j].getAbsolutePath()));
                    filesList.add(quote);
                }

                set.setItems(filesList);

                // Folders with no files are left out, so every stored set has at least one item
                // for loadTemplates to show.
                if(filesList.size()>0)
                {
                    folders.add(set);
                }
            }
        }
    }

    public void loadTemplates()
    {
        // The strip holds folders plus bundled templates. For example, with 2 folders and 5
        // templates, i runs from 0 to 6: positions 0 and 1 are folders, and 2 to 6 map to
        // TEMPLATE_IMAGES 0 to 4.
        for(int i=0;i< AppHelper.TEMPLATE_IMAGES.length + folders.size() ;i++)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            com.bumptech.glide.request.RequestOptions gl = new com.bumptech.glide.request.RequestOptions();
            gl.override(120,120);
            gl.diskCacheStrategy(DiskCacheStrategy.NONE);
            View view = null;

            // Indices below folders.size() belong to the saved folders; bundled templates follow them
            if(folders.size()<=0 || i>folders.size()-1)
            {
                view = inflater.inflate(LayoutIds.template_item, null);
                ImageView iv= view.findViewById(ViewIds.thumbnail_image);
                view.setTag(i);
                // Subtracting folders.size() turns the strip position into the asset index, so
                // with 2 folders, position 4 loads TEMPLATE_IMAGES[2].
                Uri uri=Uri.parse("file:///android_asset"+ File.separator+"templates"+File.separator+AppHelper.TEMPLATE_IMAGES[i-folders.size()]);
                Glide.with(context).load(uri).apply(gl).into(iv);

                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tag holds the strip position. folders.size() is read again at click
                        // time, so the list must still hold the same number of folders as when the
                        // strip was built to give the right template index.
                        onFolderSelected(Integer.parseInt(view.getTag().toString())-folders.size());
                    }
                });

            }
            else
            {
                // A saved folder shows its first image, and a tap lists the folder's images.
                view = inflater.inflate(LayoutIds.template_item, null);
                ImageView iv= view.findViewById(ViewIds.thumbnail_image);
                view.setTag(i);
                // get(0) is safe here, because getSdcardFolders keeps only folders with at least
                // one item.
                Glide.with(context).load(Uri.fromFile(new File(folders.get(i).getItems().get(0).getName()))).apply(gl).into(iv);

                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // For folder thumbnails, the strip position is also the index into
                        // folders.
                        setFolderTemplatesList(Integer.parseInt(view.getTag().toString()));
                    }
                });
            }

            if(view != null)
            {
                templateContainer.addView(view);
            }
        }

    }

    @Override
    public void onClick(View view)
    {
        if(view.getId()==ViewIds.color_tab)
        {
            onTemplatesTabClicked();
        }
        else if(view.getId()==ViewIds.font_tab)
        {
            onGradientTabClicked();
        }
        else if(view.getId()==ViewIds.size_tab)
        {
            onSavedTabClicked();
        }
        else if(view.getId()==ViewIds.color_preview)
        {
            onColorClicked();
        }
        else if(view.getId()==ViewIds.align_tab)
        {
            // The id align_tab only hides the hidden panel and calls no callback.
            hiddenPanel.setVisibility(GONE);
        }
    }

    public abstract void onTemplatesTabClicked();
    public abstract void onSavedTabClicked();
    public abstract void onGradientTabClicked();
    public abstract void onOpacityChanged(int opacity);
    public abstract void onColorClicked();
    public abstract void onFolderSelected(int pos);
    public abstract void onBlurChanged(boolean blur);
    public abstract void onTemplateSelected(String file);

    /**
     * A null layer leaves the controls unchanged. setChecked here can trigger onBlurChanged.
     */
    public void setDetails(LayerData layer)
    {
        if(layer!=null)
        {
            colorPreview.setBackgroundColor(layer.getOverlayColor());
            blurSwitch.setChecked(layer.isBlur());
        }
    }

    /**
     * Replaces the contents of the second strip with one thumbnail per file in the folder at pos,
     * so pos must be a valid index into folders. Each thumbnail is tagged with its item index.
     */
    public void setFolderTemplatesList(int pos)
    {
        templateTextContainer.removeAllViews();

        com.bumptech.glide.request.RequestOptions gl = new com.bumptech.glide.request.RequestOptions();
        gl.override(120,120);
        gl.diskCacheStrategy(DiskCacheStrategy.NONE);

        for(int i=0;i<folders.get(pos).getItems().size();i++)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(LayoutIds.template_item, null);
            ImageView iv = v.findViewById(ViewIds.thumbnail_image);
            Uri uri= Uri.fromFile(new File(folders.get(pos)
                    .getItems().get(i).getName()));
            Glide.with(context).load(uri).apply(gl).into(iv);

            v.setTag(i);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The lookup happens at click time and reports the absolute file path stored
                    // for that item.
                    onTemplateSelected(folders.get(pos)
                            .getItems().get(Integer.parseInt(view.getTag().toString()))
                            .getName());
                }
            });

            templateTextContainer.addView(v);
        }
    }
}
