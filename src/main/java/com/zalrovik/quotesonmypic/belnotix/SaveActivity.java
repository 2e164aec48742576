/*
 * Shows the quote image rendered by the editor and saves it three ways: a gallery copy under
 * Pictures, a JPEG in the app's own Downloads area that the share buttons send, and an editable
 * project saved in the background. onCreate starts SaveTask, whose onPreExecute fixes the shared
 * timestamp on the main thread. It also posts saveQuote to run two seconds later, so the project
 * folder and the shared JPEG normally carry the same timestamp. Every share button stays blocked
 * with a toast until saveQuote has set savedFile. Leaving the screen waits for an interstitial
 * callback before the next activity starts.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;
import com.zalrovik.quotesonmypic.belnotix.simplecropimage.ImageUtils;

import common.LayoutIds;
import common.StringIds;
import common.ViewIds;

import app.editor.LoadingDialog;
import app.assets.AppHelper;
import app.assets.QuoteUtils;

import ads.AdConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SaveActivity extends BaseActivity {

    Context context;

    Point screenSize;

    /**
     * Taken from the sticky EventBus event in onCreate and passed to the project save. It stays
     * null when no sticky event was posted.
     */
    QuoteTemplate quoteData;

    LinearLayout closeButton, backButton, messengerButton, whatsappButton, twitterButton,
            instagramButton, shareButton, savedQuotesButton;

    ImageView quoteImage;

    /**
     * The same object as CreateQuotes2.renderedBitmap. In saveQuote only the gallery copy reads
     * this field, while the app-folder JPEG reads the static field directly.
     */
    Bitmap quoteBitmap;

    boolean isResumed = true;

    String imageName = "";
    /**
     * SaveTask.onPreExecute sets this to a 14-digit yyyyMMddHHmmss string. saveQuote only makes
     * its own when it is still empty. The same value names both the saved project and the shared
     * JPEG.
     */
    String timestamp = "";

    /**
     * 0 gives each shared JPEG a unique timestamped name and a media scan. Any other value writes
     * over one file named quote.jpg and skips the scan.
     */
    int saveMode = 0;

    LoadingDialog loadingDialog;
    /**
     * Null until saveQuote creates the File for the shared JPEG. Each share button checks it to
     * choose between a wait toast and sharing.
     */
    File savedFile;

    /**
     * Runs on the main thread from the delayed Handler in onCreate. It writes the gallery copy
     * first, and the empty outer catch swallows every failure in that part. It then writes the
     * app-folder JPEG that sharing uses, so a gallery error never stops the share file from being
     * written.
     */
    public void saveQuote() {

        try {
            // From Android 10 the image goes in through a MediaStore insert, and RELATIVE_PATH
            // places it under Pictures in a folder named by the appFolderName string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                        + File.separator + getResources().getString(StringIds.appFolderName));
                // insert can return null. requireNonNull then throws, and the outer catch skips
                // the rest of the gallery save, scan included.
                Uri uriSavedImage = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream imageOutFileStream = resolver.openOutputStream(Objects.requireNonNull(uriSavedImage))) {
                    // Quality 100 is the top JPEG setting. JPEG has no alpha channel, so
                    // transparency is not kept in this copy.
                    quoteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutFileStream);
                    Objects.requireNonNull(imageOutFileStream);
                }
                MediaScannerConnection.scanFile(context, new String[]{uriSavedImage.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } else {
                // Older versions write a file straight into the public Pictures directory. If the
                // folder neither exists nor can be created, the gallery copy is skipped without
                // notice.
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), getResources().getString(StringIds.appFolderName));
                if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {

                    String selectedOutputPath = mediaStorageDir.getPath() + File.separator;
                    File file;

                    // The name is Photo_ followed by the current epoch milliseconds and .png.
                    String mImageName = "Photo_";

                    String date = String.valueOf(System.currentTimeMillis());
                    mImageName += date;
                    mImageName += ".png";

                    selectedOutputPath += mImageName;
                    file = new File(selectedOutputPath);

                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            // The quote is drawn onto a fresh bitmap filled with white, so
                            // transparent areas come out white in the PNG.
                            Bitmap bitmapFile = Bitmap.createBitmap(quoteBitmap.getWidth(), quoteBitmap.getHeight(),
                                    quoteBitmap.getConfig());
                            Canvas canvas = new Canvas(bitmapFile);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(quoteBitmap, 0, 0, null);
                            bitmapFile.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            // Only the temporary copy is recycled. quoteBitmap stays usable
                            // because the app-folder save below and the on-screen preview still
                            // draw from the same bitmap.
                            bitmapFile.recycle();
                            fos.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The scan makes the new file visible to gallery apps. The empty listener is
                    // there only because the API takes one.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                }
            }
        } catch (Exception e) {

        }

        // With SaveTask's 14-digit timestamp, the name becomes quote followed by those 14 digits,
        // and .jpg is appended below.
        if (saveMode == 0) {

            if (timestamp.equals("")) {
                timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            }

            imageName = "quote" + timestamp;
        } else {
            imageName = "quote";
        }

        try {
            // getExternalFilesDir is the app-specific external area. mkdir creates only the last
            // segment of the path.
            String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppHelper.QUOTES_CREATORS_PATH;
            File folder = new File(folderPath);

            if (!folder.exists()) {
                folder.mkdir();
            }

            String fileName = imageName + ".jpg";

            // saveQuote runs on the main thread, so no share click can run between this assignment
            // and the end of the write below.
            savedFile = new File(folder, fileName);
            OutputStream outputStream = new FileOutputStream(savedFile);
            // Reads the static rendered bitmap at quality 90, so this shared copy is compressed
            // more than the gallery JPEG.
            CreateQuotes2.renderedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            // Only timestamped files are scanned. The fixed quote.jpg of the other mode stays out
            // of the media index.
            if (saveMode == 0) {
                MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from this screen, including both back views, waits for the back interstitial callback.
     * It then starts Home in a fresh task, clearing the editor and this screen from the back
     * stack.
     */
    @Override
    public void onBackPressed() {

        AdManager.getInstance().showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(SaveActivity.this, Home.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.saveLayout);

        context = this;
        loadingDialog = new LoadingDialog(this);

        screenSize = new Point();
        // The display width in pixels sets both the square preview size and the thumbnail size in
        // SaveTask.
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        quoteImage = findViewById(ViewIds.quoteImage);

        messengerButton = findViewById(ViewIds.messengerButton);
        shareButton = findViewById(ViewIds.shareButton);
        whatsappButton = findViewById(ViewIds.whatsappButton);
        instagramButton = findViewById(ViewIds.instagramButton);
        twitterButton = findViewById(ViewIds.twitterButton);

        closeButton = findViewById(ViewIds.headerBackButton);
        backButton = findViewById(ViewIds.backButton);
        findViewById(ViewIds.premiumButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionActivity.start(SaveActivity.this);
            }
        });

        savedQuotesButton = findViewById(ViewIds.savedQuotesButton);

        // By the time this runs, SaveTask.onPreExecute has already run inside execute further
        // down, so saveQuote finds timestamp set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveQuote();
            }
        }, 2000);

        // A square preview as wide as the screen, for example 1080 x 1080 on a 1080-pixel-wide
        // display.
        quoteImage.setLayoutParams(new LinearLayout.LayoutParams(screenSize.x, screenSize.x));

        // Without a rendered bitmap there is nothing to show or save, so the activity asks to
        // finish.
        if (CreateQuotes2.renderedBitmap != null) {
            // The sticky event stays in EventBus until onDestroy removes it, so reading it here
            // does not consume it.
            if (EventBus.getDefault().getStickyEvent(QuoteTemplate.class) != null) {
                quoteData = EventBus.getDefault().getStickyEvent(QuoteTemplate.class);
            }

            quoteBitmap = CreateQuotes2.renderedBitmap;
            quoteImage.setImageBitmap(CreateQuotes2.renderedBitmap);
        } else {
            finish();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After the interstitial, close finishes only this activity and returns to
                // whatever is beneath it. Back instead restarts Home.
                AdManager.getInstance().showInterstitial(SaveActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        findViewById(ViewIds.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        savedQuotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().showInterstitial(SaveActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(SaveActivity.this, SavedQuotesActivity.class));
                        finish();
                    }
                });
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share button shows the same wait toast while savedFile is null. Four pass
                // one app's package name, and the generic share button passes an empty string
                // instead.
                if (savedFile == null) {
                    Toast.makeText(context, "Please wait image is saving", Toast.LENGTH_SHORT).show();
                } else {
                    ImageUtils.shareImage(savedFile.getAbsolutePath(), SaveActivity.this, "com.whatsapp");
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savedFile == null) {
                    Toast.makeText(context, "Please wait image is saving", Toast.LENGTH_SHORT).show();
                } else {
                    ImageUtils.shareImage(savedFile.getAbsolutePath(), SaveActivity.this, "com.instagram.android");
                }
            }
        });
        messengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savedFile == null) {
                    Toast.makeText(context, "Please wait image is saving", Toast.LENGTH_SHORT).show();
                } else {
                    ImageUtils.shareImage(savedFile.getAbsolutePath(), SaveActivity.this, "com.facebook.orca");
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savedFile == null) {
                    Toast.makeText(context, "Please wait image is saving", Toast.LENGTH_SHORT).show();
                } else {
                    ImageUtils.shareImage(savedFile.getAbsolutePath(), SaveActivity.this, "");
                }
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savedFile == null) {
                    Toast.makeText(context, "Please wait image is saving", Toast.LENGTH_SHORT).show();
                } else {
                    ImageUtils.shareImage(savedFile.getAbsolutePath(), SaveActivity.this, "com.twitter.android");
                }
            }
        });

        // AsyncTask.execute calls onPreExecute on this thread before returning, so the timestamp
        // is set and the loading dialog is showing right here.
        new SaveTask().execute();

        AppHelper.getInstance().redirectIfOffline(this);

        // Premium users get the ad container hidden instead of a banner load.
        if (AdConfigManager.getInstance().isPremiumUser(this)) {
            findViewById(ViewIds.adContainer).setVisibility(View.GONE);
        } else {
            // Load banner ad if not premium
            AdManager.getInstance().loadBanner(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the sticky template stops a later SaveActivity from picking up this quote's
        // data.
        EventBus.getDefault().removeStickyEvent(QuoteTemplate.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
    }

    /**
     * Saves the editable project off the main thread while the loading dialog blocks the screen.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            loadingDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            Void result = saveInBackground(params);
            return result;
        }

        protected Void saveInBackground(Void... params) {
            try {
                if (CreateQuotes2.renderedBitmap != null) {
                    // The thumbnail is asked for at half the screen width on both sides, for
                    // example 540 by 540 on a 1080-pixel screen. Any exception is swallowed, so
                    // onPostExecute still runs and hides the dialog.
                    QuoteUtils.saveProject(CreateQuotes2.backgroundBitmap, context, quoteData, timestamp, QuoteUtils.scaleBitmap(CreateQuotes2.renderedBitmap, screenSize.x / 2, screenSize.x / 2), null, "Design Saved");
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onSaveFinished(result);
        }

        protected void onSaveFinished(Void result) {
            // Hands the timestamp that names the saved project back to the editor through a static
            // field.
            CreateQuotes2.pendingFolder = timestamp;
            loadingDialog.hide();
        }
    }

}
