/*
 * Edits a gradient made of a list of ARGB colors and an orientation index chosen from a spinner.
 * setColors loads an existing gradient, and each change to the list or the orientation rebuilds
 * the swatch rows and redraws the preview. A gradient needs at least two colors: with fewer, the
 * preview is plain white and a hint is shown, and save shows a toast instead of calling onSave.
 * Adding colors goes through the subclass's onAddColor, and addColor appends one.
 */
package app.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class GradientPanel extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Colors in order from gradient start to end; setColors creates this list, so it must run
	 * before addColor, the preview or save use it.
	 */
	ArrayList<Integer> colors;
	/**
	 * Index into GRADIENT_DIRECTIONS, used both as the spinner position and as input to
	 * QuoteUtils.gradientOrientation.
	 */
	int orientation;
	RelativeLayout addButton;
	LinearLayout colorList;
	LinearLayout singleColorHint;
	LinearLayout paletteAddButton;
	TextView saveButton;
	TextView cancelButton;
	Context context;
	ImageView preview;
	Spinner paletteSpinner;
	/**
	 * True until the spinner's first item callback has been seen.
	 */
	boolean initialSelection = true;
	CanvasElement editorState;

	public GradientPanel(Context context, AttributeSet attrs, CanvasElement editorState) {
		super(context, attrs);
		this.context = context;
		this.editorState=editorState;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater
				.inflate(LayoutIds.gradientPanel, null);

		// Get view
		colorList = (LinearLayout) container
				.findViewById(ViewIds.colorList);
		singleColorHint = (LinearLayout) container
				.findViewById(ViewIds.singleColorHint);
		paletteAddButton = (LinearLayout) container
				.findViewById(ViewIds.paletteAddButton);
		addButton = (RelativeLayout) container
				.findViewById(ViewIds.addButton);
		saveButton = (TextView) container
				.findViewById(ViewIds.saveText);
		cancelButton = (TextView) container
				.findViewById(ViewIds.cancelText);
		preview = (ImageView) container
				.findViewById(ViewIds.gradientPreview);
		paletteSpinner = (Spinner) container
				.findViewById(ViewIds.orientationSpinner);

		// Orientation spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				context, LayoutIds.spinnerItem,
				Arrays.asList(AppHelper.GRADIENT_DIRECTIONS)

		);


		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paletteSpinner.setAdapter(dataAdapter);

		// Events
		addButton.setOnClickListener(this);
		paletteAddButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		paletteSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						// The spinner's own first, automatic selection is skipped; the user's
						// choices after it set the orientation.
						if (!initialSelection) {
							Log.e("test","onItemSelected");
							orientation = i;

							updatePreview();
						}
						initialSelection = false;

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});

		// Add view
		this.addView(container);
	}

	public void addColor(int color) {
		colors.add(color);
		refreshColorViews();
		updatePreview();
	}

	public void setColors(ArrayList<Integer> gradientColors, int gradientOrientation) {
		this.orientation = gradientOrientation;
		// The orientation is stored before setSelection, so it holds even when the selection
		// callback is skipped as the initial one.
		paletteSpinner.setSelection(gradientOrientation);
		// The colors are copied into a new list, so removals and additions here leave the caller's
		// list as it was.
		colors = new ArrayList<>();
		colors.addAll(gradientColors);
		refreshColorViews();
		updatePreview();
	}

	public void refreshColorViews() {
		// Rows are rebuilt from scratch, so each row's tag always matches its current position in
		// colors.
		colorList.removeAllViews();
		for (int i = 0; i < colors.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View container = inflater.inflate(
					LayoutIds.gradientColorItem, null);
			RelativeLayout colorView = (RelativeLayout) container
					.findViewById(ViewIds.removeColorButton);
			View color = container.findViewById(ViewIds.colorSwatch);
			color.setBackgroundColor(colors.get(i));
			colorView.setTag(i);
			colorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final int position = Integer
							.parseInt(view.getTag().toString());
					// position is an int, so this removes by index, not by color value; removing
					// tag 1 from red, green, blue leaves red, blue.
					colors.remove(position);

					refreshColorViews();
					updatePreview();

				}
			});

			colorList.addView(container);

		}
	}

	public void updatePreview() {
		// With one or zero colors no gradient is drawn; the hint shows and the preview is white.
		if (colors.size()>1) {
			singleColorHint.setVisibility(GONE);
			int[] newColors = new int[colors.size()];
			int x = 0;
			for (int color : colors) {
				newColors[x] = color;
				x++;
			}
			// The list is unboxed into an int array for GradientDrawable, and the corner radius of
			// 0 keeps the preview square.
			GradientDrawable gradient = new GradientDrawable(
					QuoteUtils.gradientOrientation(orientation), newColors);
			gradient.setCornerRadius(0);
			preview.setBackground(gradient);
		}
		else {
			singleColorHint.setVisibility(VISIBLE);
			preview.setBackgroundColor(Color.parseColor("#ffffff"));

		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.addButton) {
			onAddColor();
		}
		else if (v.getId() == ViewIds.paletteAddButton) {
			onAddColor();
		}
		else if (v.getId() == ViewIds.saveText) {
			if (colors.size()>1){
			int[] newColors = new int[colors.size()];
			int x = 0;
			for (int color : colors) {
				newColors[x] = color;
				x++;
			}
			// The colors are also joined as a comma string of signed ARGB ints; opaque red then
			// blue gives "-65536,-16776961".
			String s=TextUtils.join(",",colors);
				Log.e("test","s:"+s);
			// onSave gets the orientation both as an index and as a GradientDrawable.Orientation,
			// and the colors both as an array and as that string.
			onSave(orientation,QuoteUtils.gradientOrientation(orientation),newColors,s);
			}
			else
			{
				Toast.makeText(context,"Add atleast 2 colors",Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == ViewIds.cancelText) {
			onClose();
		}
	}

	abstract public void onAddColor();
	abstract public void onClose();
	abstract public void onSave(int orientation, GradientDrawable.Orientation orientationType, int[] colorInt,String colorStr);

}
