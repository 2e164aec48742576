/*
 * Provides an editing toolbar for one canvas element: it inflates the controls layout, wires the
 * buttons and both seek bars to itself, and turns user actions into calls on abstract hooks that a
 * subclass implements. Flips and quarter turns are done here on the element's bitmap, and the new
 * bitmap is stored in the shared editorState before the hook is told. Move buttons step once per
 * click and repeat while held: a long click stores a direction and starts a self-reposting task on
 * the handler, and the touch listener clears the direction on release to stop it. setDetails
 * switches to another element and syncs the seek bars from it.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import res.ColorRes;
import res.Dimens;
import res.LayoutIds;
import res.ViewIds;

public abstract class EditControls extends RelativeLayout implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	SeekBar rotationSeekBar, opacitySeekBar;
	RelativeLayout textTabButton;
	RelativeLayout colorTabButton;
	RelativeLayout textPanel;
	RelativeLayout colorPanel;
	View textIndicator;
	View colorIndicator;
	Context context;
	RelativeLayout cropButton;
	RelativeLayout rotateLeftButton;
	RelativeLayout rotateRightButton;
	RelativeLayout flipHorizontalButton;
	RelativeLayout flipVerticalButton;
	RelativeLayout saveButton;
	RelativeLayout deleteButton;
	/**
	 * Element being edited; the flip and rotate branches read and replace its bitmap and size
	 * through this field, and setDetails may swap it for another element.
	 */
	CanvasElement editorState;
	RelativeLayout moveLeftButton;
	RelativeLayout moveUpButton;
	RelativeLayout moveRightButton;
	RelativeLayout moveDownButton;
	RelativeLayout applyButton;
	RelativeLayout closeButton;
	TextView textTabLabel;
	TextView colorTabLabel;

	public EditControls(Context context, AttributeSet attrs,
			CanvasElement editorState) {
		super(context, attrs);
		this.context = context;
		this.editorState = editorState;
		// Created on the constructing thread, so it posts to that thread's looper; RepeatMoveTask
		// runs there and can call the move hooks on that thread.
		handler = new Handler();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the lookups below search this detached tree, which is
		// attached to this layout at the end of the constructor.
		View container = inflater.inflate(LayoutIds.editControls,
				null);

		// Get view
		rotationSeekBar = (SeekBar) container
				.findViewById(ViewIds.rotationSeekBar);
		opacitySeekBar = (SeekBar) container
				.findViewById(ViewIds.opacitySeekBar);
		cropButton = (RelativeLayout) container
				.findViewById(ViewIds.cropButton);
		saveButton = (RelativeLayout) container
				.findViewById(ViewIds.saveButton);
		flipHorizontalButton = (RelativeLayout) container
				.findViewById(ViewIds.flipHorizontalButton);
		flipVerticalButton = (RelativeLayout) container
				.findViewById(ViewIds.flipVerticalButton);
		rotateLeftButton = (RelativeLayout) container
				.findViewById(ViewIds.rotateLeftButton);
		rotateRightButton = (RelativeLayout) container
				.findViewById(ViewIds.rotateRightButton);
		deleteButton = (RelativeLayout) container
				.findViewById(ViewIds.deleteButton);

		textTabButton = (RelativeLayout) container
				.findViewById(ViewIds.textTabButton);
		colorTabButton = (RelativeLayout) container
				.findViewById(ViewIds.colorTabButton);
		textPanel = (RelativeLayout) container.findViewById(ViewIds.textPanel);
		colorPanel = (RelativeLayout) container
				.findViewById(ViewIds.colorPanel);

		moveLeftButton = (RelativeLayout) container
				.findViewById(ViewIds.moveLeftButton);
		moveUpButton = (RelativeLayout) container
				.findViewById(ViewIds.moveUpButton);
		moveRightButton = (RelativeLayout) container
				.findViewById(ViewIds.moveRightButton);
		moveDownButton = (RelativeLayout) container
				.findViewById(ViewIds.moveDownButton);
		applyButton = (RelativeLayout) container
				.findViewById(ViewIds.applyButton);
		closeButton = (RelativeLayout) container
				.findViewById(ViewIds.closeButton);

		textTabLabel = (TextView) container.findViewById(ViewIds.textTabLabel);
		colorTabLabel = (TextView) container.findViewById(ViewIds.colorTabLabel);
		textIndicator = container.findViewById(ViewIds.textIndicator);
		colorIndicator = container.findViewById(ViewIds.colorIndicator);

		// Set Values
		rotationSeekBar.setMax(360);
		opacitySeekBar.setMax(100);

		// Events
		opacitySeekBar.setOnSeekBarChangeListener(this);
		rotationSeekBar.setOnSeekBarChangeListener(this);
		cropButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		flipHorizontalButton.setOnClickListener(this);
		flipVerticalButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		textTabButton.setOnClickListener(this);
		colorTabButton.setOnClickListener(this);
		moveLeftButton.setOnClickListener(this);
		moveRightButton.setOnClickListener(this);
		moveUpButton.setOnClickListener(this);
		moveDownButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Long clicks start continuous movement, while plain clicks on the same buttons still move
		// one step each.
		moveLeftButton.setOnLongClickListener(this);
		moveUpButton.setOnLongClickListener(this);
		moveRightButton.setOnLongClickListener(this);
		moveDownButton.setOnLongClickListener(this);

		// The touch listener only watches for a release to end a held move; it returns false, so
		// click and long-click detection still run.
		moveLeftButton.setOnTouchListener(this);
		moveRightButton.setOnTouchListener(this);
		moveUpButton.setOnTouchListener(this);
		moveDownButton.setOnTouchListener(this);

		// Add view
		this.addView(container);
	}

	Handler handler;
	int moveStep = 50;
	/**
	 * Delay between repeated moves in milliseconds; at 20 ms a held button moves about 50 times a
	 * second.
	 */
	int repeatDelay = 20;
	/**
	 * Direction of the held move, or empty for none; onLongClick sets it, onTouch clears it and
	 * RepeatMoveTask reads it.
	 */
	String moveDirection = "";

	// Repeats the current move while a move button is held down
	class RepeatMoveTask implements Runnable {
		@Override
		public void run() {
			// Each run moves once and posts a fresh task 20 ms later; once onTouch clears
			// moveDirection, no branch matches and the chain ends without posting again.
			if (moveDirection.equals("moveleft")) {
				onMoveLeft();
				handler.postDelayed(new RepeatMoveTask(), repeatDelay);
			}
			else if (moveDirection.equals("movetop")) {
				onMoveUp();
				handler.postDelayed(new RepeatMoveTask(), repeatDelay);
			}
			else if (moveDirection.equals("moveright")) {
				onMoveRight();
				handler.postDelayed(new RepeatMoveTask(), repeatDelay);
			}
			else if (moveDirection.equals("movebottom")) {
				onMoveDown();
				handler.postDelayed(new RepeatMoveTask(), repeatDelay);
			}
		}
	}

	/**
	 * Index 0 selects the text panel and 1 the color panel. Everything is reset to unselected
	 * first, so any other index leaves both panels hidden and both labels in the normal color.
	 */
	public void selectTab(int index) {
		textPanel.setVisibility(INVISIBLE);
		colorPanel.setVisibility(INVISIBLE);

		textIndicator.setVisibility(GONE);
		colorIndicator.setVisibility(GONE);

		textTabLabel.setTextColor(getResources().getColor(
				ColorRes.tabTextNormal));
		colorTabLabel.setTextColor(getResources().getColor(
				ColorRes.tabTextNormal));
		if (index == 0) {
			textTabLabel.setTextColor(getResources().getColor(
					ColorRes.tabTextSelected));
			textIndicator.setVisibility(VISIBLE);
			textPanel.setVisibility(VISIBLE);
		}
		else if (index == 1) {
			colorTabLabel.setTextColor(getResources().getColor(
					ColorRes.tabTextSelected));
			colorIndicator.setVisibility(VISIBLE);
			colorPanel.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.saveButton) {
			onSave(editorState.getBitmap());
		}
		else if (v.getId() == ViewIds.flipHorizontalButton) {
			Matrix matrix = new Matrix();
			// A scale of -1 on x mirrors left to right; createBitmap returns a new bitmap with the
			// matrix applied and no filtering, and that bitmap replaces the element's own.
			matrix.preScale(-1.0f, 1.0f);
			Bitmap sourceBitmap = editorState.getBitmap();
			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					false);
			editorState.setBitmap(bitmap);
			onImageUpdated(bitmap);
		}
		else if (v.getId() == ViewIds.flipVerticalButton) {
			Matrix matrix = new Matrix();
			// Same steps as the horizontal flip with y negated, mirroring top to bottom.
			matrix.preScale(1.0f, -1.0f);
			Bitmap sourceBitmap = editorState.getBitmap();
			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					false);
			editorState.setBitmap(bitmap);
			onImageUpdated(bitmap);
		}
		else if (v.getId() == ViewIds.rotateLeftButton) {
			Matrix matrix = new Matrix();
			// A quarter turn counter-clockwise; createBitmap then yields a bitmap with width and
			// height exchanged.
			matrix.postRotate(-90);
			Bitmap sourceBitmap = editorState.getBitmap();
			int _width = editorState.getWidth();
			int _height = editorState.getHeight();

			// The stored size is swapped before the layout params are built, so a 200 by 100
			// element becomes 100 by 200; onRotated still gets the old width and height as its
			// first two arguments.
			editorState.setHeight(_width);
			editorState.setWidth(_height);

			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					false);
			editorState.setBitmap(bitmap);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					editorState.getWidth(), editorState.getHeight());
			// The position is carried over as left and top margins, so the element stays anchored
			// at the same top-left corner after the turn.
			rl.leftMargin = (int) editorState.getPositionX();
			rl.topMargin = (int) editorState.getPositionY();
			rl.rightMargin = (int) getResources().getDimension(Dimens.elementMarginRight);
			rl.bottomMargin = (int) getResources().getDimension(Dimens.elementMarginBottom);
			onRotated(_width, _height, rl, bitmap);

		}
		else if (v.getId() == ViewIds.rotateRightButton) {
			Matrix matrix = new Matrix();
			// Clockwise counterpart of the rotate-left branch; the size swap, layout params and
			// callback follow the same steps.
			matrix.postRotate(90);
			Bitmap sourceBitmap = editorState.getBitmap();
			int _width = editorState.getWidth();
			int _height = editorState.getHeight();

			editorState.setHeight(_width);
			editorState.setWidth(_height);

			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix,
					false);
			editorState.setBitmap(bitmap);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					editorState.getWidth(), editorState.getHeight());
			rl.leftMargin = (int) editorState.getPositionX();
			rl.topMargin = (int) editorState.getPositionY();
			rl.rightMargin = (int) getResources().getDimension(Dimens.elementMarginRight);
			rl.bottomMargin = (int) getResources().getDimension(Dimens.elementMarginBottom);
			onRotated(_width, _height, rl, bitmap);
		}
		else if (v.getId() == ViewIds.cropButton) {
			onCrop();
		}
		else if (v.getId() == ViewIds.deleteButton) {
			onDelete();
		}

		else if (v.getId() == ViewIds.textTabButton) {
			selectTab(0);
		}
		else if (v.getId() == ViewIds.colorTabButton) {
			selectTab(1);
		}
		else if (v.getId() == ViewIds.moveLeftButton) {
			// A short click moves a single step; holding the button goes through onLongClick
			// instead.
			onMoveLeft();

		}
		else if (v.getId() == ViewIds.moveUpButton) {
			onMoveUp();

		}
		else if (v.getId() == ViewIds.moveRightButton) {
			onMoveRight();

		}
		else if (v.getId() == ViewIds.moveDownButton) {
			onMoveDown();

		}
		else if (v.getId() == ViewIds.applyButton) {
			onApply();

		}
		else if (v.getId() == ViewIds.closeButton) {
			onClose();

		}

	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == ViewIds.moveLeftButton) {
			moveDirection = "moveleft";
			// post runs the first move at once; each task then reschedules itself while
			// moveDirection stays set.
			handler.post(new RepeatMoveTask());

		}
		else if (v.getId() == ViewIds.moveUpButton) {
			moveDirection = "movetop";
			handler.post(new RepeatMoveTask());

		}
		else if (v.getId() == ViewIds.moveRightButton) {
			moveDirection = "moveright";
			handler.post(new RepeatMoveTask());

		}
		else if (v.getId() == ViewIds.moveDownButton) {
			moveDirection = "movebottom";
			handler.post(new RepeatMoveTask());

		}
		// The long press is consumed, so the release fires no extra click and step.
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		int seekBarId = seekBar.getId();

		// Rotation changes are forwarded whether or not the user made them, so setProgress in
		// setDetails also calls onRotationChanged; opacity is forwarded only for user drags.
		if (seekBarId == ViewIds.rotationSeekBar) {
			onRotationChanged(progress);
		}
		else if (seekBarId == ViewIds.opacitySeekBar) {
			if (fromUser)
				onOpacityChanged(progress);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Release or cancel on a move button ends any held move; the empty-string check skips the
		// reset when no move is active.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& !moveDirection.equals("")) {
			moveDirection = "";
		}
		return false;
	}

	public void setDetails(CanvasElement componentEditorState) {

		// A null argument leaves the current element and both seek bars unchanged.
		if (componentEditorState != null) {
			editorState = componentEditorState;
			// Rotation is truncated to whole degrees to fit the seek bar.
			rotationSeekBar.setProgress((int) editorState.getRotation());
			opacitySeekBar.setProgress(editorState.getOpacity());
		}
	}

	abstract public void onSave(Bitmap approvedBitmap);

	abstract public void onImageUpdated(Bitmap newBitmap);

	abstract public void onCrop();

	abstract public void onDelete();

	abstract public void onRotationChanged(int progress);

	abstract public void onOpacityChanged(int progress);

	abstract public void onApply();

	abstract public void onClose();

	abstract public void onMoveUp();

	abstract public void onMoveDown();

	abstract public void onMoveLeft();

	abstract public void onMoveRight();

	/**
	 * Receives the size from before the turn, layout params for the new size and position, and the
	 * turned bitmap.
	 */
	abstract public void onRotated(int width, int height, LayoutParams rl,
			Bitmap bitmap);

}
