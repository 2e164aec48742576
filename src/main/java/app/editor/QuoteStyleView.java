/*
 * Builds a tabbed style panel for one canvas text element and forwards every control change to
 * abstract hooks that a subclass implements to change the element. The constructor inflates the
 * panel layout, finds its controls, attaches this object as their listener, copies the element's
 * values into the controls with setDetails, and fills the font and color lists. Clicks, seek bar
 * changes and switch toggles are routed by view ID to the abstract methods. A long press on a move
 * or text-size control sets pendingAction and starts a RepeatAction chain on the Handler, which
 * keeps reposting itself until onTouch clears pendingAction on release or cancel. Fonts come from
 * bundled assets plus folders scanned under the app's external Downloads directory, and
 * getSdcardFontFolders must fill fontFolders before populateFonts reads it.
 */
package app.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.assets.AppHelper;
import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteItem;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteSet;

import java.io.File;
import java.util.ArrayList;

/**
 * One instance listens to every seek bar, button and long press, so each callback tells its source
 * apart by view ID.
 */
public abstract class QuoteStyleView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Holds one QuoteSet per subfolder that has at least one entry, and is rebuilt by
	 * getSdcardFontFolders. Positions in this list are the tags of the folder entries in
	 * populateFonts and the folderIndex given to setFolderFontsList.
	 */
	ArrayList<QuoteSet> fontFolders;
	/**
	 * Milliseconds between repeated text-size steps while a size icon is held: at 50 this gives at
	 * most 20 steps a second, plus the time each step takes.
	 */
	int textSizeDelay = 50;
	/**
	 * Milliseconds between repeated moves while a move button is held: at 20 this gives at most 50
	 * moves a second.
	 */
	int moveDelay = 20;
	/**
	 * Names the action RepeatAction repeats; any value it does not match, the empty string
	 * included, ends the chain because run then posts nothing.
	 */
	String pendingAction = "";
	Context context;
	String filesPath;
	SeekBar textSizeSeek;
	SeekBar rotationSeek;
	SeekBar lineSpacingSeek;
	SeekBar shadowWidthSeek;
	SeekBar shadowXSeek;
	SeekBar shadowYSeek;
	SeekBar strokeSeek;
	/**
	 * Created in the constructor, so RepeatAction runs on the looper of the thread that builds the
	 * view.
	 */
	Handler handler;
	CanvasElement details;
	RelativeLayout clearButton;
	RelativeLayout opacityButton;
	RelativeLayout shadowButton;
	RelativeLayout strokeButton;
	RelativeLayout alignButton;
	RelativeLayout moveLeftButton;
	RelativeLayout moveTopButton;
	RelativeLayout moveRightButton;
	RelativeLayout moveBottomButton;
	RelativeLayout spacingButton;
	RelativeLayout fontPickerButton;
	RelativeLayout hideButton;
	LinearLayout panelContainer;
	RelativeLayout offsetButton;
	TextView outlineColorView;
	RelativeLayout tab0Button;
	RelativeLayout tab1Button;
	RelativeLayout tab2Button;
	RelativeLayout tab3Button;
	View tab0Indicator;
	View tab1Indicator;
	View tab2Indicator;
	View tab3Indicator;
	TextView tab0Label;
	TextView tab1Label;
	TextView tab2Label;
	TextView tab3Label;
	Switch outlineSwitch;
	Switch shadowSwitch;
	Switch strokeSwitch;
	TextView shadowColorView;
	TextView strokeColorView;
	RelativeLayout tab0Panel;
	RelativeLayout tab1Panel;
	RelativeLayout tab2Panel;
	RelativeLayout tab3Panel;
	LinearLayout fontListContainer;
	LinearLayout colorListContainer;
	LinearLayout fontPickerToggle;
	ImageView textSizeUpIcon;
	ImageView textSizeDownIcon;
	LinearLayout folderFontContainer;
	
	public QuoteStyleView(Context context, AttributeSet attrs, CanvasElement details) {
		super(context, attrs);
		
		this.context = context;
		// filesPath must be set before getSdcardFontFolders builds paths from it, and fontFolders
		// must exist before populateFonts runs further down.
		filesPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		getSdcardFontFolders();
		this.details = details;
		
		handler = new Handler();

		// create the actual view with controls
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's root layout attributes are not applied; the
		// view is added to this layout only at the end of the constructor.
		View v = inflater.inflate(LayoutIds.style_panel, null);
		
		// link the seekbars
		textSizeSeek = (SeekBar) v.findViewById(ViewIds.alpha_seek);
		rotationSeek = (SeekBar) v.findViewById(ViewIds.rotation_seek);
		lineSpacingSeek = (SeekBar) v.findViewById(ViewIds.radius_seek);
		shadowWidthSeek = (SeekBar) v.findViewById(ViewIds.shadow_red_seek);
		shadowXSeek = (SeekBar) v.findViewById(ViewIds.shadow_green_seek);
		shadowYSeek = (SeekBar) v.findViewById(ViewIds.shadow_blue_seek);
		strokeSeek = (SeekBar) v.findViewById(ViewIds.stroke_seek);

		outlineColorView = (TextView) v.findViewById(ViewIds.outline_color);
		
		tab0Label = (TextView) v.findViewById(ViewIds.tab0_label);
		tab1Label = (TextView) v.findViewById(ViewIds.tab1_label);
		tab2Label = (TextView) v.findViewById(ViewIds.tab2_label);
		tab3Label = (TextView) v.findViewById(ViewIds.tab3_label);
		shadowColorView = (TextView) v.findViewById(ViewIds.shadow_color);
		strokeColorView = (TextView) v.findViewById(ViewIds.stroke_color);
		
		outlineSwitch = (Switch) v.findViewById(ViewIds.outline_switch);
		shadowSwitch = (Switch) v.findViewById(ViewIds.shadow_switch);
		strokeSwitch = (Switch) v.findViewById(ViewIds.stroke_switch);
        
		offsetButton = (RelativeLayout) v.findViewById(ViewIds.offset_button);
		tab1Panel = (RelativeLayout) v.findViewById(ViewIds.tab1_panel);
		tab0Panel = (RelativeLayout) v.findViewById(ViewIds.tab0_panel);
		tab2Panel = (RelativeLayout) v.findViewById(ViewIds.tab2_panel);
		tab3Panel = (RelativeLayout) v.findViewById(ViewIds.tab3_panel);
		
		opacityButton = (RelativeLayout) v.findViewById(ViewIds.opacity_button);
		shadowButton = (RelativeLayout) v.findViewById(ViewIds.shadow_button);
		strokeButton = (RelativeLayout) v.findViewById(ViewIds.stroke_button);
		alignButton = (RelativeLayout) v.findViewById(ViewIds.align_button);
		clearButton = (RelativeLayout) v.findViewById(ViewIds.clear_button);
		tab0Button = (RelativeLayout) v.findViewById(ViewIds.tab0_button);
		tab1Button = (RelativeLayout) v.findViewById(ViewIds.tab1_button);
		tab2Button = (RelativeLayout) v.findViewById(ViewIds.tab2_button);
		tab3Button = (RelativeLayout) v.findViewById(ViewIds.tab3_button);
		moveLeftButton = (RelativeLayout) v.findViewById(ViewIds.move_left_button);
		moveTopButton = (RelativeLayout) v.findViewById(ViewIds.move_top_button);
		moveRightButton = (RelativeLayout) v.findViewById(ViewIds.move_right_button);
		moveBottomButton = (RelativeLayout) v.findViewById(ViewIds.move_bottom_button);
		fontPickerButton = (RelativeLayout) v.findViewById(ViewIds.font_picker_button);
		spacingButton = (RelativeLayout) v.findViewById(ViewIds.spacing_button);
		hideButton = (RelativeLayout) v.findViewById(ViewIds.hide_button);
		fontPickerToggle = (LinearLayout) v.findViewById(ViewIds.font_picker_toggle);
		fontListContainer = (LinearLayout) v.findViewById(ViewIds.font_list);
		colorListContainer = (LinearLayout) v.findViewById(ViewIds.color_list);
		panelContainer = (LinearLayout) v.findViewById(ViewIds.panel_container);
		folderFontContainer = (LinearLayout) v.findViewById(ViewIds.folder_font_list);
		
		tab0Indicator = (View) v.findViewById(ViewIds.tab0_indicator);
		tab1Indicator = (View) v.findViewById(ViewIds.tab1_indicator);
		tab2Indicator = (View) v.findViewById(ViewIds.tab2_indicator);
		tab3Indicator = (View) v.findViewById(ViewIds.tab3_indicator);

		textSizeUpIcon = (ImageView) v.findViewById(ViewIds.text_size_up);
		textSizeDownIcon = (ImageView) v.findViewById(ViewIds.text_size_down);
		
		// SET MAX VALUES FOR SEEKBARS
		textSizeSeek.setMax(200);
		rotationSeek.setMax(360);
		lineSpacingSeek.setMax(500);
		shadowWidthSeek.setMax(25);
		shadowXSeek.setMax(25);
		shadowYSeek.setMax(25);
		strokeSeek.setMax(14);
		
		// SET ON CHANGE LISTENERS
		shadowWidthSeek.setOnSeekBarChangeListener(this);
		shadowXSeek.setOnSeekBarChangeListener(this);
		shadowYSeek.setOnSeekBarChangeListener(this);
		textSizeSeek.setOnSeekBarChangeListener(this);
		rotationSeek.setOnSeekBarChangeListener(this);
		lineSpacingSeek.setOnSeekBarChangeListener(this);
		strokeSeek.setOnSeekBarChangeListener(this);
		
		//add click handlers
		offsetButton.setOnClickListener(this);
		opacityButton.setOnClickListener(this);
		shadowButton.setOnClickListener(this);
		strokeButton.setOnClickListener(this);
		alignButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		outlineColorView.setOnClickListener(this);
		tab0Button.setOnClickListener(this);
		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		tab3Button.setOnClickListener(this);
		shadowColorView.setOnClickListener(this);
		strokeColorView.setOnClickListener(this);
		moveLeftButton.setOnClickListener(this);
		moveTopButton.setOnClickListener(this);
		moveRightButton.setOnClickListener(this);
		moveBottomButton.setOnClickListener(this);
		spacingButton.setOnClickListener(this);
		fontPickerButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		fontPickerToggle.setOnClickListener(this);
		textSizeUpIcon.setOnClickListener(this);
		textSizeDownIcon.setOnClickListener(this);
		
		// add long click handlers
		moveLeftButton.setOnLongClickListener(this);
		moveTopButton.setOnLongClickListener(this);
		moveRightButton.setOnLongClickListener(this);
		moveBottomButton.setOnLongClickListener(this);
		
		textSizeUpIcon.setOnLongClickListener(this);
		textSizeDownIcon.setOnLongClickListener(this);

		// add touch handlers
		moveLeftButton.setOnTouchListener(this);
		moveRightButton.setOnTouchListener(this);
		moveTopButton.setOnTouchListener(this);
		moveBottomButton.setOnTouchListener(this);
		
		textSizeUpIcon.setOnTouchListener(this);
		textSizeDownIcon.setOnTouchListener(this);
		
		// add on/off toggles for outline/shadow/stroke
		outlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setOutlineEnabled(isChecked);
            }
		});
		
		shadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setShadowEnabled(isChecked);
            }
		});
		
		strokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	setStrokeEnabled(isChecked);
            }
		});
		
		// Must come after all lookups and listeners above; populateFonts depends on fontFolders
		// having been filled at the start of the constructor.
		setDetails(details);
		populateFonts();
		populateColors();
		
		// finally add the control view
		this.addView(v);
	}
	
	/**
	 * The font list is cleared before it is rebuilt, because populateFonts only appends and would
	 * otherwise duplicate every entry.
	 */
	public void refreshFonts(){
		getSdcardFontFolders();
		fontListContainer.removeAllViews();
		populateFonts();
		fontListContainer.invalidate();
	}

	/**
	 * Adds one swatch per palette entry; the tag stores the palette index, and a click parses the
	 * tag back to look up the same color string. Entries are appended to whatever the container
	 * already holds.
	 */
	public void populateColors()
	{
		for (int i=0; i<AppHelper.COLOR_PALETTE.length;i++)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View v = inflater.inflate(LayoutIds.color_item, null);
			ImageView colorView = (ImageView) v.findViewById(ViewIds.color_preview);
			
			v.setTag(i);
			
			ShapeDrawable shape = new ShapeDrawable();
			// Gives the drawable a 40 by 40 pixel size; its default rectangle is filled with the
			// palette color.
			shape.setIntrinsicHeight(40);
			shape.setIntrinsicWidth(40);
			shape.getPaint().setColor(Color.parseColor(AppHelper.COLOR_PALETTE[i]));
			colorView.setImageDrawable(shape);
			
			v.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					applyColor(Color.parseColor(AppHelper.COLOR_PALETTE[Integer.parseInt(v.getTag().toString())]));
				}
				
			});
			
			colorListContainer.addView(v);
		}
	}
	
	/**
	 * The list holds the folder entries first, then one entry per FONT_FILES item. With 2 folders
	 * and 5 font files, i runs 0 to 6: i 0 and 1 get folder tags 0 and 1, and i 2 to 6 get font
	 * tags 0 to 4. Font tag 0 shows the default typeface, tag 1 the default bold, and higher tags
	 * load "fonts/" plus FONT_FILES[tag] from assets.
	 */
	public void populateFonts(){
		for (int i=0; i<AppHelper.FONT_FILES.length+fontFolders.size();i++){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View v = null;
			int tag = i;
			
			// the first entries belong to the sdcard font folders: each shows its first font, and
			// a tap lists the folder's fonts
			if (fontFolders.size() > 0 && i <= fontFolders.size()-1){
				v = inflater.inflate(LayoutIds.font_item, null);
				TextView tv = (TextView) v.findViewById(ViewIds.font_preview);
				// The preview uses the folder's first file; getSdcardFontFolders keeps only
				// folders with at least one item, so get(0) exists.
				tv.setTypeface(Typeface.createFromFile(new File(fontFolders.get(i).getItems().get(0).getName())));
				v.setTag(tag);
				v.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setFolderFontsList(Integer.parseInt(v.getTag().toString()));
					}
				});
			}
			else{
				
				// Subtracting the folder count turns the list position back into a FONT_FILES
				// index.
				if (fontFolders.size() > 0)
					tag = i-fontFolders.size();
				
				v = inflater.inflate(LayoutIds.font_item, null);
				TextView tv = (TextView) v.findViewById(ViewIds.font_preview);
				
				v.setTag(tag);
				
				if (tag == 0)
					tv.setTypeface(Typeface.DEFAULT);
				else if (tag == 1)
					tv.setTypeface(Typeface.DEFAULT_BOLD);
				else
					tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + AppHelper.FONT_FILES[tag]));
				
				v.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						
						// The tag is read back from the clicked view, so the click picks the same
						// typeface rule the preview used.
						int tag = Integer.parseInt(v.getTag().toString());
						//create typeface here
						Typeface tf;
						
						if (tag == 0)
							tf = Typeface.DEFAULT;
						else if (tag == 1)
							tf = Typeface.DEFAULT_BOLD;
						else
							tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + AppHelper.FONT_FILES[tag]);
						
						// applyFont gets the FONT_FILES index, not the list position.
						applyFont(tf,tag);
					}				
				});
			}
			
			if (v != null)
				fontListContainer.addView(v);
		}
	}
	
	/**
	 * Replaces fontFolders with a new list on each call. listFiles returns null when the path is
	 * not a readable directory, which leaves the list empty. Every entry inside a subfolder
	 * becomes a QuoteItem, whatever its type.
	 */
	public void getSdcardFontFolders(){
		fontFolders = new ArrayList<>();
		File folders = new File (filesPath + AppHelper.FONTS_PATH);
		File[] listOfFolders = folders.listFiles();

		if (listOfFolders != null) {
			for (int i = 0; i < listOfFolders.length; i++){
				QuoteSet f = new QuoteSet();
				
				// The order is the position in listOfFolders, taken before any skipping, so if
				// entry 1 is skipped the kept folders get orders 0 and 2.
				f.setOrder(i);				
				f.setLabel(listOfFolders[i].getName());
				
				File files = new File (filesPath + AppHelper.FONTS_PATH + File.separator + listOfFolders[i].getName() + File.separator);
				File[] listOfFiles = files.listFiles();
				// Entries that are not readable directories give null here and are skipped.
				if (listOfFiles == null)
					continue;
	
				ArrayList<QuoteItem> items = new ArrayList<>();
				
				for (int z = 0; z < listOfFiles.length; z++){
					QuoteItem s = new QuoteItem();
					
					s.setIndex(z);
					// The absolute path is stored as the item name; setFolderFontsList loads the
					// typeface from it and passes it on to applyFolderFont.
					s.setName(listOfFiles[z].getAbsolutePath());
					
					items.add(s);
				}
				
				f.setItems(items);
				
				// Empty folders are dropped, which keeps the get(0) in populateFonts in range.
				if (items.size() > 0)
					fontFolders.add(f);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each control maps to one hook; the style buttons pass fixed indexes 3, 1 and 5 to
		// selectStyle.
		if (v.getId() == ViewIds.offset_button)
			openOffsetPicker();
		else if (v.getId() == ViewIds.opacity_button)
			selectStyle(3);
		else if (v.getId() == ViewIds.shadow_button)
			selectStyle(1);
		else if (v.getId() == ViewIds.stroke_button)
			selectStyle(5);
		else if (v.getId() == ViewIds.align_button)
			resetAlignment();
		else if (v.getId() == ViewIds.clear_button)
			clearText();
		else if (v.getId() == ViewIds.outline_color)
			editQuoteText();
		else if (v.getId() == ViewIds.tab0_button)
			selectTab(0);
		else if (v.getId() == ViewIds.tab1_button)
			selectTab(1);
		else if (v.getId() == ViewIds.tab2_button)
			selectTab(2);
		else if (v.getId() == ViewIds.tab3_button)
			selectTab(3);
		else if (v.getId() == ViewIds.shadow_color)
			openShadowColor();
		else if (v.getId() == ViewIds.stroke_color)
			openStrokeColor();
		else if (v.getId() == ViewIds.move_left_button)
			moveLeft();
		else if (v.getId() == ViewIds.move_top_button)
			moveTop();
		else if (v.getId() == ViewIds.move_right_button)
			moveRight();
		else if (v.getId() == ViewIds.move_bottom_button)
			moveBottom();
		else if (v.getId() == ViewIds.font_picker_button)
			openFontPicker();
		else if (v.getId() == ViewIds.spacing_button)
			toggleSpacing();
		else if (v.getId() == ViewIds.font_picker_toggle)
			openFontList();
		else if (v.getId() == ViewIds.text_size_up)
			increaseTextSize();
		else if (v.getId() == ViewIds.text_size_down)
			decreaseTextSize();
		else if (v.getId() == ViewIds.hide_button)
		{
			// Nothing in this class shows the panel container again after hiding it.
			panelContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The action name is set before the post, and the first step runs as soon as the Handler
		// processes the post; later steps follow after the delay.
		if (v.getId() == ViewIds.move_left_button){
			pendingAction = "moveleft";
			handler.post(new RepeatAction());
		}
		else if (v.getId() == ViewIds.move_top_button){
			pendingAction = "movetop";
			handler.post(new RepeatAction());
		}
		else if (v.getId() == ViewIds.move_right_button){
			pendingAction = "moveright";
			handler.post(new RepeatAction());
		}
		else if (v.getId() == ViewIds.move_bottom_button){
			pendingAction = "movebottom";
			handler.post(new RepeatAction());
		}
		else if (v.getId() == ViewIds.text_size_up){
			pendingAction = "textsizeincrease";
			handler.post(new RepeatAction());
		}
		else if (v.getId() == ViewIds.text_size_down){
			pendingAction = "textsizedecrease";
			handler.post(new RepeatAction());
		}

		// The long press is consumed, so the release fires no extra click and step.
		return true;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This fires both for user drags and for setProgress calls that change the value.
		if (seekBar.getId() == ViewIds.alpha_seek)
			applyTextSize(progress);
		else if (seekBar.getId() == ViewIds.rotation_seek)
			setRotationDegrees(progress);
		else if (seekBar.getId() == ViewIds.radius_seek)
			setLineSpacing(progress);
		else if (seekBar.getId() == ViewIds.shadow_red_seek){
			// Progress 0 is ignored, so the last nonzero width stays in effect.
			if (progress > 0) //THE MINIMUM MUST BE 1
				setShadowWidth(progress);
		}
		else if (seekBar.getId() == ViewIds.shadow_green_seek)
			setShadowX(progress);
		else if (seekBar.getId() == ViewIds.shadow_blue_seek)
			setShadowY(progress);
		else if (seekBar.getId() == ViewIds.stroke_seek){
			// Only drags reach setStrokeWidth; setDetails instead fixes the element's stroke width
			// directly.
			if (fromUser)
				setStrokeWidth(progress);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * All panels are hidden and all labels set to inactive before one tab is made active; an index
	 * outside 0 to 3 leaves every tab hidden. Panels become INVISIBLE and keep their space, while
	 * indicators become GONE.
	 */
	public void selectTab(int tab){
		tab0Panel.setVisibility(View.INVISIBLE);
		tab1Panel.setVisibility(View.INVISIBLE);
		tab2Panel.setVisibility(View.INVISIBLE);
		tab3Panel.setVisibility(View.INVISIBLE);
		
		tab0Indicator.setVisibility(View.GONE);
		tab1Indicator.setVisibility(View.GONE);
		tab2Indicator.setVisibility(View.GONE);
		tab3Indicator.setVisibility(View.GONE);

		tab0Label.setTextColor(getResources().getColor(ColorRes.tab_inactive));
		tab1Label.setTextColor(getResources().getColor(ColorRes.tab_inactive));
		tab2Label.setTextColor(getResources().getColor(ColorRes.tab_inactive));
		tab3Label.setTextColor(getResources().getColor(ColorRes.tab_inactive));

		if (tab == 0){
			tab0Label.setTextColor(getResources().getColor(ColorRes.tab_active));
			tab0Indicator.setVisibility(View.VISIBLE);
			tab0Panel.setVisibility(View.VISIBLE);
		}
		else if (tab == 1){
			tab1Label.setTextColor(getResources().getColor(ColorRes.tab_active));
			tab1Indicator.setVisibility(View.VISIBLE);
			tab1Panel.setVisibility(View.VISIBLE);
		}
		else if (tab == 2){
			tab2Label.setTextColor(getResources().getColor(ColorRes.tab_active));
			tab2Indicator.setVisibility(View.VISIBLE);
			tab2Panel.setVisibility(View.VISIBLE);
		}
		else if (tab == 3){
			tab3Label.setTextColor(getResources().getColor(ColorRes.tab_active));
			tab3Indicator.setVisibility(View.VISIBLE);
			tab3Panel.setVisibility(View.VISIBLE);
		}
	}
	
	/*** SET ALL VALUES AND CONTROL COLORS ***/
	
	public void setDetails(CanvasElement s)
	{
		// A null argument leaves the controls and details unchanged.
		if (s != null)
		{
			details = s;
			
			textSizeSeek.setProgress(s.getTextSize());
			// The cast drops the fraction, so a rotation of 45.8 shows as 45.
			rotationSeek.setProgress((int) s.getRotation());
			lineSpacingSeek.setProgress(s.getLineSpacing());

			if (s.isBackgroundEnabled())
			{
				// setChecked calls setOutlineEnabled through the listener only when the switch
				// state changes.
				outlineSwitch.setChecked(true);
				
				outlineColorView.setVisibility(View.VISIBLE);
				outlineColorView.setBackgroundColor(s.getBackgroundColor());
			}
			else
			{
				outlineSwitch.setChecked(false);
				
				outlineColorView.setVisibility(View.INVISIBLE);
			}

			if (s.isStrokeEnabled())
			{
				strokeSwitch.setChecked(s.isStrokeEnabled());
				
				strokeColorView.setVisibility(View.VISIBLE);
				
				strokeColorView.setBackgroundColor(s.getStrokeColor());
				
				strokeSeek.setEnabled(true);
				if (s.getStrokeWidth() < 1)
					s.setStrokeWidth(1); //set minimum
				strokeSeek.setProgress(s.getStrokeWidth());
			}
			else
			{
				// The swatch color is set even though the swatch is hidden in this branch.
				strokeColorView.setBackgroundColor(s.getStrokeColor());
				strokeSwitch.setChecked(s.isStrokeEnabled());
				
				strokeColorView.setVisibility(View.INVISIBLE);
				
				strokeSeek.setEnabled(false);
			}

			if (s.isShadowEnabled())
			{
				shadowSwitch.setChecked(s.isShadowEnabled());
				
				shadowColorView.setVisibility(View.VISIBLE);
				
				shadowColorView.setBackgroundColor(s.getShadowColor());
				
				shadowWidthSeek.setEnabled(true);
				shadowXSeek.setEnabled(true);
				shadowYSeek.setEnabled(true);
				
				// The casts truncate, so a shadow X of 2.7 shows as 2, and when a bar's value
				// changes, onProgressChanged passes the truncated value back to setShadowX; a
				// width of 0 is ignored there.
				shadowWidthSeek.setProgress((int) s.getShadowWidth());
				shadowXSeek.setProgress((int) s.getShadowX());
				shadowYSeek.setProgress((int) s.getShadowY());
			}
			else
			{
				shadowSwitch.setChecked(s.isShadowEnabled());
				
				shadowColorView.setVisibility(View.INVISIBLE);
				
				shadowWidthSeek.setEnabled(false);
				shadowXSeek.setEnabled(false);
				shadowYSeek.setEnabled(false);
			}
		}
	}
	
	/*** HANDLE FONT OBJECTS ***/
	public void setFolderFontsList(final int folderIndex)
	{
		// Rebuilds the list for one folder. folderIndex is final so each click listener can
		// capture it, and each view's tag is its file index within that folder.
		folderFontContainer.removeAllViews();

		for (int i=0; i<fontFolders.get(folderIndex).getItems().size(); i++)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View v = inflater.inflate(LayoutIds.font_item, null);
			
			TextView tv = (TextView) v.findViewById(ViewIds.font_preview);
			
			File f = new File (fontFolders.get(folderIndex).getItems().get(i).getName());
			
			// Each preview loads its typeface from the file; a click loads the same file again.
			Typeface tf = Typeface.createFromFile(f);
			
			tv.setTypeface(tf);
			
			v.setTag(i);
			
			v.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					
					// create typeface here
					Typeface tf = Typeface.createFromFile(new File(fontFolders.get(folderIndex).getItems().get(tag).getName()));
					
					// The name passed on is the file's absolute path.
					applyFolderFont(tf, fontFolders.get(folderIndex).getItems().get(tag).getName());
				}					
			});
			
			folderFontContainer.addView(v);
		}
	}
	
	/**
	 * Each run makes one step for the current pendingAction, then posts a fresh instance after the
	 * matching delay. The chain stops at the first run whose pendingAction matches no branch.
	 */
	class RepeatAction implements Runnable {
		public RepeatAction()
		{
			
		}
		
		@Override
		public void run() {
			if (pendingAction.equals("moveleft")){
				moveLeft();
				handler.postDelayed(new RepeatAction(), moveDelay);
			}
			else if (pendingAction.equals("movetop")){
				moveTop();
				handler.postDelayed(new RepeatAction(), moveDelay);
			}
			else if (pendingAction.equals("moveright")){
				moveRight();
				handler.postDelayed(new RepeatAction(), moveDelay);
			}
			else if (pendingAction.equals("movebottom")){
				moveBottom();
				handler.postDelayed(new RepeatAction(), moveDelay);
			}
			else if (pendingAction.equals("textsizedecrease")){
				decreaseTextSize();
				handler.postDelayed(new RepeatAction(), textSizeDelay);
			}
			else if (pendingAction.equals("textsizeincrease")){
				increaseTextSize();
				handler.postDelayed(new RepeatAction(), textSizeDelay);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A run already posted still executes once after this, finds no matching action, and posts
		// nothing more.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if (!pendingAction.equals(""))
				pendingAction = "";
		}
		// Returning false lets the same event go on to the click and long-click handling.
		return false;
	}
	
	// these functions must be overridden in subclass
	public abstract void increaseTextSize();
	/**
	 * Called once per tap and, while the size icon is held, every textSizeDelay milliseconds by
	 * RepeatAction.
	 */
	public abstract void decreaseTextSize();
	public abstract void editQuoteText();
	public abstract void clearText();
	public abstract void openFontPicker();
	public abstract void openFontList();
	public abstract void openOffsetPicker();
	public abstract void openStrokeColor();
	public abstract void openShadowColor();
	public abstract void toggleSpacing();
	/**
	 * onClick passes only 1, 3 or 5.
	 */
	public abstract void selectStyle(int index);
	public abstract void resetAlignment();
	public abstract void moveRight();
	public abstract void moveLeft();
	public abstract void moveTop();
	public abstract void moveBottom();
	/**
	 * The name is the font file's absolute path.
	 */
	public abstract void applyFolderFont(Typeface f, String name);
	/**
	 * The color is the packed int parsed from a palette string.
	 */
	public abstract void applyColor(int color);
	/**
	 * The index is a FONT_FILES index, where 0 and 1 stand for the default and default bold
	 * typefaces, not a file.
	 */
	public abstract void applyFont(Typeface f, int index);

	public abstract void setStrokeWidth(int val);
	/**
	 * Receives 1 to 25, since 0 is filtered out in onProgressChanged.
	 */
	public abstract void setShadowWidth(int val);
	public abstract void setShadowX(int val);
	public abstract void setShadowY(int val);
	
	public abstract void setOutlineEnabled(boolean val);
	public abstract void setStrokeEnabled(boolean val);
	public abstract void setShadowEnabled(boolean val);

	/**
	 * Receives whole degrees from 0 to 360.
	 */
	public abstract void setRotationDegrees(int val);
	public abstract void setLineSpacing(int val);

	/**
	 * Receives 0 to 200 from the text size bar.
	 */
	public abstract void applyTextSize(int val);
}
