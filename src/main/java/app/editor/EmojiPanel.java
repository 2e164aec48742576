/*
 * Shows a list of emoji read from the app's assets and reports the one picked as a bitmap. The
 * constructor inflates the panel and fills the list once. Each item keeps its index as a tag, and
 * a click turns that index back into an asset path, loads the full bitmap and hands it to
 * onEmojiSelected. The confirm button calls onConfirm, and subclasses supply both hooks.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import res.LayoutIds;
import res.ViewIds;

public abstract class EmojiPanel extends RelativeLayout implements
		View.OnClickListener {
	RelativeLayout confirmButton;
	LinearLayout emojiContainer;
	Context context;
	CanvasElement editorState;

	public EmojiPanel(Context context, AttributeSet attrs,
			CanvasElement editorState) {
		super(context, attrs);
		this.context = context;
		this.editorState = editorState;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(LayoutIds.emojiPanel, null);

		// Get view
		confirmButton = (RelativeLayout) container
				.findViewById(ViewIds.confirmButton);
		emojiContainer = (LinearLayout) container
				.findViewById(ViewIds.emojiContainer);

		// Events
		confirmButton.setOnClickListener(this);

		populateEmojis();
		// Add view
		this.addView(container);
	}

	public void populateEmojis() {
		// Adds one item per entry in SMILEY_IMAGES; the list is not cleared first, so calling this
		// again appends a second set.
		for (int i = 0; i < AppHelper.SMILEY_IMAGES.length; i++) {
			// Inflate an emoji item
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View container = inflater.inflate(
					LayoutIds.emojiItem, null);
			ImageView emojiView = (ImageView) container
					.findViewById(ViewIds.emojiImage);

			RequestOptions options = new RequestOptions();
			// Thumbnails are loaded by Glide from the asset URI with its disk cache turned off.
			options.diskCacheStrategy(DiskCacheStrategy.NONE);
			Glide.with(context)
					.load(Uri.parse("file:///android_asset/emoji/"
							+AppHelper.SMILEY_IMAGES[i]))
					.apply(options).into(emojiView);
			// The index is stored as the tag and read back with parseInt on click, so the tag 3
			// selects SMILEY_IMAGES[3].
			container.setTag(i);

			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View componentContainer) {
					final int position = Integer.parseInt(componentContainer
							.getTag().toString());
					// The click loads a fresh bitmap from the same asset path rather than reusing
					// the thumbnail in the view.
					onEmojiSelected(QuoteUtils.loadAssetBitmap(context,"emoji/"+AppHelper.SMILEY_IMAGES[position]));
				}
			});

			// Add the item to the list
			emojiContainer.addView(container);

		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.confirmButton) {
			onConfirm();
		}
	}

	abstract public void onEmojiSelected(Bitmap emojiBitmap);
	abstract public void onConfirm();
}
