/*
 * Static helpers for a quote-image editor: bitmap work (blur, center crop, solid squares, scaling,
 * sampled decoding, asset loading), text and PNG file I/O, and round-tripping a QuoteTemplate
 * through a JSON project file. saveProject writes element images, a template image, an icon and
 * quotedata.json into a per-project folder, and parseQuoteProject reads the same keys back into
 * CanvasElement, LayerData and Sticker objects, decoding the saved image paths. renderTemplate
 * turns a LayerData into a background bitmap, and buildQuoteLayout uses it with the parsed
 * elements to build the on-screen view tree, storing each created view back on its CanvasElement.
 * Most methods catch and print their own exceptions and return null, the input or a partly filled
 * object; decodeSampled declares IOException and passes it on.
 */
package app.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.LayerData;
import com.zalrovik.quotesonmypic.belnotix.classes.OutlineTextView;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import res.Dimens;
import res.DrawableIds;
import res.ViewIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Holds only static methods and no fields, so there is no shared state and calls can come in any
 * order; each caller supplies the Context it needs.
 */
public abstract class QuoteUtils {


    /**
     * Gaussian-blurs image with RenderScript's blur intrinsic at the given radius and returns the
     * blurred bitmap. The intrinsic accepts radii above 0 up to 25; renderTemplate passes 6. Any
     * exception, such as an out-of-range radius or a failed RenderScript setup, is swallowed and
     * the input bitmap is returned as it is.
     */
    public static Bitmap blur(Context ctx, Bitmap image, float radius) {
        Bitmap outputBitmap = null;
        try
        {

            // This bitmap backs the input allocation and later receives the blurred pixels through
            // copyTo.
            outputBitmap = Bitmap.createBitmap(image);
            final RenderScript renderScript = RenderScript.create(ctx);
            // The output allocation is typed from the input, so the blur writes an image of the
            // same size and pixel format.
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
            Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
            //Intrinsic Gausian blur filter
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.setRadius(radius);
            // setInput and setRadius must come before forEach, which runs the blur over every
            // pixel of tmpIn into tmpOut.
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // The RenderScript objects are released only after the pixels have been copied back
            // into the bitmap.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            renderScript.destroy();
        }
        catch (Exception ex)
        {
            return image;
        }
        return outputBitmap;
    }

    /**
     * Crops the centered square whose side is the shorter dimension. For 400x300 the first branch
     * starts at x = 200 - 150 = 50 and takes 300x300; for 300x500 the second starts at y = 250 -
     * 150 = 100 and takes 300x300. A square input takes the first branch with offset 0.
     */
    public static Bitmap cropToSquare(Bitmap srcBmp)
    {
        if(srcBmp.getWidth() >= srcBmp.getHeight())
            return Bitmap.createBitmap(srcBmp, srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2, 0, srcBmp.getHeight(), srcBmp.getHeight());
        else
            return Bitmap.createBitmap(srcBmp, 0, srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2, srcBmp.getWidth(), srcBmp.getWidth());

    }

    /**
     * Returns a size-by-size ARGB_8888 bitmap filled entirely with color; renderTemplate uses it
     * for solid backgrounds at IMAGE_WIDTH. createBitmap throws for a size of 0 or less.
     */
    public static Bitmap createColorSquare(int color, int size)
    {
        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawRect(0, 0, size, size, paint);
        return outputBitmap;
    }

    /**
     * Decodes a file from the app's assets, with the stream closed by try-with-resources. A
     * missing asset or a failed decode is printed and null is returned, which the sticker loaders
     * and renderTemplate pass on to their callers.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String assetFilename) {
        Bitmap img = null;
        try (InputStream in = ctx.getAssets().open(assetFilename)) {
            img = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Decodes the image at imageUri with a power-of-two inSampleSize, so both sides stay at least
     * reqSize where the source allows it. The bounds pass reads only outWidth and outHeight; a
     * second stream is opened because the first has been consumed. An IOException from opening
     * either stream reaches the caller.
     */
    public static Bitmap decodeSampled(Context ctx, Uri imageUri, int reqSize) throws IOException {
        int inSampleSize = 1;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = ctx.getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int height = options.outHeight;
        int width = options.outWidth;

        // Halves both sides while each half is still at least reqSize. For 4000x3000 with reqSize
        // 1080, 2000x1500 passes and inSampleSize becomes 2; then 1000 < 1080 stops the loop, so
        // the image decodes near 2000x1500. If the bounds pass failed, outWidth and outHeight are
        // -1, their halves are 0, and a positive reqSize leaves inSampleSize at 1.
        while (true) {
            if (width/2 < reqSize) {
                break;
            }
            if (height/2 < reqSize) {
                break;
            }
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }

        // Clearing inJustDecodeBounds makes the second pass return pixels; the same options object
        // carries the sample size found above.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        try (InputStream in = ctx.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Border, mask and shape stickers all name their image through getImageName; only the asset
     * folder differs between the three loaders.
     */
    public static Bitmap loadBorderBitmap(Context ctx, Sticker sticker) {
        return loadAssetBitmap(ctx, "frames/borders/" + sticker.getImageName());
    }

    /**
     * Reads the favorites list stored as a Gson JSON array of QuoteEvent under
     * AppHelper.FAVORITE_QUOTES_KEY in the default SharedPreferences. With no stored value
     * getString returns null, Gson returns null for null input, and an empty list comes back. The
     * raw ArrayList leaves element typing to the caller.
     */
    public static ArrayList loadSavedQuotes(Context ctx)
    {
        ArrayList listArray = new ArrayList();
        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String savedArrayString = prefs.getString(AppHelper.FAVORITE_QUOTES_KEY, null);
        ArrayList<QuoteEvent> savedArray = gson.fromJson(savedArrayString,
                new TypeToken<ArrayList<QuoteEvent>>(){}.getType());

        if(savedArray != null)
            listArray.addAll(savedArray);
        return listArray;
    }

    public static Bitmap loadMaskBitmap(Context ctx, Sticker sticker) {
        return loadAssetBitmap(ctx, "frames/masks/" + sticker.getImageName());
    }

    /**
     * Scales to exactly wantedWidth by wantedHeight without keeping the aspect ratio: 200x100 to
     * 400x400 uses factors 2 and 4. The final false turns off bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    public static Bitmap loadShapeBitmap(Context ctx, Sticker sticker) {
        return loadAssetBitmap(ctx, "frames/shapes/" + sticker.getImageName());
    }

    /**
     * Maps the stored gradientOrientationIndex 0 to 7 onto GradientDrawable orientations; any
     * other value, negative ones included, falls back to TOP_BOTTOM, the same result as 0.
     */
    public static GradientDrawable.Orientation gradientOrientation(int orientationIndex) {
        if (orientationIndex == 0) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (orientationIndex == 1) {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (orientationIndex == 2) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (orientationIndex == 3) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (orientationIndex == 4) {
            return GradientDrawable.Orientation.TL_BR;
        } else if (orientationIndex == 5) {
            return GradientDrawable.Orientation.TR_BL;
        } else if (orientationIndex == 6) {
            return GradientDrawable.Orientation.BL_TR;
        } else if (orientationIndex == 7) {
            return GradientDrawable.Orientation.BR_TL;
        }
        return GradientDrawable.Orientation.TOP_BOTTOM;
    }

    /**
     * Rebuilds a QuoteTemplate from the JSON written by saveProject; density converts the default
     * shape padding to pixels. Nothing is thrown: failures are printed and whatever was set on
     * result so far is returned.
     */
    public static QuoteTemplate parseQuoteProject(Context ctx, String text, float density) {
        QuoteTemplate result = new QuoteTemplate();
        //Parse Views Data
        JSONObject root = null;
        JSONArray views = null;

        // The outer catch covers everything below. If text is not valid JSON or has no views
        // array, views stays null, views.length() throws, and result comes back with no elements,
        // background or stickers set.
        try {
            try {
                root = new JSONObject(text);
                views = root.getJSONArray("views");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            ArrayList<CanvasElement> array = new ArrayList<>();
            // Each view is parsed on its own: a JSONException from a missing or mistyped key drops
            // only that element, and later elements are still read.
            for (int i = 0; i < views.length(); i++) {
                CanvasElement canvasElement = new CanvasElement();
                try {
                    JSONObject tmp = views.getJSONObject(i);
                    // Every key from type through textstyle is required, since getInt and
                    // getString throw when a key is absent.
                    canvasElement.setType(tmp.getInt("type"));
                    canvasElement.setWidth(tmp.getInt("rlwidth"));
                    canvasElement.setHeight(tmp.getInt("rlheight"));
                    canvasElement.setPositionX(tmp.getInt("rlx"));
                    canvasElement.setPositionY(tmp.getInt("rly"));
                    canvasElement.setRotation(tmp.getInt("rlrotation"));
                    canvasElement.setText(tmp.getString("text"));
                    canvasElement.setGravity(tmp.getInt("gravity"));
                    canvasElement.setTextSize(tmp.getInt("textsize"));
                    canvasElement.setTextColor(tmp.getInt("textcolor"));
                    canvasElement.setFontStyle(tmp.getInt("textstyle"));


                    // textstyletype and textstylepath are optional, so files without them still
                    // load, with a missing type meaning built-in fonts (0). saveProject drops
                    // textstylepath when the font name is null, because org.json removes a key put
                    // with a null value.
                    if (tmp.has("textstyletype"))
                        canvasElement.setLayerIndex(tmp.getInt("textstyletype"));
                    else
                        canvasElement.setLayerIndex(0);

                    if (tmp.has("textstylepath"))
                        canvasElement.setFontName(tmp.getString("textstylepath"));

                    Typeface tf = null;

                    // Layer index 0 uses fontStyle 0 for the default face, 1 for default bold, and
                    // any other value as an index into AppHelper.FONT_FILES under the fonts asset
                    // folder; layer index 1 loads the font file at the stored path; any other
                    // index leaves the typeface null.
                    if(canvasElement.getLayerIndex() == 0)
                    {
                        if(canvasElement.getFontStyle() == 0) {
                            tf = Typeface.DEFAULT;
                        }
                        else if(canvasElement.getFontStyle() == 1) {
                            tf = Typeface.DEFAULT_BOLD;
                        }
                        else
                            tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + AppHelper.FONT_FILES[canvasElement.getFontStyle()]);

                    }
                    else if(canvasElement.getLayerIndex() == 1)
                        tf = Typeface.createFromFile(new File(canvasElement.getFontName()));

                    canvasElement.setTypeface(tf);

                    // The textoverline key carries the locked flag, and saveProject writes
                    // isLocked under the same key, so both sides must change together.
                    canvasElement.setUnderline(tmp.getBoolean("textunderline"));
                    canvasElement.setLocked(tmp.getBoolean("textoverline"));
                    canvasElement.setLineSpacing(tmp.getInt("textlinespace"));
                    canvasElement.setBackgroundColor(tmp.getInt("textHighlightColor"));
                    canvasElement.setBackgroundEnabled(tmp.getBoolean("highlight"));
                    canvasElement.setStrokeEnabled(tmp.getBoolean("isStroke"));
                    canvasElement.setStrokeColor(tmp.getInt("strokeColor"));
                    canvasElement.setStrokeWidth(tmp.getInt("strokeWidth"));
                    canvasElement.setShadowEnabled(tmp.getBoolean("isShadow"));
                    canvasElement.setShadowColor(tmp.getInt("shadowColor"));
                    canvasElement.setShadowWidth(tmp.getInt("shadowSize"));
                    canvasElement.setShadowX(tmp.getInt("shadowX"));
                    canvasElement.setShadowY(tmp.getInt("shadowY"));
                    canvasElement.setOpacity(tmp.getInt("opacity"));
                    canvasElement.setTintColor(tmp.getInt("colorFilter"));

                    // An empty imagebitmap means no image. Otherwise it is the absolute path
                    // saveProject wrote; a file that no longer exists leaves the bitmap null
                    // without dropping the element.
                    if(!tmp.getString("imagebitmap").equals("")) {
                        File sdImageMainDirectory = new File(tmp.getString("imagebitmap"));

                        if (sdImageMainDirectory.exists()) {
                            canvasElement.setBitmap(BitmapFactory.decodeFile(sdImageMainDirectory.getAbsolutePath()));
                        }
                    }

                    // Only elements that got through every required key are added, so the list
                    // keeps JSON order minus any skipped entries.
                    array.add(canvasElement);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.setElements(array);

            // The background is set on result even if reading templates fails partway, keeping the
            // fields read before the failing key.
            LayerData background = new LayerData();

            try {
                //Parse Template Data
                JSONObject templateData = root.getJSONObject("templates");
                // renderTemplate and saveProject read these back through the same fields.
                background.setTemplateIndex(templateData.getInt("templateIndex"));
                background.setTemplateType(templateData.getInt("templatetype"));
                background.setTemplateColor(templateData.getInt("templateColor"));
                background.setOverlayOpacity(templateData.getInt("overlayOpacity"));
                background.setOverlayColor(templateData.getInt("overlayColor"));
                background.setBlur(templateData.getBoolean("blur"));
                // gradientColors and gradientOrientationIndex default to an empty string and 0
                // when absent, so older files without gradients still parse.
                if (templateData.has("gradientColors"))
                    background.setGradientColors(templateData.getString("gradientColors"));
                else
                    background.setGradientColors("");
                if (templateData.has("gradientOrientationIndex"))
                    background.setGradientOrientationIndex(templateData.getInt("gradientOrientationIndex"));
                else
                    background.setGradientOrientationIndex(0);

                if (templateData.has("templatePath"))
                    background.setTemplatePath(templateData.getString("templatePath"));

                // bitmap is empty unless saveProject wrote a type 2 background image; as with
                // elements, a missing file leaves the bitmap unset.
                if(!templateData.getString("bitmap").equals("")) {
                    File sdImageMainDirectory = new File(templateData.getString("bitmap"));
                    if (sdImageMainDirectory.exists()) {
                        background.setBitmap(BitmapFactory.decodeFile(sdImageMainDirectory.getAbsolutePath()));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            result.setBackground(background);

            //Parse Shape Data
            if (root.has("shape")) {
                // A shape block that is present must hold all five keys; a missing one throws to
                // the outer catch, which also skips the mask and border below.
                Sticker stickerData = new Sticker();
                JSONObject maskData = root.getJSONObject("shape");
                stickerData.setVisible(maskData.getBoolean("enable"));
                stickerData.setImageName(maskData.getString("name"));
                stickerData.setColor(maskData.getInt("color"));
                stickerData.setOpacity(maskData.getInt("opacity"));
                stickerData.setPadding(maskData.getInt("padding"));
                result.setStickerBottom(stickerData);
            }
            else {
                // Without a shape block, a hidden gray sticker with the first SHAPE_IMAGES entry,
                // opacity 100 and a padding of 60 times density is used; at density 2.0 that is
                // 120 pixels.
                Sticker stickerData = new Sticker();
                stickerData.setVisible(false);
                stickerData.setColor(Color.GRAY);
                stickerData.setImageName(AppHelper.SHAPE_IMAGES[0]);
                stickerData.setOpacity(100);
                stickerData.setPadding((int) (60*density));
                result.setStickerBottom(stickerData);
            }

            //Parse Mask Data
            if (root.has("mask")) {
                // The mask block has no padding key, unlike shape and border, matching what
                // saveProject writes.
                Sticker stickerData = new Sticker();
                JSONObject maskData = root.getJSONObject("mask");
                stickerData.setVisible(maskData.getBoolean("enable"));
                stickerData.setImageName(maskData.getString("name"));
                stickerData.setColor(maskData.getInt("color"));
                stickerData.setOpacity(maskData.getInt("opacity"));
                result.setStickerMiddle(stickerData);
            }
            else
            {
                Sticker stickerData = new Sticker();
                stickerData.setVisible(false);
                stickerData.setColor(Color.GRAY);
                stickerData.setImageName(AppHelper.MASK_IMAGES[0]);
                stickerData.setOpacity(100);
                result.setStickerMiddle(stickerData);
            }

            //Parse Border Data
            if (root.has("border")) {
                Sticker stickerData = new Sticker();
                JSONObject maskData = root.getJSONObject("border");
                stickerData.setVisible(maskData.getBoolean("enable"));
                stickerData.setImageName(maskData.getString("name"));
                stickerData.setColor(maskData.getInt("color"));
                stickerData.setOpacity(maskData.getInt("opacity"));
                stickerData.setPadding(maskData.getInt("padding"));
                result.setStickerTop(stickerData);
            }
            else {
                // The default border, like the default mask, gets no padding, while the default
                // shape does.
                Sticker stickerData = new Sticker();
                stickerData.setVisible(false);
                stickerData.setColor(Color.GRAY);
                stickerData.setImageName(AppHelper.BORDER_IMAGES[0]);
                stickerData.setOpacity(100);
                result.setStickerTop(stickerData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads a whole asset as UTF-8 text, sizing the buffer from available() and filling it with
     * one read call. An IOException is printed and null is returned.
     */
    public static String readAssetText(Context ctx, String assetFilename) {
        String json = null;
        try {
            InputStream is = ctx.getAssets().open(assetFilename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Memory-maps the whole file read-only and decodes it with the platform default charset, the
     * same charset writeText's getBytes() uses. Any failure, such as a missing file, is printed
     * and logged, and null is returned.
     */
    public static String readFileText(String path){
        String TempTaskData = null;
        try {
            FileInputStream fIn = new FileInputStream(new File(path));
            FileChannel fc = fIn.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

            TempTaskData = Charset.defaultCharset().decode(bb).toString();

            try {
                fIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error-->>", e.toString());
        }

        return TempTaskData;
    }


    /**
     * Writes bmImage to path as PNG; FileOutputStream truncates an existing file, so it is
     * replaced. PNG is lossless, so the quality value 90 has no effect. Errors are printed and the
     * method returns normally.
     */
    public static void saveBitmap(String path, Bitmap bmImage){

        File file = new File(path);
        if (!file.exists ()) file.delete ();
        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
                bmImage.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try{
                out.flush();
                out.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes a project folder under the app's external Downloads directory at SAVED_QUOTES_PATH
     * plus projectName: an icon PNG, one PNG per image element, a template PNG for type 2
     * backgrounds, and quotedata.json with the keys parseQuoteProject reads. The JSON stores
     * absolute image paths, and parseQuoteProject skips paths that do not exist, so a moved folder
     * reloads without its images. Failures are printed and the method returns normally.
     */
    @SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
    public static void saveProject(Bitmap bitmap, Context ctx, QuoteTemplate quoteTemplate, String projectName, Bitmap icon, RelativeLayout layout, String timeStamp){

        // mkdirs creates any missing parents; an existing folder is reused, so a second save under
        // the same name overwrites files of the same names.
        String path = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppHelper.SAVED_QUOTES_PATH + projectName + "/";
        File sdImageMainDirectory = new File(path);
        if(!sdImageMainDirectory.exists())
            sdImageMainDirectory.mkdirs();

        // The icon is written before the JSON is built and outside the try, under the fixed name
        // icon with no extension.
        saveBitmap(new File(sdImageMainDirectory, "icon").getAbsolutePath(), icon);

        try {

            JSONObject root = new JSONObject();
            JSONArray views = new JSONArray();
            for (int i = 0; i < quoteTemplate.getElements().size(); i++) {
                JSONObject tmp = new JSONObject();
                // Only type 1 elements that hold a bitmap get an image file; for timeStamp t and
                // index 3 the name is image_t_3. Every other element stores an empty imagebitmap,
                // which parseQuoteProject reads as no image.
                if(quoteTemplate.getElements().get(i).getType() == 1 && quoteTemplate.getElements().get(i).getBitmap() != null)
                {
                    String imageName = "image_" + timeStamp + "_" + i;
                    File sdImageDirectory = new File(sdImageMainDirectory, imageName);

                    saveBitmap(sdImageDirectory.getAbsolutePath(), quoteTemplate.getElements().get(i).getBitmap());

                    tmp.put("imagebitmap", sdImageDirectory.getAbsolutePath());
                }
                else
                    tmp.put("imagebitmap", "");

                tmp.put("type", quoteTemplate.getElements().get(i).getType());
                tmp.put("rlwidth", quoteTemplate.getElements().get(i).getWidth());
                tmp.put("rlheight", quoteTemplate.getElements().get(i).getHeight());
                tmp.put("rlx", quoteTemplate.getElements().get(i).getPositionX());
                tmp.put("rly", quoteTemplate.getElements().get(i).getPositionY());
                tmp.put("rlrotation", quoteTemplate.getElements().get(i).getRotation());

                // Null text is stored as an empty string because parseQuoteProject reads the text
                // key with getString, which fails when the key is absent.
                if(quoteTemplate.getElements().get(i).getText() != null)
                    tmp.put("text", quoteTemplate.getElements().get(i).getText());
                else
                    tmp.put("text", "");

                tmp.put("gravity", quoteTemplate.getElements().get(i).getGravity());
                tmp.put("textsize", quoteTemplate.getElements().get(i).getTextSize());
                tmp.put("textcolor", quoteTemplate.getElements().get(i).getTextColor());
                tmp.put("textstyle", quoteTemplate.getElements().get(i).getFontStyle());
                // The layer index and font name go under textstyletype and textstylepath, the
                // optional keys parseQuoteProject uses to choose a typeface.
                tmp.put("textstyletype", quoteTemplate.getElements().get(i).getLayerIndex());
                tmp.put("textstylepath", quoteTemplate.getElements().get(i).getFontName());
                tmp.put("textunderline", quoteTemplate.getElements().get(i).isUnderline());
                tmp.put("textoverline", quoteTemplate.getElements().get(i).isLocked());
                tmp.put("textlinespace", quoteTemplate.getElements().get(i).getLineSpacing());
                tmp.put("textHighlightColor", quoteTemplate.getElements().get(i).getBackgroundColor());
                tmp.put("highlight", quoteTemplate.getElements().get(i).isBackgroundEnabled());
                tmp.put("isStroke", quoteTemplate.getElements().get(i).isStrokeEnabled());
                tmp.put("strokeColor", quoteTemplate.getElements().get(i).getStrokeColor());
                tmp.put("strokeWidth", quoteTemplate.getElements().get(i).getStrokeWidth());
                tmp.put("isShadow", quoteTemplate.getElements().get(i).isShadowEnabled());
                tmp.put("shadowColor", quoteTemplate.getElements().get(i).getShadowColor());
                tmp.put("shadowSize", quoteTemplate.getElements().get(i).getShadowWidth());
                tmp.put("shadowX", quoteTemplate.getElements().get(i).getShadowX());
                tmp.put("shadowY", quoteTemplate.getElements().get(i).getShadowY());
                tmp.put("opacity", quoteTemplate.getElements().get(i).getOpacity());
                tmp.put("colorFilter", quoteTemplate.getElements().get(i).getTintColor());
                views.put(tmp);
            }

            root.put("views", views);

            JSONObject templateElement = new JSONObject();
            templateElement.put("templateIndex", quoteTemplate.getBackground().getTemplateIndex());
            templateElement.put("templatetype", quoteTemplate.getBackground().getTemplateType());
            templateElement.put("templateColor", quoteTemplate.getBackground().getTemplateColor());
            templateElement.put("overlayOpacity", quoteTemplate.getBackground().getOverlayOpacity());
            templateElement.put("overlayColor", quoteTemplate.getBackground().getOverlayColor());
            templateElement.put("blur", quoteTemplate.getBackground().isBlur());
            // A null templatePath or gradientColors drops its key, since org.json removes keys put
            // with null; parseQuoteProject then skips templatePath and defaults gradientColors to
            // an empty string.
            templateElement.put("templatePath", quoteTemplate.getBackground().getTemplatePath());
            templateElement.put("gradientColors", quoteTemplate.getBackground().getGradientColors());
            templateElement.put("gradientOrientationIndex", quoteTemplate.getBackground().getGradientOrientationIndex());
            // Only type 2 backgrounds store their bitmap, as a file named template; other types,
            // including 55 which also renders from a held bitmap, write an empty bitmap key.
            if(quoteTemplate.getBackground().getTemplateType() == 2 && quoteTemplate.getBackground().getBitmap() != null) {
                File sdImageDirectory = new File(sdImageMainDirectory, "template");
                saveBitmap(sdImageDirectory.getAbsolutePath(), quoteTemplate.getBackground().getBitmap());
                templateElement.put("bitmap", sdImageDirectory.getAbsolutePath());
            }
            else
                templateElement.put("bitmap", "");

            root.put("templates", templateElement);

            // Bottom, middle and top stickers are written as shape, mask and border; the mask
            // block leaves out padding, matching parsing.
            Sticker stickerData = quoteTemplate.getStickerBottom();
            JSONObject maskElement = new JSONObject();
            maskElement.put("enable", stickerData.isVisible());
            maskElement.put("name", stickerData.getImageName());
            maskElement.put("color", stickerData.getColor());
            maskElement.put("opacity", stickerData.getOpacity());
            maskElement.put("padding", stickerData.getPadding());
            root.put("shape", maskElement);


            stickerData = quoteTemplate.getStickerMiddle();
            maskElement = new JSONObject();
            maskElement.put("enable", stickerData.isVisible());
            maskElement.put("name", stickerData.getImageName());
            maskElement.put("color", stickerData.getColor());
            maskElement.put("opacity", stickerData.getOpacity());
            root.put("mask", maskElement);

            stickerData = quoteTemplate.getStickerTop();
            maskElement = new JSONObject();
            maskElement.put("enable", stickerData.isVisible());
            maskElement.put("name", stickerData.getImageName());
            maskElement.put("color", stickerData.getColor());
            maskElement.put("opacity", stickerData.getOpacity());
            maskElement.put("padding", stickerData.getPadding());
            root.put("border", maskElement);

            // quotedata.json is written last, after every image file it points to has been
            // written.
            String filename = new File(sdImageMainDirectory, "quotedata.json").getAbsolutePath();
            writeText(filename, root.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes quoteData to path in the platform default charset, replacing any existing file.
     * Errors are printed and the method returns normally.
     */
    public static void writeText(String path, String quoteData){

        File file = new File(path);
        if (!file.exists ()) file.delete ();


        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            out.write(quoteData.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Template types: 0 is a solid color, 1 a bundled template image, 2 and 55 the bitmap held in
     * the layer, 3 an image file at getTemplatePath(), and 4 a gradient. Any other type, or a
     * failed load, returns null. isBlur() selects a blur with radius 6.
     */
    public static Bitmap renderTemplate(Context ctx, LayerData background) {
        if (background.getTemplateType() == 0) {
            // The result is an IMAGE_WIDTH square.
            return createColorSquare(background.getTemplateColor(), AppHelper.IMAGE_WIDTH);
        } else if (background.getTemplateType() == 1) {
            // getTemplateIndex() must be a valid index into AppHelper.TEMPLATE_IMAGES.
            if (background.isBlur())
                return blur(ctx, loadAssetBitmap(ctx, "templates/" + AppHelper.TEMPLATE_IMAGES[background.getTemplateIndex()]), 6f);
            else
                return loadAssetBitmap(ctx, "templates/" + AppHelper.TEMPLATE_IMAGES[background.getTemplateIndex()]);
        } else if (background.getTemplateType() == 2) {
            // The bitmap held in the layer is returned as is or blurred; for a project loaded by
            // parseQuoteProject it is null when the saved template file was missing.
            if (background.isBlur())
                return blur(ctx, background.getBitmap(), 6f);
            else
                return background.getBitmap();
        } else if (background.getTemplateType() == 3) {
            // With blur on, the file is decoded sampled toward IMAGE_WIDTH before blurring; if
            // that throws IOException, execution falls through to the full-size unblurred
            // decodeFile. decodeFile returns null for a path it cannot decode.
            try {
                if (background.isBlur())
                    try {
                        return blur(ctx, decodeSampled(ctx, Uri.fromFile(new File(background.getTemplatePath())), AppHelper.IMAGE_WIDTH), 6f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                return BitmapFactory.decodeFile(background.getTemplatePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (background.getTemplateType() == 55) {
            // Type 55 is handled exactly like type 2.
            if (background.isBlur())
                return blur(ctx, background.getBitmap(), 6f);
            else
                return background.getBitmap();
        }else if (background.getTemplateType() == 4) {

            // getGradientColors() holds comma-separated color ints, e.g. "-1,-16777216" gives a two-stop
            // gradient. A part that is not an integer makes parseInt throw out of this method.
            if(background.getGradientColors().equals("")) {
                return null;
            }
            ArrayList<Integer> colorList = new ArrayList<>();
            String[] strColors = background.getGradientColors().split(",");

            for(String stVal : strColors)
            {
                colorList.add(Integer.parseInt(stVal));
            }

            // A single color leaves colorList at size 1, so this check fails and the method
            // returns null at the end.
            if (colorList.size() > 1) {
                // The boxed list is copied in input order into the int array that GradientDrawable
                // takes.
                int[] colors = new int[colorList.size()];

                int i = 0;
                for (Iterator<Integer> it = colorList.iterator(); it.hasNext(); i++)
                    colors[i] = it.next();

                // The orientation index is mapped by gradientOrientation.
                GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation(background.getGradientOrientationIndex()), colors);
                gradientDrawable.setCornerRadius(0);
                // The gradient is drawn over a fresh IMAGE_WIDTH square, the same size as
                // solid-color backgrounds.
                Bitmap bm = Bitmap.createBitmap(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bm);
                gradientDrawable.setBounds(0, 0, AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
                gradientDrawable.draw(canvas);

                return bm;
            }
        }
        return null;
    }

    /**
     * Builds the editor view tree from parsed data: renders layer into imgView, applies the
     * overlay, and for each CanvasElement adds to mainLayout a container holding a content area
     * and three hidden corner images. The created views are stored back on each element, and a new
     * QuoteTemplate returns the same array, layer and stickers; the stickers are only passed
     * through.
     */
    public static QuoteTemplate buildQuoteLayout(Context ctx, RelativeLayout mainLayout, ImageView imgView, RelativeLayout templateOverlay, LayerData layer, Sticker shapeData, Sticker maskData, Sticker borderData,ArrayList<CanvasElement> array)
    {
        QuoteTemplate result = new QuoteTemplate();

        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the background to the view's shape. renderTemplate may return null,
        // which leaves the image view empty.
        imgView.setImageBitmap(renderTemplate(ctx, layer));
        templateOverlay.setBackgroundColor(layer.getOverlayColor());
        // Overlay opacity is stored from 0 to 100, so 40 gives alpha 0.4.
        templateOverlay.setAlpha(layer.getOverlayOpacity() / 100.0F);

        for(int i = 0 ; i < array.size() ; i ++)
        {
            // Each container is sized to the element's width and height and placed with setX, setY
            // and setRotation, so its position comes from the element, not from layout rules.
            RelativeLayout container = new RelativeLayout(ctx);
            container.setId(ViewIds.elementContainer);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(array.get(i).getWidth(), array.get(i).getHeight());
            containerParams.rightMargin = (int)ctx.getResources().getDimension(Dimens.containerRightMargin);
            containerParams.bottomMargin = (int)ctx.getResources().getDimension(Dimens.containerBottomMargin);
            container.setX((int)array.get(i).getPositionX());
            container.setY((int)array.get(i).getPositionY());
            container.setRotation(array.get(i).getRotation());
            container.setLayoutParams(containerParams);

            RelativeLayout content = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The content area fills the container inset by contentMargin on every side, leaving
            // room for the corner images.
            contentParams.setMargins((int)ctx.getResources().getDimension(Dimens.contentMargin),(int)ctx.getResources().getDimension(Dimens.contentMargin),(int)ctx.getResources().getDimension(Dimens.contentMargin),(int)ctx.getResources().getDimension(Dimens.contentMargin));
            content.setLayoutParams(contentParams);
            container.addView(content);

            // The three corner images are built alike from buttonSize, buttonPadding and
            // buttonMargin and placed bottom-left, bottom-right and top-right; all start
            // INVISIBLE.
            ImageView backImg = new ImageView(ctx);
            backImg.setId(ViewIds.bottomLeftButton);
            backImg.setImageResource(DrawableIds.bottomLeftIcon);
            backImg.setBackgroundResource(DrawableIds.buttonBackground);
            backImg.setPadding((int)ctx.getResources().getDimension(Dimens.buttonPadding),(int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding));
            RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(Dimens.buttonSize), (int)ctx.getResources().getDimension(Dimens.buttonSize));
            delParams.setMargins((int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin));
            delParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            backImg.setLayoutParams(delParams);
            backImg.setVisibility(View.INVISIBLE);

            ImageView playBtn = new ImageView(ctx);
            playBtn.setId(ViewIds.bottomRightButton);
            playBtn.setImageResource(DrawableIds.bottomRightIcon);
            playBtn.setBackgroundResource(DrawableIds.buttonBackground);
            playBtn.setPadding((int)ctx.getResources().getDimension(Dimens.buttonPadding),(int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding));
            RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(Dimens.buttonSize), (int)ctx.getResources().getDimension(Dimens.buttonSize));
            playParams.setMargins((int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin));
            playParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            playParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            playBtn.setLayoutParams(playParams);
            playBtn.setVisibility(View.INVISIBLE);

            ImageView delImg = new ImageView(ctx);
            delImg.setId(ViewIds.topRightButton);
            delImg.setImageResource(DrawableIds.topRightIcon);
            delImg.setBackgroundResource(DrawableIds.buttonBackground);
            delImg.setPadding((int)ctx.getResources().getDimension(Dimens.buttonPadding),(int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding), (int)ctx.getResources().getDimension(Dimens.buttonPadding));
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(Dimens.buttonSize), (int)ctx.getResources().getDimension(Dimens.buttonSize));
            backParams.setMargins((int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin),(int)ctx.getResources().getDimension(Dimens.buttonMargin));
            backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            delImg.setLayoutParams(backParams);
            delImg.setVisibility(View.INVISIBLE);
            // All three corner images are added after content, so they draw on top of the
            // element's text or image.
            container.addView(delImg);

            container.addView(backImg);
            container.addView(playBtn);

            // Type 0 builds an OutlineTextView and type 1 an ImageView; any other type gets a
            // container with only the corner images.
            if(array.get(i).getType() == 0) {
                //Text
                OutlineTextView newTextView = new OutlineTextView(ctx);
                newTextView.setText(array.get(i).getText());
                newTextView.setTextColor(array.get(i).getTextColor());
                // The single-argument setTextSize treats the value as scaled pixels.
                newTextView.setTextSize(array.get(i).getTextSize());
                // The line spacing value is added as extra pixels with a multiplier of 1.
                newTextView.setLineSpacing(array.get(i).getLineSpacing(), 1.0f);
                newTextView.setGravity(array.get(i).getGravity());
                newTextView.setTypeface(array.get(i).getTypeface());
                // Element opacity is also 0 to 100, so 75 gives alpha 0.75.
                newTextView.setAlpha(array.get(i).getOpacity() / 100.0F);

                // Underline is set or cleared by flipping only UNDERLINE_TEXT_FLAG, leaving the
                // other paint flags as they were.
                if(array.get(i).isUnderline())
                    newTextView.setPaintFlags(newTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                else
                    newTextView.setPaintFlags(newTextView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));

                if(array.get(i).isBackgroundEnabled())
                {
                    newTextView.setBackgroundColor(array.get(i).getBackgroundColor());
                }

                if(array.get(i).isStrokeEnabled())
                {
                    // Stroke width is rounded and raised to at least 1, so a width that rounds to
                    // 0 still draws a one-pixel stroke.
                    int strokeWidth = Math.round(array.get(i).getStrokeWidth());
                    newTextView.setStroke(true);
                    newTextView.setStrokeColor(array.get(i).getStrokeColor());
                    newTextView.setStrokeWidth(strokeWidth < 1 ? 1 : strokeWidth);
                    newTextView.invalidate();
                }

                if(array.get(i).isShadowEnabled())
                {
                    newTextView.setShadow(true);
                    newTextView.setShadowX((int)array.get(i).getShadowX());
                    newTextView.setShadowY((int)array.get(i).getShadowY());
                    // Shadow width is rounded with no minimum, unlike the stroke width.
                    newTextView.setShadowWidth(Math.round(array.get(i).getShadowWidth()));
                    newTextView.setShadowColor(array.get(i).getShadowColor());
                    newTextView.invalidate();
                }
                // The text spans the content width and takes its own height.
                newTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                content.addView(newTextView);
                array.get(i).setTextView(newTextView);
            }
            else  if(array.get(i).getType() == 1) {

                ImageView itemImg = new ImageView(ctx);
                itemImg.setImageBitmap(array.get(i).getBitmap());
                itemImg.setAlpha(array.get(i).getOpacity() / 100.0F);

                // A tint of -1 leaves the image without a color filter; any other value is applied
                // in setColorFilter's default SRC_ATOP mode.
                if(array.get(i).getTintColor() != -1)
                    itemImg.setColorFilter(array.get(i).getTintColor());

                itemImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                content.addView(itemImg);
                array.get(i).setFrameView(itemImg);
            }

            // The container joins mainLayout only after its children are in place; the element
            // then keeps the container and the three corner images through its own setters.
            mainLayout.addView(container);
            array.get(i).setContainer(container);
            array.get(i).setDeleteButton(delImg);
            array.get(i).setTintView(backImg);
            array.get(i).setOverlayView(playBtn);

        }
        // The returned template shares the caller's array, whose elements now hold the created
        // views.
        result.setElements(array);
        result.setBackground(layer);
        result.setStickerBottom(shapeData);
        result.setStickerMiddle(maskData);
        result.setStickerTop(borderData);

        return result;
    }

    /**
     * Shows message in a toast; duration is a Toast length such as LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Context ctx, String message, int duration) {
        Toast toast = Toast.makeText(ctx, message, duration);
        toast.show();
    }

}
