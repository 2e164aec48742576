/*
 * Shows online quotes as cards over a shared background image and lets the user toggle favorites,
 * which are stored as JSON in the default shared preferences. The constructor loads saved
 * favorites into parallel lists of quote objects and quote texts. Each bind sets the favorite icon
 * by text lookup and loads OnlineQuotesListActivity.currentIcon into the row with Glide. Tapping
 * the background, the text or the card image posts the quote as a sticky EventBus event and shows
 * an ad. When the ad closes, it opens MakeQuotesActivity, or opens CreateQuotes2 with that
 * background as the "bg" extra. Copy and share send the quote with its author and a package-name
 * suffix.
 */
package app.quotes.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalrovik.quotesonmypic.belnotix.CreateQuotes2;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.ui.OnlineQuotesListActivity;

import app.assets.AppHelper;
import app.assets.QuoteUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OnlineQuotesAdapter extends RecyclerView.Adapter {
    Activity activity;
    SharedPreferences preferences;
    /**
     * Rows come from this list. Only each quote's favorite flag is written; no entries are added
     * or removed.
     */
    private final ArrayList<QuoteEvent> quotes;
    /**
     * Serialized favorites. Entry i lines up with entry i of favoriteIds, because every add and
     * every removal touches both lists at the same index.
     */
    private final ArrayList<QuoteEvent> favorites = new ArrayList<>();
    /**
     * Quote texts used to decide favorite state by exact string match, so quotes sharing a text
     * share the icon state.
     */
    ArrayList<String> favoriteIds = new ArrayList<>();
    /**
     * Chooses the destination after the ad: MakeQuotesActivity with this activity finished, or
     * CreateQuotes2 stacked on top.
     */
    boolean fromMakeQuotes=false;

    /**
     * Favorites are loaded once here, so the lists match storage from the first bind.
     */
    public OnlineQuotesAdapter(Activity act, ArrayList<QuoteEvent> quotes,boolean fromMake) {
        this.quotes = quotes;
        activity=act;
        preferences=PreferenceManager.getDefaultSharedPreferences(act);
        fromMakeQuotes=fromMake;
        loadFavorites();
    }

    /**
     * Adds the stored favorites to whatever the lists already hold; the constructor's single call
     * runs on empty lists.
     */
    public void loadFavorites(){
        ArrayList<QuoteEvent> f=QuoteUtils.loadSavedQuotes(activity);
        favorites.addAll(f);
        for (int i=0;i<favorites.size();i++){
            favoriteIds.add(favorites.get(i).getQuote());
        }
    }

    public static class OnlineViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText,authorText;
        LinearLayout openLayout,copyLayout,favoriteLayout,shareLayout;
        ImageView favoriteIcon,cardLayout,backgroundImage;
        /**
         * The background area is the tap target that opens the quote in this row layout.
         */
        RelativeLayout backgroundLayout;


        public OnlineViewHolder(View v) {
            super(v);

            quoteText=v.findViewById(res.ViewIds.quoteText);
            authorText=v.findViewById(res.ViewIds.authorText);
            openLayout=v.findViewById(res.ViewIds.openLayout);
            copyLayout=v.findViewById(res.ViewIds.copyLayout);
            backgroundLayout=v.findViewById(res.ViewIds.backgroundLayout);
            shareLayout=v.findViewById(res.ViewIds.shareLayout);
            favoriteLayout=v.findViewById(res.ViewIds.favoriteLayout);
            favoriteIcon=v.findViewById(res.ViewIds.favoriteIcon);
            cardLayout=v.findViewById(res.ViewIds.cardImage);
            backgroundImage=v.findViewById(res.ViewIds.backgroundImage);
        }
    }

    /**
     * Every property and listener is set on each bind because holders are recycled between
     * positions.
     */
    public void bindItem(OnlineViewHolder holder, final int position) {
        holder.quoteText.setText(quotes.get(position).getQuote());
        // The concatenation turns a null author into "null", and that value clears the author
        // view, which a recycled row may still hold.
        String author=quotes.get(position).getAuthor()+"";
        if(!author.equalsIgnoreCase("null"))
            holder.authorText.setText(author);
        else
            holder.authorText.setText("");



        // Rewriting the flag from favoriteIds here means a later favorite tap flips a value that
        // reflects the stored set.
        if(favoriteIds.contains(quotes.get(position).getQuote())){
            holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOn);
            quotes.get(position).setFavorite(1);

        }else{
            holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOff);
            quotes.get(position).setFavorite(0);
        }


        // Copy, share and favorite handlers read these tags back as the row position.
        holder.openLayout.setTag(position);
        holder.shareLayout.setTag(position);
        holder.copyLayout.setTag(position);
        holder.favoriteLayout.setTag(position);
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticky, so EventBus keeps the quote for a subscriber in the activity started
                // after the ad.
                EventBus.getDefault().postSticky(quotes.get(position));

                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        if(fromMakeQuotes){
                            activity.startActivity(new Intent(activity, com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity.class));
                            activity.finish();
                        }
                        else{
                            // currentIcon is read when the ad closes, not at tap time, so the
                            // extra carries whatever the static field holds at that moment.
                            activity.startActivity(new Intent(activity, CreateQuotes2.class).putExtra("bg",OnlineQuotesListActivity.currentIcon));
                        }

                    }
                });



            }
        });
        holder.quoteText.setTag(position);
        holder.quoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(quotes.get(position));

                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        if(fromMakeQuotes){
                            activity.startActivity(new Intent(activity, com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity.class));
                            // Finishing here means leaving MakeQuotesActivity does not return to
                            // this list.
                            activity.finish();
                        }
                        else{
                            activity.startActivity(new Intent(activity, CreateQuotes2.class).putExtra("bg",OnlineQuotesListActivity.currentIcon));
                        }

                    }
                });



            }
        });
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(quotes.get(position));

                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        if(fromMakeQuotes){
                            activity.startActivity(new Intent(activity, com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity.class));
                            activity.finish();
                        }
                        else{
                            activity.startActivity(new Intent(activity, CreateQuotes2.class).putExtra("bg",OnlineQuotesListActivity.currentIcon));
                        }

                    }
                });



            }
        });

        holder.copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boxed Integer tag is turned back into an int through its string form.
                int pos= Integer.parseInt(v.getTag().toString());
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the quote with its author, then a blank line and a suffix
                // built from the package name. The "Quote" label only describes the clip.
                ClipData clip = ClipData.newPlainText("Quote", quotes.get(pos).withAuthor()+"\n\nvia https://play.google.com/store/apps/details?id="+activity.getPackageName());
                clipboard.setPrimaryClip(clip);
                QuoteUtils.showToast(activity,"copied",Toast.LENGTH_SHORT);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos= Integer.parseInt(v.getTag().toString());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        quotes.get(pos).withAuthor()+"\n\nvia https://play.google.com/store/apps/details?id="+activity.getPackageName());

                // Wrapping in createChooser shows the app picker on every share.
                activity.startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });

        holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos= Integer.parseInt(view.getTag().toString());

                // The flag and icon change first; toggleFavorite relies on the flag already
                // holding the new state.
                if(quotes.get(pos).getFavorite()==1){
                    quotes.get(pos).setFavorite(0);
                    holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOff);
                }else{
                    quotes.get(pos).setFavorite(1);
                    holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOn);
                }
                toggleFavorite(pos);

            }
        });

        // The static field is read at each bind, so every row shows the same image. A change to it
        // appears only on rows bound afterwards.
        Glide.with(activity)
                .load(OnlineQuotesListActivity.currentIcon)
                .into(holder.backgroundImage);

    }

    @Override
    public OnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, since RecyclerView adds it.
        return new OnlineViewHolder(LayoutInflater.from(parent.getContext()).inflate(res.LayoutIds.onlineQuoteItem, parent, false));
    }


    /**
     * At flag 1 the quote goes onto both lists. Otherwise its text is searched and the matching
     * index is dropped from both. Each path saves the full favorites list as JSON under
     * FAVORITE_QUOTES_KEY with a synchronous commit and shows a toast.
     */
    public void toggleFavorite(int pos){
        if(quotes.get(pos).getFavorite()==1){
            favoriteIds.add(quotes.get(pos).getQuote());
            favorites.add(quotes.get(pos));
            preferences.edit().putString(AppHelper.FAVORITE_QUOTES_KEY,new Gson().toJson(favorites)).commit();
            Toast.makeText(activity,activity.getResources().getString(res.StringIds.addedToFavorites),Toast.LENGTH_SHORT).show();
        }else{
            int removeIndex=-1;
            // There is no break, so the last equal text wins: favoriteIds ["X","Y","X"] with quote
            // "X" gives removeIndex 2.
            for(int i=0;i<favoriteIds.size();i++){
                if(favoriteIds.get(i).equals(quotes.get(pos).getQuote())){
                    removeIndex=i;
                }
            }

            // Removing one index from both lists keeps them aligned. When nothing matches, the
            // list is saved unchanged.
            if(removeIndex!=-1){
                favoriteIds.remove(removeIndex);
                favorites.remove(removeIndex);
            }



            preferences.edit().putString(AppHelper.FAVORITE_QUOTES_KEY,new Gson().toJson(favorites)).commit();
            Toast.makeText(activity,activity.getResources().getString(res.StringIds.removedFromFavorites),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so the cast holds.
        bindItem((OnlineViewHolder)holder, position);
    }
}
