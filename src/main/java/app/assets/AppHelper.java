/*
 * Gathers app-wide constants and small Android helpers behind one lazily created instance. The
 * static arrays hold asset file names, hex color strings, font entries, gradient direction names
 * and editor tab data, and the string fields hold lookup keys, a service base address and storage
 * folder paths. The instance methods check network state, start InternetOnOffActivity when
 * offline, and share an image through a send intent. isConnectedOrRedirect calls
 * redirectIfOffline, which calls isOnline, so the three form one chain that starts at most one
 * activity, and the instance itself holds no state.
 */
package app.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.zalrovik.quotesonmypic.belnotix.InternetOnOffActivity;

import res.DrawableIds;
import res.StringIds;

public class AppHelper {
    private static AppHelper instance;
    /**
     * Lookup keys: any code that stores and reads a value must use the same exact string.
     */
    public static String APP_COUNT_KEY = "appcount";
    public static String CARD_COLOR_KEY = "cardcolor";
    public static String FAVORITE_QUOTES_KEY = "favoritequotes";
    /**
     * Template image file names. Valid indexes run from 0 to 17.
     */
    public static String[] TEMPLATE_IMAGES = new String[]{"img_template1.webp", "img_template2.webp", "img_template3.webp", "img_template4.webp", "img_template5.webp", "img_template6.webp", "img_template7.webp", "img_template8.webp", "img_template9.webp", "img_template10.webp", "img_template11.webp", "img_template12.webp", "img_template13.webp", "img_template14.webp", "img_template15.webp", "img_template16.webp", "img_template17.webp", "img_template18.webp"};
    /**
     * Hex colors in #rrggbb form: 32 entries with many repeats. Its length differs from
     * TEMPLATE_IMAGES, so an index valid in one cannot be assumed valid in the other.
     */
    public static String[] CARD_COLORS = new String[]{"#e7d2c1", "#0077b5", "#bd081c", "#131418", "#e7d2c1", "#232323", "#fffc00", "#fffc00", "#fffc00", "#3f729b", "#ffffff", "#131418", "#ff5700", "#ffffff", "#ffffff", "#131418", "#ffffff", "#ffffff", "#ffffff", "#e86365", "#ffffff", "#ffffff", "#bd081c", "#ffffff", "#ffffff", "#131418", "#ffffff", "#131418", "#ffffff", "#ffffff", "#ffffff", "#131418"};
    public static int IMAGE_WIDTH = 1080;
    public static String[] BORDER_IMAGES = new String[]{"img_borders_1.png", "img_borders_2.png", "img_borders_3.png", "img_borders_4.png", "img_borders_5.png", "img_borders_6.png", "img_borders_7.png", "img_borders_8.png", "img_borders_9.png", "img_borders_10.png", "img_borders_11.png"};
    /**
     * Palette of 48 #rrggbb strings. Some values repeat, such as #0077b5 at indexes 19 and 27, so
     * a color value does not map back to a single index.
     */
    public static String[] COLOR_PALETTE = new String[]{"#e7d2c1", "#5e828e", "#bc8b7d", "#6e8e83", "#f5c95e", "#caaa5d", "#17a7a7", "#e86365", "#4294ef", "#f5c858", "#4a4a4a", "#414141", "#232323", "#000000", "#ffffff", "#93c6c1", "#025e61", "#3b5999", "#55acee", "#0077b5", "#34465d", "#410093", "#3f729b", "#00aff0", "#21759b", "#1ab7ea", "#4c75a3", "#0077b5", "#dd4b39", "#bd081c", "#cd201f", "#eb4924", "#ff5700", "#b92b27", "#df2029", "#da552f", "#ff6600", "#25d366", "#09b83e", "#02b875", "#00b489", "#3aaf85", "#ea4c89", "#ff0084", "#f94877", "#fffc00", "#737373", "#131418"};
    /**
     * Sixteen smiley files followed by sticker files, all in one array.
     */
    public static String[] SMILEY_IMAGES = new String[]{"img_smily1.png", "img_smily2.png", "img_smily3.png", "img_smily4.png", "img_smily5.png", "img_smily6.png", "img_smily7.png", "img_smily8.png", "img_smily9.png", "img_smily10.png", "img_smily11.png", "img_smily12.png", "img_smily13.png", "img_smily14.png", "img_smily15.png", "img_smily16.png", "img_sticker1.png", "img_sticker2.png", "img_sticker3.png", "img_sticker4.png", "img_sticker5.png", "img_sticker6.png", "img_sticker7.png", "img_sticker8.png", "img_sticker9.png", "img_sticker10.png", "img_sticker11.png", "img_sticker12.png", "img_sticker13.png", "img_sticker14.png", "img_sticker16.png", "img_sticker17.png", "img_sticker18.png", "img_sticker19.png", "img_sticker20.png", "img_sticker21.png", "img_sticker22.png", "img_sticker23.png", "img_sticker24.png"};
    /**
     * Font entries. The first two have no file extension, unlike the rest, and several names
     * contain spaces or extra dots, as in exo.extra-light.otf.
     */
    public static String[] FONT_FILES = new String[]{"default", "defaultbold", "ManilaSansReg.otf", "ManilaSansBld.otf", "Aaargh.ttf", "Aaargh_Cyrillic_Bold.ttf", "exo.extra-light.otf", "exo.demi-bold.otf", "quicksand.book-regular.otf", "quicksand.bold-regular.otf", "Martell-Light.otf", "Martell-Bold.otf", "KellySlab-Regular.ttf", "LeagueGothic-Regular.otf", "OstrichSansInline-Regular.otf", "OstrichSans-Bold.otf", "Raleway Thin.otf", "Orbitron Light.otf", "Orbitron Bold.ttf", "Junction-regular.otf", "Junction-bold.otf", "Fanwood Italic.otf", "Linden Hill.otf", "Linden Hill Italic.otf", "Prociono.ttf", "GoudyBookletter1911.otf", "PoiretOne-Regular.ttf", "Aileron-SemiBold.otf", "Arvin Regular.ttf", "DelicateSansBold.ttf", "Economica-Bold.ttf", "Geomaniac-Demo.otf", "HIVNotRetro-Regular.otf", "Homenaje-Regular.ttf", "Limelight-Regular.ttf", "lmsansquot8-bold.otf", "Play-Bold.ttf", "SNB.ttf", "Ubuntu-R.ttf", "Vegur-Bold.otf"};
    public static String[] GRADIENT_DIRECTIONS = new String[]{"TOP_BOTTOM", "BOTTOM_TOP", "LEFT_RIGHT", "RIGHT_LEFT", "TL_BR", "TR_BL", "BL_TR", "BR_TL"};
    public static String[] MASK_IMAGES = new String[]{"img_mask_1.png", "img_mask_2.png", "img_mask_3.png", "img_mask_4.png", "img_mask_5.png", "img_mask_6.png", "img_mask_7.png", "img_mask_8.png", "img_mask_9.png", "img_mask_10.png", "img_mask_11.png", "img_mask_12.png", "img_mask_13.png", "img_mask_14.png"};
    /**
     * Parallel to TAB_NAMES: both hold seven entries in the same order, so index 0 pairs tabText
     * with Text and index 6 pairs tabSticker with Sticker. Change both arrays together.
     */
    public static int[] TAB_ICONS = new int[]{DrawableIds.tabText, DrawableIds.tabQuotes, DrawableIds.tabBackground, DrawableIds.tabShape, DrawableIds.tabFrame, DrawableIds.tabBorder, DrawableIds.tabSticker};
    public static String[] TAB_NAMES = new String[]{"Text", "Quotes", "Background", "Shape", "Frame", "Border", "Sticker"};
    public static String[] SHAPE_IMAGES = new String[]{"img_shapes_1.png", "img_shapes_2.png", "img_shapes_3.png", "img_shapes_4.png", "img_shapes_5.png", "img_shapes_6.png", "img_shapes_7.png", "img_shapes_8.png", "img_shapes_9.png", "img_shapes_10.png", "img_shapes_11.png", "img_shapes_12.png", "img_shapes_13.png", "img_shapes_14.png"};
    public static String API_BASE_URL = "http://api.quotesservice.example/qc/";
    public static String QUOTES_CREATORS_PATH = "/QuotesCreators/";
    public static String BACKGROUNDS_PATH = "/BelnoTix/Backgrounds/";
    public static String FONTS_PATH = "/BelnoTix/Fonts/";
    public static String SAVED_QUOTES_PATH = "/BelnoTix/SavedQuotes/";
    public static String TUTORIAL_PREF_KEY = "prefForTutorial";


    /**
     * Named integer values from -1 to 6. The fields are static and not final, so a reassignment
     * anywhere changes them for every reader.
     */
    public static abstract class ConstantIds {
        public static int VALUE_SIX = 6;
        public static int VALUE_TWO = 2;
        public static int VALUE_ONE = 1;
        public static int VALUE_FIVE = 5;
        public static int VALUE_FOUR = 4;
        public static int VALUE_THREE = 3;
        public static int UNSET_VALUE = 0;
        public static int NONE_VALUE = -1;

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Starts InternetOnOffActivity from the given activity when isOnline reports no usable
     * network, and otherwise does nothing. Any exception while checking or starting is only
     * logged, so callers never see it.
     */
    public void redirectIfOffline(Activity activity) {
        try {
            if (!isOnline(activity)) {
                activity.startActivity(new Intent(activity, InternetOnOffActivity.class));
                return;
            }
            return;
        } catch (Exception e) {
            Log.e("error-->>", e.toString());
            return;
        }
    }

    /**
     * Online means an active network that is both available and connected, and a null active
     * network gives false. Any exception during the lookup makes it return true, so a failed check
     * never leads to the offline redirect.
     */
    public boolean isOnline(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns false when the active network is null or neither connected nor connecting, and then
     * leaves the redirect to redirectIfOffline. The two checks differ: a network still connecting
     * passes here and returns true, while a null network fails both and starts
     * InternetOnOffActivity. If isOnline hits an exception it reports online, so this method can
     * return false with no redirect. Unlike the other two methods, nothing here is caught.
     */
    public boolean isConnectedOrRedirect(Activity activity) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            redirectIfOffline(activity);
            return false;
        }
        return true;
    }

    /**
     * packageName names a target package. An empty string leaves the choice to the system chooser.
     * A null packageName throws inside the try and ends in the toast.
     */
    public void shareImage(Uri uri, Context context, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Comparing with an empty string is just an emptiness test. A non-empty value limits
            // the send to that one package.
            if (!packageName.equalsIgnoreCase("")) {
                intent.setPackage(packageName);
            }
            // The message is built from the app name resource plus a store link formed from this
            // app's own package name, so it points at whichever build is running.
            intent.putExtra(Intent.EXTRA_TEXT, "Want To make Like this image download :-  \n" + context.getResources().getString(StringIds.appName) + ". " + context.getResources().getString(StringIds.appName) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // The wildcard image type lets any app that accepts images receive the stream.
            intent.setType("image/*");
            // Lets the receiving app read a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share Wishes..."));
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, shows this long toast.
            Toast.makeText(context, "App is not install", Toast.LENGTH_LONG).show();
        }
    }
}
