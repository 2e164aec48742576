/*
 * Sells premium access through Play Billing, or shows how long an existing premium lasts. onCreate
 * fills skuList in month, year, lifetime order and builds the progress dialog; initViews binds the
 * views and schedules startBillingConnection, which loads product details and writes their prices
 * into the plan views. Tapping a plan sets selectedPlan as an index into skuList, and confirm
 * launches the flow for the matching SkuDetails. onPurchasesUpdated acknowledges the purchase,
 * stores an expiry time from selectedPlan and hands off to activatePremium, which flags the user
 * and returns to Home. The billingClient and skuDetailsList fields are shared and replaced
 * whenever a new connection is made.
 */
package com.zalrovik.quotesonmypic.belnotix.premium;

import billing.AcknowledgeListener;
import billing.AcknowledgeRequest;
import billing.ConnectionListener;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zalrovik.quotesonmypic.belnotix.Home;
import com.zalrovik.quotesonmypic.belnotix.R;
import config.AppConstants;
import ads.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends AppCompatActivity implements PurchaseUpdateListener {

    /**
     * Replaced by both startBillingConnection and restorePurchases; each new client registers this
     * activity as its purchase listener.
     */
    BillingClient billingClient;

    TextView confirmText, freeDaysText, monthPriceText, yearPriceText, permanentPriceText, detailsText, expireInText;
    ImageView closeImage;
    RadioButton permanentRadio, yearRadio, monthRadio;
    LinearLayout monthLayout, yearLayout, permanentLayout, cardForever, purchaseLayout, afterPurchaseLayout;
    ProgressDialog progressDialog;
    /**
     * Order matters: selectedPlan is used as an index into this list when the purchase flow
     * starts.
     */
    ArrayList<String> skuList = new ArrayList();
    /**
     * Starts at 2, the lifetime product, until a plan layout is tapped; the month layout sets 0
     * and the year layout sets 1.
     */
    int selectedPlan = 2;
    List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * These ids are compared with each SkuDetails' getSku; any returned product that is neither
     * the month nor the year id gets its price shown in the lifetime views.
     */
    private final String monthSku = "one_month_sub", yearSku = "one_year_sub", lifetimeSku = "life_time_free";

    private void initViews() {

        closeImage = findViewById(R.id.imgClose);
        purchaseLayout = findViewById(R.id.layPurchase);
        afterPurchaseLayout = findViewById(R.id.layAfterPurchase);
        permanentRadio = findViewById(R.id.radioPermanent);
        yearRadio = findViewById(R.id.radio12Month);
        monthRadio = findViewById(R.id.radio1Month);
        monthLayout = findViewById(R.id.layMonth);
        yearLayout = findViewById(R.id.layYear);
        permanentLayout = findViewById(R.id.layPermanent);
        confirmText = findViewById(R.id.tvConfirm);
        freeDaysText = findViewById(R.id.tvFreeDays);
        cardForever = findViewById(R.id.cardForeverPer);
        permanentPriceText = findViewById(R.id.tvPermanentPrice);
        detailsText = findViewById(R.id.tvDetails);
        expireInText = findViewById(R.id.tvExpireIn);
        monthPriceText = findViewById(R.id.tvMonthPrice);
        yearPriceText = findViewById(R.id.tvYearly);

        // Posting with a 500 ms delay on the main looper means the billing setup runs only after
        // onCreate has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startBillingConnection();
            }
        }, 500);

    }

    /**
     * Writes the premium flag right away. The toast, the jump to Home and finishAffinity run
     * through runOnUiThread so billing callbacks can call this from any thread. finishAffinity
     * closes this screen and the activities below it in the task, so Back cannot return to the
     * purchase screen.
     */
    final void activatePremium() {

        AdConfigManager.getInstance().setPremium(this, true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SubscriptionActivity.this, "Thanks For Purchase", Toast.LENGTH_LONG).show();
                Intent i = new Intent(SubscriptionActivity.this, Home.class);
                startActivity(i);
                finishAffinity();
            }
        });


    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        if(list!=null && list.size()>0){
            // Only the first purchase in the list is acknowledged and used.
            Purchase purchase = list.get(0);
            AcknowledgeRequest acknowledgePurchaseParams = AcknowledgeRequest.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            AcknowledgeListener acknowledgePurchaseResponseListener = new AcknowledgeListener() {
                @Override
                public void onAcknowledged(BillingResult result) {
                    Toast.makeText(SubscriptionActivity.this, "Acknowledge successful", Toast.LENGTH_SHORT).show();

                }
            };
            // The acknowledge request is only sent here; activatePremium below runs without
            // waiting for its listener.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            // Expiry is stored in milliseconds; "-1" marks a lifetime purchase
            if(selectedPlan==1){
                // 30 × 12 = 360 days: 86,400,000 ms per day × 360 = 31,104,000,000 ms added to
                // now. The long literals keep the product from overflowing int.
                AdConfigManager.getInstance().setPref(this,"expireOn",String.valueOf(System.currentTimeMillis()+1000L*60L*60L*24L*30L*12L));
            }
            else if(selectedPlan==2){
                AdConfigManager.getInstance().setPref(this,"expireOn",String.valueOf(-1));
            }
            else {
                // Covers selectedPlan 0, the month plan: now plus 30 × 86,400,000 = 2,592,000,000
                // ms.
                AdConfigManager.getInstance().setPref(this,"expireOn",String.valueOf(System.currentTimeMillis()+1000L*60L*60L*24L*30L));
            }
            activatePremium();
        }
        else if(billingResult.getResponseCode()==7){
            activatePremium();
        }


    }

    /**
     * Works on a local copy of skuList that the async callbacks capture. Builds a new client with
     * this activity as purchase listener, and after a successful setup (code 0, OK) on a ready
     * client, queries the "inapp" details for the three ids. Every branch ends by dismissing the
     * progress dialog.
     */
    void startBillingConnection() {

        List skuList = new ArrayList<>();

        skuList.addAll(this.skuList);
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new ConnectionListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode()== 0) {

                    if (billingClient.isReady()) {
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType("inapp");
                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener() {
                            @Override
                            public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {

                                // The field is overwritten even with a null or empty list; in that
                                // case launchPurchaseFlow finds nothing to launch.
                                SubscriptionActivity.this.skuDetailsList = skuDetailsList;


                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    try {
                                        // View updates are posted to the main looper because this
                                        // callback is not bound to the UI thread.
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                for (SkuDetails details : skuDetailsList) {
                                                    if (details.getSku().equals(monthSku)) {
                                                        monthPriceText.setText(details.getPrice());
                                                    } else if (details.getSku().equals(yearSku)) {
                                                        yearPriceText.setText(details.getPrice());
                                                    } else {
                                                        permanentPriceText.setText(details.getPrice());
                                                        detailsText.setText(details.getDescription());
                                                    }
                                                }
                                            }
                                        }, 100);
                                    } catch (Exception exce) {
                                        Log.e("TAG", "onSkuDetailsResponse: " + exce.getMessage());

                                    }
                                }
                            }
                        });//inApp
                        // Runs as soon as the query is sent, before its response arrives.
                        dismissProgress();


                    } else
                        dismissProgress();

                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onDisconnected() {

                dismissProgress();
            }
        });
    }


    /**
     * Shows the progress dialog, then replaces billingClient with a fresh client whose connection
     * callback is a BillingListener built with this activity. Purchase updates still arrive in
     * onPurchasesUpdated because this activity is set as the listener.
     */
    void restorePurchases() {

        progressDialog.show();

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingListener(this));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_premium_page);


        // In the order of selectedPlan: month, year, lifetime
        skuList.add(monthSku);
        skuList.add(yearSku);
        skuList.add(lifetimeSku);

        // Built before initViews schedules the billing setup, whose callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.setMessage("Please Wait...");
        initViews();

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A non-premium user gets the plan picker and purchase controls; a premium user gets the
        // expiry panel instead.
        if (!AdConfigManager.getInstance().isPremium(SubscriptionActivity.this)) {

            purchaseLayout.setVisibility(View.VISIBLE);
            afterPurchaseLayout.setVisibility(View.GONE);


            // Each plan handler highlights its own layout, checks only its own radio button and
            // sets selectedPlan. Month and year show the free-days text; lifetime hides it with
            // INVISIBLE, which keeps its space in the layout.
            monthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    freeDaysText.setVisibility(View.VISIBLE);
                    confirmText.setText("Try Premium membership - 3 days for free");

                    monthLayout.setBackgroundResource(R.drawable.theme_border);
                    yearLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    permanentLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    monthRadio.setChecked(true);
                    yearRadio.setChecked(false);
                    permanentRadio.setChecked(false);

                    selectedPlan = 0;


                }
            });

            yearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    freeDaysText.setVisibility(View.VISIBLE);
                    confirmText.setText("Try Premium membership - 3 days for free");
                    monthLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    yearLayout.setBackgroundResource(R.drawable.theme_border);
                    permanentLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    monthRadio.setChecked(false);
                    yearRadio.setChecked(true);
                    permanentRadio.setChecked(false);
                    selectedPlan = 1;

                }
            });

            permanentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeDaysText.setVisibility(View.INVISIBLE);
                    confirmText.setText("Purchase Now");

                    monthLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    yearLayout.setBackgroundResource(R.drawable.lightgrey_border);
                    permanentLayout.setBackgroundResource(R.drawable.theme_border);
                    monthRadio.setChecked(false);
                    yearRadio.setChecked(false);
                    permanentRadio.setChecked(true);
                    selectedPlan = 2;

                }
            });

            // Any exception thrown while scheduling the purchase flow is swallowed.
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        launchPurchaseFlow();
                    } catch (Exception exce) {

                    }
                }
            });

            findViewById(R.id.tvRestore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                restorePurchases();

                }
            });
        }
        else {

            purchaseLayout.setVisibility(View.GONE);
            afterPurchaseLayout.setVisibility(View.VISIBLE);

            try {
                // A stored "-1" means lifetime. Any other value is parsed as milliseconds and
                // formatted by getExpireTime; a value that isn't a number makes parseLong throw,
                // and the catch leaves the layout's text as it is.
                if(AdConfigManager.getInstance().getPref(this,"expireOn","").equalsIgnoreCase("-1")){
                    expireInText.setText("Lifetime Subscription");
                }
                else {
                    expireInText.setText(AdConfigManager.getInstance().getExpireTime(Long.parseLong(AdConfigManager.getInstance().getPref(this,"expireOn",""))));
                }
            }
            catch (Exception exce){

            }

            findViewById(R.id.tvContinueWithApp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back ends in finish() by default, so the fromSplash override below applies
                    // here too.
                    onBackPressed();
                }
            });

        }

        AppConstants.getInstance().init(this);
    }


    /**
     * Starts the screen without the fromSplash extra, so closing it does not open Home.
     */
    public static void start(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, SubscriptionActivity.class));
    }

    /** The splash has finished by now, so closing this screen goes on to Home. */
    public static void startFromSplash(Activity fromActivity, boolean fromSplash) {
        fromActivity.startActivity(new Intent(fromActivity, SubscriptionActivity.class).putExtra("fromSplash", fromSplash));
    }

    /**
     * Every way of closing this screen ends here, so it is the one place to handle the splash
     * case. Example: after startFromSplash(activity, true), tapping the close image starts Home
     * and then finishes this screen.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("fromSplash", false)) {
            startActivity(new Intent(this, Home.class));
        }
        super.finish();
    }

    /**
     * Runs on the UI thread because billing callbacks call it. Dismissing a dialog that is not
     * showing does nothing, as after the first connection, where the dialog was never shown.
     */
    void dismissProgress() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

            }
        });

    }


    /**
     * Runs after a 1 ms delay on the main looper. It looks for the SkuDetails whose id equals
     * skuList.get(selectedPlan) and launches the billing flow for it; for example, selectedPlan 0
     * matches "one_month_sub". If no details were loaded, nothing happens.
     */
    void launchPurchaseFlow() {


        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    for (SkuDetails details : skuDetailsList) {
                        if (details.getSku().equals(skuList.get(selectedPlan))) {
                            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(details)
                                    .build();
                            billingClient.launchBillingFlow(SubscriptionActivity.this, purchaseParams);
                        }
                    }
                }

            }
        }, 1);


    }

}
