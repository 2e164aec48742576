/*
 * Lists saved quote designs. Each design is a folder named in designFolders, located under the
 * app's external Downloads directory plus SAVED_QUOTES_PATH. Each row shows the folder's "icon"
 * file decoded as a bitmap. Tapping the image or the open button shows an ad and then starts
 * CreateQuotes2 with the folder name as the "folder" extra. Delete asks for confirmation and
 * passes the row position to the DeleteListener set through setDeleteListener. Share writes the
 * icon as a PNG and passes its path to ImageUtils.shareImage.
 */
package app.quotes.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.CreateQuotes2;
import com.zalrovik.quotesonmypic.belnotix.simplecropimage.ImageUtils;

import app.assets.AppHelper;

import listeners.DeleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SavedDesignsAdapter extends RecyclerView.Adapter {
    Activity activity;
    DeleteListener deleteListener;
    /**
     * Holds folder names, not paths; bindItem resolves each name against the saved-designs
     * directory.
     */
    private final ArrayList<String> designFolders;


    public SavedDesignsAdapter(Activity act, ArrayList<String> designFolders) {
        this.designFolders = designFolders;
        activity=act;
    }

    /**
     * This is an inner class rather than a static one, so each holder keeps a reference to this
     * adapter.
     */
    public class DesignViewHolder extends RecyclerView.ViewHolder {
        ImageView designImage;
        LinearLayout deleteLayout,openLayout,shareLayout;


        public DesignViewHolder(View v) {
            super(v);
            designImage=v.findViewById(res.ViewIds.designImage);
            shareLayout=v.findViewById(res.ViewIds.designShareLayout);
            deleteLayout=v.findViewById(res.ViewIds.designDeleteLayout);
            openLayout=v.findViewById(res.ViewIds.designOpenLayout);

        }
    }

    /**
     * Writes to the same to-share.png in the app's external Pictures directory on every share,
     * replacing the previous file, and then passes its absolute path on. An IOException is only
     * logged, and nothing is shared.
     */
    private void saveAndShare(Bitmap bitmap) {
        // A missing or undecodable icon gives no bitmap, and there is nothing to share.
        if (bitmap == null) return;
        try {
            File cachePath = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share.png");
            try (FileOutputStream stream = new FileOutputStream(cachePath)) {
                // PNG is lossless, so compress ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            }
            ImageUtils.shareImage(cachePath.getAbsolutePath(),activity,"");

        } catch (IOException e) {
            Log.d("errorrr", "IOException while trying to write file for sharing: " + e.getMessage());
        }
    }

    public void bindItem(DesignViewHolder holder,final int position) {

        File dir=activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The directory is resolved again on every bind, so each row's icon path follows the
        // current external files location.
        String savedQuotesPath=dir.getAbsolutePath()+ AppHelper.SAVED_QUOTES_PATH;

        File mainDir = new File(savedQuotesPath);
        // A folder named "d1" resolves to the file d1/icon inside the saved-designs directory.
        final File folderDir = new File(mainDir, designFolders.get(position)+"/icon");

        // decodeFile returns null for a missing or undecodable file, which leaves the image empty.
        final Bitmap iconBitmap = BitmapFactory.decodeFile(folderDir.getAbsolutePath());
        holder.designImage.setImageBitmap(iconBitmap);
        holder.designImage.setTag(position);
        holder.designImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int pos=Integer.parseInt(view.getTag().toString());
                 // The intent is built before the ad and started only in onAdClosed, so the
                 // destination waits for the ad to close.
                 final Intent intent=new Intent(activity, CreateQuotes2.class);
                intent.putExtra("folder",designFolders.get(pos));
                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        activity.startActivity(intent);
                    }
                });


            }
        });

        holder.openLayout.setTag(position);
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int pos=Integer.parseInt(view.getTag().toString());
                final Intent intent=new Intent(activity, CreateQuotes2.class);
                intent.putExtra("folder",designFolders.get(pos));
                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        activity.startActivity(intent);
                    }
                });

            }
        });
        holder.deleteLayout.setTag(position);
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View vv) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // setCancelable(false) stops back presses and outside taps from dismissing the
                // dialog, so it closes only through a button.
                builder.setMessage("Are you sure, you want to delete this quote design?")
                        .setCancelable(false).setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener performs the removal; the first argument is 0 here.
                        // notifyDataSetChanged then rebinds every row, refreshing positions and
                        // tags from designFolders.
                        deleteListener.deleteItem(0,Integer.parseInt(vv.getTag().toString()));
                        notifyDataSetChanged();
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        holder.shareLayout.setTag(position);
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is decoded again on each tap rather than reusing the bound bitmap, so
                // the file's current contents are shared.
                saveAndShare(BitmapFactory.decodeFile(folderDir.getAbsolutePath()));
            }
        });
    }

    @Override
    public DesignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DesignViewHolder(LayoutInflater.from(parent.getContext()).inflate(res.LayoutIds.savedDesignItem, parent, false));
    }

    /**
     * Must be called before any delete is confirmed, because the dialog handler calls
     * deleteListener directly.
     */
    public void setDeleteListener(DeleteListener listener){
        deleteListener=listener;
    }

    @Override
    public int getItemCount() {
        return designFolders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DesignViewHolder)holder, position);
    }
}
