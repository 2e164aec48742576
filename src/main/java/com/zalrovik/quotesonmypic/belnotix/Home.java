/*
 * Main menu. A card click stores an index in selectedIndex and asks for the media permission. Once
 * the permission is granted, either at once or later through onRequestPermissionsResult,
 * openSelectedScreen shows an ad and then opens the matching screen. Besides that, onCreate checks
 * Play for an immediate in-app update, connects to Play Billing to acknowledge purchases or clear
 * premium flags, may ask for notification permission, and picks which of adContainer and
 * adContainer2 to show from the premium flag and SplashScreen.adsReady. Back must be pressed twice
 * within two seconds to exit.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteListHolder;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;
import com.zalrovik.quotesonmypic.belnotix.ui.OnlineCategoryActivity;
import com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import common.ColorRes;
import common.LayoutIds;
import common.StringIds;
import common.ViewIds;
import ads.AdConfigManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Home extends BaseActivity implements View.OnClickListener {
    /**
     * Passes the choice from onClick to openSelectedScreen, which may run later after a permission
     * prompt. Values 0 to 6 map to screens. The premium and settings cards do not change it, and
     * the default 0 means "create quotes".
     */
    int selectedIndex = 0;
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> onPurchasesUpdated(billingResult, list);
    private BillingClient billingClient;

    private static void onPurchasesUpdated(BillingResult billingResult, List list) {
    }

    /**
     * Must run before queryInAppPurchases or acknowledgePurchase, because both use billingClient.
     * The query starts only once setup reports finished.
     */
    public void initBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        // Check if already purchased (query existing purchases) once connected
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Called whatever the setup response code is; onPurchasesQueried ignores any
                // result that is not OK.
                queryInAppPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    // Query purchases
    private void queryInAppPurchases() {
        billingClient.queryPurchasesAsync(
                BillingClient.ProductType.INAPP,
                (billingResult, list) -> {
                    onPurchasesQueried(billingResult, list);
                }
        );
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult ->
                onPurchaseAcknowledged(billingResult)
        );
    }

    private void onPurchaseAcknowledged(BillingResult billingResult) {
        // Premium is granted only after Play confirms the acknowledgement. A failed
        // acknowledgement leaves the stored flag unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Grant user access to premium content
            AdConfigManager.getInstance().setPremium(this, true);
        }
    }

    /**
     * Does nothing unless the response code is OK. Example: a list holding one PURCHASED, already
     * acknowledged purchase skips the loop body and is not empty, so no flag or view changes and
     * the stored premium flag stays as it was.
     */
    private void onPurchasesQueried(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
            }

            // Only an empty list resets the purchase-checked and premium flags and swaps the
            // visible ad containers.
            if (list.isEmpty()) {
                AdConfigManager.getInstance().setPurchaseChecked(this, false);
                AdConfigManager.getInstance().setPremium(this, false);

                findViewById(ViewIds.adContainer).setVisibility(View.GONE);
                findViewById(ViewIds.adContainer2).setVisibility(View.VISIBLE);
            }
        }
    }

    private AppUpdateManager appUpdateManager;

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the request code given to startUpdateFlowForResult.
        if (requestCode == 555) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled", Toast.LENGTH_LONG).show();

            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                // Any result other than OK or CANCELED starts a new update check, which can open
                // the immediate update flow again.
                checkForAppUpdate(); // if failed, check again
            }
        }
    }

    void checkForAppUpdate() {
        // A new manager is created on every call and replaces the field, so onInstallClick always
        // uses the one from the latest check. Only success is handled; a failed info request is
        // ignored.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // Request the current update info and handle it once available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }


    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Only the immediate flow is started. If no update is available but a downloaded one is
        // waiting, the snackbar below is offered instead.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Request an immediate update.
            startImmediateUpdate(appUpdateInfo);
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            showUpdateReadySnackbar();
        }
    }

    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    Home.this,
                    // Include a request code to later monitor this update request.
                    555);
        } catch (IntentSender.SendIntentException ignored) {
            ignored.printStackTrace();
        }
    }

    private void onInstallClick(View view) {
        if (appUpdateManager != null) {
            // The null check covers a click before checkForAppUpdate has set the field.
            appUpdateManager.completeUpdate();
        }
    }

    // Offers to install an already downloaded update.
    private void showUpdateReadySnackbar() {
        // LENGTH_INDEFINITE keeps the offer on screen until the user taps Install or it is
        // dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content).getRootView(),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> onInstallClick(view));
        snackbar.setActionTextColor(getResources().getColor(ColorRes.snackbar_action));
        snackbar.show();
    }


    Context context;

    CardView cardCreateQuotes;
    CardView cardCategory;
    CardView cardSaved;
    CardView cardFavourite;
    CardView cardSettings;
    CardView cardMakeQuotes;
    CardView cardFestival;
    CardView cardPremium;
    CardView cardOnline;

    private void bindCardViews() {
        cardCategory = findViewById(ViewIds.cardCategory);
        cardCategory.setOnClickListener(this);

        cardCreateQuotes = findViewById(ViewIds.cardCreateQuotes);
        cardCreateQuotes.setOnClickListener(this);

        cardSaved = findViewById(ViewIds.cardSaved);
        cardSaved.setOnClickListener(this);

        cardFavourite = findViewById(ViewIds.cardFavourite);
        cardFavourite.setOnClickListener(this);

        cardMakeQuotes = findViewById(ViewIds.cardMakeQuotes);
        cardMakeQuotes.setOnClickListener(this);

        cardFestival = findViewById(ViewIds.cardFestival);
        cardFestival.setOnClickListener(this);

        cardPremium = findViewById(ViewIds.cardPremium);
        cardPremium.setOnClickListener(this);

        cardSettings = findViewById(ViewIds.cardSettings);
        cardSettings.setOnClickListener(this);

        cardOnline = findViewById(ViewIds.cardOnline);
        cardOnline.setOnClickListener(this);
    }

    SharedPreferences prefs;

    private void checkNotificationPermissionAndRequest() {
        // Runtime notification permission exists only from Android 13, so earlier versions skip
        // the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        // Notification permission is asked only once media images access is already granted, so a
        // user is never given both prompts at once from here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ==
                PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 122222 matches neither branch of onRequestPermissionsResult, but
                // its result still sets APP_COUNT_KEY there.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 122222);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_home);

        // context must be set before the permission checks below, which pass it to ContextCompat.
        context = Home.this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        bindCardViews();

        checkForAppUpdate();
        initBilling();

        checkNotificationPermissionAndRequest();

        AppHelper.getInstance().redirectIfOffline(this);

        // The premium state shows adContainer and hides adContainer2. Otherwise, when
        // SplashScreen.adsReady is set, only adContainer2 is hidden.
        if (AdConfigManager.getInstance().isPremium(this)) {
            findViewById(ViewIds.adContainer).setVisibility(View.VISIBLE);
            findViewById(ViewIds.adContainer2).setVisibility(View.GONE);
        } else if (SplashScreen.adsReady) {
            findViewById(ViewIds.adContainer2).setVisibility(View.GONE);
        } else {
            String googleNativeID = "";
            try {
                // The first entry of nativeAdsOrder is used as the native ad ID. A null config or
                // an empty list lands in the catch and leaves the ID empty; initConfig is called
                // only when adsData is null.
                googleNativeID = AdConfigManager.getInstance().adsData.nativeAdsOrder.get(0);
            } catch (Exception e) {
                if (AdConfigManager.getInstance().adsData == null) AdConfigManager.getInstance().initConfig();
                googleNativeID = "";
            }
            findViewById(ViewIds.adContainer).setVisibility(View.GONE);
            findViewById(ViewIds.adContainer2).setVisibility(View.VISIBLE);
            AdManager.getInstance().showNativeAd(this, (LinearLayout) findViewById(ViewIds.nativeAdContainer), (ShimmerFrameLayout) findViewById(ViewIds.shimmer_container_native), googleNativeID);
        }

        if (AdConfigManager.getInstance().isPremium(this))
            AdConfigManager.getInstance().showPremiumPrompt(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the premium layout switch when returning from other screens. It only switches to
        // the premium layout and never back.
        if (AdConfigManager.getInstance().isPremium(this)) {
            findViewById(ViewIds.adContainer).setVisibility(View.VISIBLE);
            findViewById(ViewIds.adContainer2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] iResults) {
        super.onRequestPermissionsResult(requestCode, permissions, iResults);
        // Any permission result, of any request code and granted or not, records that a prompt has
        // been shown. checkStoragePermissionAndOpen uses this to tell a first request from a
        // permanent denial.
        prefs.edit().putInt(AppHelper.APP_COUNT_KEY, 1).apply();
        if (requestCode == 100) {
            // An empty results array, as from an interrupted request, counts as denied and opens
            // nothing.
            if (iResults.length > 0 && iResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSelectedScreen();
            }
        } else if (requestCode == 200) {
            if (iResults.length > 0 && iResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSelectedScreen();
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.cardCreateQuotes) {
            selectedIndex = 0;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardCategory) {
            selectedIndex = 1;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardSaved) {
            selectedIndex = 2;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardFavourite) {
            selectedIndex = 3;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardMakeQuotes) {
            selectedIndex = 4;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardFestival) {
            selectedIndex = 5;
            checkStoragePermissionAndOpen();
        } else if (v.getId() == ViewIds.cardPremium) {
            SubscriptionActivity.start(this);
        } else if (v.getId() == ViewIds.cardSettings) {
            startActivity(new Intent(Home.this, AppSettingActivity.class));
        } else if (v.getId() == ViewIds.cardOnline) {
            selectedIndex = 6;
            checkStoragePermissionAndOpen();
        }
    }


    private void openFavourites() {
        // Both sticky events are posted before the activity starts, so they are already stored
        // when it subscribes. EventBus keeps only the latest sticky event of each type.
        EventBus.getDefault().postSticky("Favourite");
        QuoteListHolder requestObject = new QuoteListHolder();
        requestObject.setQuotes(QuoteUtils.loadSavedQuotes(context));
        EventBus.getDefault().postSticky(requestObject);
        Intent intent = new Intent(context, CategoryQuoteListActivity.class);
        startActivity(intent);
    }

    public void openSelectedScreen() {
        if (selectedIndex == 0) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    // Only this screen gets the isDirect extra.
                    startActivity(new Intent(Home.this, CreateQuotes2.class).putExtra("isDirect",true));
                }
            });
        } else if (selectedIndex == 1) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Home.this, CategoryListActivity.class));
                }
            });
        } else if (selectedIndex == 2) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Home.this, SavedQuotesActivity.class));
                }
            });
        } else if (selectedIndex == 3) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    openFavourites();
                }
            });
        } else if (selectedIndex == 4) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(Home.this, MakeQuotesActivity.class);
                    startActivity(intent);
                }
            });

        } else if (selectedIndex == 5) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Home.this, FestivalActivity.class));
                }
            });
        }
         else if (selectedIndex == 6) {
            AdManager.getInstance().showAdThen(Home.this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Home.this, OnlineCategoryActivity.class));
                }
            });
        }

    }

    /**
     * From Android 13 the permission asked for is READ_MEDIA_IMAGES; before that it is
     * WRITE_EXTERNAL_STORAGE. The rationale flag is read before the request is made.
     */
    public void checkStoragePermissionAndOpen() {
        String mediaPermission;

        boolean shouldShowPermissionRationale = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mediaPermission = Manifest.permission.READ_MEDIA_IMAGES;
            shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            mediaPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Worked cases. On the first tap ever, the rationale flag is false and the count is 0, so
        // only the system prompt appears. After one denial the rationale flag is true, so the
        // prompt appears again without the dialog. After a permanent denial the rationale flag is
        // false and the count is 1, so the settings dialog is also shown.
        if (ContextCompat.checkSelfPermission(context, mediaPermission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{mediaPermission}, 100);
            // Permission was denied permanently before: point the user to the app settings
            if (!shouldShowPermissionRationale && prefs.getInt(AppHelper.APP_COUNT_KEY, 0) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getResources().getString(StringIds.message_denied)).setCancelable(false).setPositiveButton(getResources().getString(StringIds.open_settings), new SettingsClickListener()).setNegativeButton(getResources().getString(StringIds.cancel), new CancelClickListener());
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // Already granted: no prompt, and the ad-then-open step runs at once.
            openSelectedScreen();
        }
    }

    class SettingsClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Points the system app details screen at this app's own package.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 200);
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * True during the 2000 ms after a first back press. A second press in that window performs the
     * normal back action.
     */
    boolean exitPending = false;
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Each first press posts its own reset, 2000 ms later, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }
}
