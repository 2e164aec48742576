/*
 * Static bitmap and sharing helpers for the crop screens: they turn the display rotation into
 * degrees, rotate and center-crop bitmaps, send an image file through the share chooser, and run a
 * task on a worker thread behind a progress dialog. The progress path ties a TaskObserver, a
 * ProgressDialog and a Handler together. The dialog follows the observer's show, hide and dismiss
 * events and closes when the task ends.
 */
package com.zalrovik.quotesonmypic.belnotix.simplecropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.core.content.FileProvider;

import res.StringIds;

import java.io.Closeable;
import java.io.File;

public abstract class ImageUtils {

    /**
     * Accepts null and swallows any Throwable from close, errors included, so it can sit in a
     * finally block without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable t) {
            // Do nothing
        }
    }

    /**
     * Converts the Surface rotation constant of the default display into clockwise degrees; any
     * value outside the four known constants falls back to 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Returns a new filtered bitmap rotated by the given degrees, leaving the source untouched and
     * not recycled; for 90 or 270 the sides swap, e.g. 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * An empty package_name lets the chooser list every matching app, while a non-empty one limits
     * the intent to that package. Any exception is only logged and nothing is shared, including
     * the one a null package_name raises at equalsIgnoreCase.
     */
    public static void shareImage(String uriPath, Context mcontext, String package_name) {
        File file = new File(uriPath);
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            if (!package_name.equalsIgnoreCase(""))
                sendIntent.setPackage(package_name);
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT, mcontext.getResources().getString(StringIds.shareMessage) + " \n" + mcontext.getResources().getString(StringIds.shareAppText)
                            + ". " + mcontext.getResources().getString(StringIds.shareAppText)
                            + " https://play.google.com/store/apps/details?id=" + mcontext.getPackageName());
            // Before Android N a plain file URI is passed; from N on a FileProvider content URI is
            // used, so a provider with authority packageName + ".provider" must cover this file's
            // location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            else
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mcontext,
                        mcontext.getPackageName() + ".provider", file));
            sendIntent.setType("image/*");
            // Lets the receiving app read the content URI without holding storage permission of
            // its own.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mcontext.startActivity(Intent.createChooser(sendIntent, "Share Love..."));
        } catch (Exception e) {
            Log.e("error-->>", e.toString());
        }
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, and it is shown on the observer, which
     * therefore has to be a Context. The handler must belong to the UI thread, since the dismissal
     * posted to it touches the dialog.
     */
    public static void runWithProgress(TaskObserver observer,
            String title, String message, Runnable task, Handler handler) {
        ProgressDialog progressDialog = ProgressDialog.show(observer, title, message, true, false);
        ProgressTask progressTask = new ProgressTask(observer, task, progressDialog, handler);
        new Thread(progressTask).start();
    }

    /**
     * Registers with the observer when constructed so the dialog hides, shows and dismisses along
     * with it, and unregisters once the dialog is dismissed.
     */
    private static class ProgressTask extends TaskObserver.TaskObserverAdapter implements Runnable {
        private final TaskObserver observer;
        private final Runnable task;
        private final ProgressDialog progressDialog;
        /**
         * Shared by task completion and onDismiss; it unregisters from the observer and dismisses
         * only while the dialog still has a window.
         */
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                observer.removeObserver(ProgressTask.this);
                if (progressDialog.getWindow() != null) progressDialog.dismiss();
            }
        };
        private final Handler handler;

        public ProgressTask(TaskObserver observer, Runnable task, ProgressDialog progressDialog, Handler handler) {
            this.observer = observer;
            this.progressDialog = progressDialog;
            this.task = task;
            observer.addObserver(this);
            this.handler = handler;
        }

        @Override
        public void onHide(TaskObserver observable) {
            progressDialog.hide();
        }

        @Override
        public void onDismiss(TaskObserver observable) {
            // Runs the dismissal at once, then drops any copy already posted by run so it does not
            // happen a second time.
            dismissRunnable.run();
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public void onShow(TaskObserver observable) {
            progressDialog.show();
        }

        @Override
        public void run() {
            // The finally block posts the dismissal even when the task throws, so a failed task
            // never leaves the dialog up.
            try {
                task.run();
            } finally {
                handler.post(dismissRunnable);
            }
        }
    }

    /**
     * Produces a width x height bitmap. When a scale is applied, the caller's matrix is
     * overwritten with it.
     */
    public static Bitmap cropBitmap(Matrix matrix, Bitmap srcBitmap, int width, int height,
            boolean freeCrop) {
        int dx = srcBitmap.getWidth() - width;
        int dy = srcBitmap.getHeight() - height;
        // Without free crop, a source smaller than the target on either side is centered unscaled
        // on a transparent canvas. Example: 100x300 into 200x200 gives dx -100 and dy 100, so src
        // rect (0,50,100,250) is drawn into dst (50,0,150,200), leaving 50-pixel transparent bands
        // left and right.
        if (!freeCrop && (dx < 0 || dy < 0)) {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int dstX = Math.max(0, dx / 2);
            int dstY = Math.max(0, dy / 2);

            int dstR = Math.min(width, srcBitmap.getWidth()) + dstX;
            int dstB = Math.min(height, srcBitmap.getHeight()) + dstY;

            Rect src = new Rect(dstX, dstY, dstR, dstB);

            int cx = (width - src.width()) / 2;
            int cy = (height - src.height()) / 2;
            Rect dst = new Rect(cx, cy, width - cx, height - cy);

            canvas.drawBitmap(srcBitmap, src, dst, null);
            return result;
        } else {
            // Otherwise the source is scaled until one side fills the target, then center-cropped.
            // Example: 2000x1000 into 400x400 has ratio 2 above 1, so scale is 0.4 and gives
            // 800x400, and the crop starts at x 200.
            float bitmapRatio = (float) srcBitmap.getWidth() / srcBitmap.getHeight();
            float viewRatio = (float) width / height;
            if (bitmapRatio > viewRatio) {
                float scale = (float) height / (float) srcBitmap.getHeight();
                // Scales from 0.9 to 1.0 skip resampling; that side is already at least the target
                // size and is cropped directly.
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }

            } else {
                float scale = (float) width / (float) srcBitmap.getWidth();
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }

            // Apply the scale before cropping
            Bitmap scaledBitmap = srcBitmap;
            if (matrix != null) {
                scaledBitmap = Bitmap.createBitmap(srcBitmap,
                        0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            }

            dx = Math.max(0, scaledBitmap.getWidth() - width);
            dy = Math.max(0, scaledBitmap.getHeight() - height);
            Bitmap croped = Bitmap.createBitmap(scaledBitmap, dx / 2, dy / 2, width, height);
            // Only the intermediate scaled copy is recycled; the caller's source bitmap stays
            // usable.
            if (scaledBitmap != srcBitmap) scaledBitmap.recycle();
            return croped;
        }
    }
}
