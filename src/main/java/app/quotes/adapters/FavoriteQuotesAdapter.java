/*
 * Shows a list of quotes as cards and lets the user mark each one as a favorite; favorites are
 * saved as JSON in the default shared preferences. The constructor loads the saved favorites into
 * two parallel lists: one holds the quote objects and the other holds their quote texts. Each bind
 * marks a quote as a favorite by looking up its text. Tapping a card's open button, text or image
 * posts the quote as a sticky EventBus event, shows an ad and, once the ad closes, starts one of
 * two activities chosen by the fromMake flag. Copy and share put the quote, its author and a
 * suffix built from the package name on the clipboard or into a send chooser.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalrovik.quotesonmypic.belnotix.CreateQuotes2;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;

import app.assets.AppHelper;
import app.assets.QuoteUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteQuotesAdapter extends RecyclerView.Adapter {
    Activity activity;
    SharedPreferences preferences;
    /**
     * Backs the rows. The adapter reads it and rewrites each quote's favorite flag, but never adds
     * or removes entries.
     */
    private final ArrayList<QuoteEvent> quotes;
    /**
     * Holds the favorites as quote objects and is the list that gets serialized. Index i matches
     * index i of favoriteIds, because both lists are filled and trimmed together.
     */
    private final ArrayList<QuoteEvent> favorites = new ArrayList<>();
    /**
     * Holds the quote texts of the favorites, used for contains checks and index lookups.
     * Membership is by exact text, so two quotes with the same text show the same icon state.
     */
    ArrayList<String> favoriteIds = new ArrayList<>();
    /**
     * When true, opening a quote starts MakeQuotesActivity and finishes this activity; otherwise
     * CreateQuotes2 is started on top of it.
     */
    boolean fromMakeQuotes=false;

    /**
     * Saved favorites are read once here, so both favorite lists start out matching what is
     * stored.
     */
    public FavoriteQuotesAdapter(Activity act, ArrayList<QuoteEvent> quotes,boolean fromMake) {
        this.quotes = quotes;
        activity=act;
        preferences=PreferenceManager.getDefaultSharedPreferences(act);
        fromMakeQuotes=fromMake;
        loadFavorites();
    }

    /**
     * Appends the stored favorites to both lists instead of replacing them. The constructor calls
     * it on empty lists.
     */
    public void loadFavorites(){
        ArrayList<QuoteEvent> f=QuoteUtils.loadSavedQuotes(activity);
        favorites.addAll(f);
        for (int i=0;i<favorites.size();i++){
            favoriteIds.add(favorites.get(i).getQuote());
        }
    }

    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText,authorText;
        LinearLayout openLayout,copyLayout,favoriteLayout,shareLayout;
        ImageView favoriteIcon,cardLayout;


        public FavoriteViewHolder(View v) {
            super(v);

            quoteText=v.findViewById(res.ViewIds.quoteText);
            authorText=v.findViewById(res.ViewIds.authorText);
            openLayout=v.findViewById(res.ViewIds.openLayout);
            copyLayout=v.findViewById(res.ViewIds.copyLayout);
            shareLayout=v.findViewById(res.ViewIds.shareLayout);
            favoriteLayout=v.findViewById(res.ViewIds.favoriteLayout);
            favoriteIcon=v.findViewById(res.ViewIds.favoriteIcon);
            cardLayout=v.findViewById(res.ViewIds.cardImage);
        }
    }

    /**
     * Runs on every bind, including recycled holders, so every view property and listener is set
     * again here rather than in the holder.
     */
    public void bindItem(FavoriteViewHolder holder,final int position) {
        holder.quoteText.setText(quotes.get(position).getQuote());
        // Concatenating with "" turns a null author into the string "null", for which the check
        // below clears the author view (a recycled row may still hold one). An author literally
        // spelled "null", in any case, is cleared too.
        String author=quotes.get(position).getAuthor()+"";
        if(!author.equalsIgnoreCase("null"))
            holder.authorText.setText(author);
        else
            holder.authorText.setText("");



        // The quote's favorite flag is rewritten from favoriteIds on each bind, so the flag that
        // the favorite click flips starts from the stored set.
        if(favoriteIds.contains(quotes.get(position).getQuote())){
            holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOn);
            quotes.get(position).setFavorite(1);

        }else{
            holder.favoriteIcon.setImageResource(res.DrawableIds.favoriteOff);
            quotes.get(position).setFavorite(0);
        }


        // The tags carry the bound position for the copy, share and favorite handlers, which read
        // it back. The open handlers use the captured position instead.
        holder.openLayout.setTag(position);
        holder.shareLayout.setTag(position);
        holder.copyLayout.setTag(position);
        holder.favoriteLayout.setTag(position);
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted sticky and before the ad, so EventBus still holds the event for a
                // subscriber that registers after the next activity starts.
                EventBus.getDefault().postSticky(quotes.get(position));

                // Navigation waits for onAdClosed, so nothing opens until the ad manager calls
                // back.
                com.zalrovik.quotesonmypic.belnotix.AdManager.getInstance().showAd(activity, new com.zalrovik.quotesonmypic.belnotix.AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        if(fromMakeQuotes){
                            activity.startActivity(new Intent(activity, com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity.class));
                            // Finishing removes this activity from the back stack, so leaving
                            // MakeQuotesActivity does not return here.
                            activity.finish();
                        }
                        else{
                            activity.startActivity(new Intent(activity, CreateQuotes2.class));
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
                            activity.finish();
                        }
                        else{
                            activity.startActivity(new Intent(activity, CreateQuotes2.class));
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
                            activity.startActivity(new Intent(activity, CreateQuotes2.class));
                        }

                    }
                });



            }
        });

        holder.copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position boxed as an Integer; toString followed by parseInt
                // turns it back into an int.
                int pos= Integer.parseInt(v.getTag().toString());
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip text is the quote with its author, a blank line and a suffix built from
                // this app's package name. "Quote" is only the clip's label.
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

                // createChooser makes the system show an app picker on every share instead of
                // going to a default handler.
                activity.startActivity(Intent.createChooser(sendIntent, "Share via"));

            }
        });

        holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped and the icon swapped right away; toggleFavorite then reads
                // the new flag to decide whether to add or remove the quote.
                int pos= Integer.parseInt(view.getTag().toString());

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

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params resolve.
        return new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(res.LayoutIds.favoriteQuoteItem, parent, false));
    }


    /**
     * Expects the quote's favorite flag to hold the new state already. At 1 the quote is appended
     * to both lists; otherwise its text is looked up and removed. Either way, the whole favorites
     * list is written as JSON under FAVORITE_QUOTES_KEY with commit, which writes synchronously,
     * and a toast reports the change.
     */
    public void toggleFavorite(int pos){
        if(quotes.get(pos).getFavorite()==1){
            favoriteIds.add(quotes.get(pos).getQuote());
            favorites.add(quotes.get(pos));
            preferences.edit().putString(AppHelper.FAVORITE_QUOTES_KEY,new Gson().toJson(favorites)).commit();
            Toast.makeText(activity,activity.getResources().getString(res.StringIds.addedToFavorites),Toast.LENGTH_SHORT).show();
        }else{
            int removeIndex=-1;
            // The loop does not stop at the first match, so the last match wins. With favoriteIds
            // ["A","B","A"] and quote "A", removeIndex ends at 2 and only that entry goes.
            for(int i=0;i<favoriteIds.size();i++){
                if(favoriteIds.get(i).equals(quotes.get(pos).getQuote())){
                    removeIndex=i;
                }
            }

            // The same index is removed from both lists, which keeps them parallel. If the text is
            // not found, nothing is removed, but the unchanged list is still saved.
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
        // The cast holds because onCreateViewHolder creates only FavoriteViewHolder, whatever the
        // view type.
        bindItem((FavoriteViewHolder)holder, position);
    }
}
