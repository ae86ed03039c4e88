/*
 * Shows D posts in a RecyclerView, one firepost_item row per post with a profile image, a post
 * image, a display name and a relative timestamp. The constructor copies and shuffles the incoming
 * list once, and add later appends further batches to that same list without shuffling. Each bind
 * reads one D by position and wires the post image and every share control to open
 * SingleViewPostActivity with the post's getN and getG values as the "name" and "url" extras.
 * Because holders are recycled, each bind either sets or clears the post image and the timestamp,
 * so no row keeps a previous post's content.
 */
package dornetra.punjabivideo.whatsappstatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.a.a.a_2;
import com.github.a.a.b_2;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import labalabipost.labalabiforwhatsapp.R;

import dornetra.punjabivideo.whatsappstatus.Model.CategoryView.D;
import dornetra.punjabivideo.whatsappstatus.SingleViewPostActivity;

@Keep
public class CategoryViewAdapter extends RecyclerView.Adapter<CategoryViewAdapter.CategoryPostViewHolder> {

    /**
     * Caches the row's child views once per inflated layout so binding does not repeat
     * findViewById; each field is looked up by an id in firepost_item.
     */
    public final class CategoryPostViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage;
        private ImageView postImage;
        private TextView userName;
        private ImageButton shareButton;
        private LinearLayout shareLayout;
        RelativeTimeTextView timestamp;
        private ImageButton whatsappShareButton;
        private ImageButton instaShareButton;
        private ImageButton facebookShareButton;

        public CategoryPostViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.iv_user);
            this.postImage = view.findViewById(R.id.iv_post);
            this.userName = view.findViewById(R.id.tv_user_name);
            this.shareButton = view.findViewById(R.id.btn_share);
            this.shareLayout = view.findViewById(R.id.shareLayout);
            this.timestamp = view.findViewById(R.id.timestamp);
            this.whatsappShareButton = view.findViewById(R.id.btn_share_whatsapp);
            this.instaShareButton = view.findViewById(R.id.btn_share_insta);
            this.facebookShareButton = view.findViewById(R.id.btn_share_facebook);
        }
    }

    private final Context mContext;
    /**
     * Positions passed to onBindViewHolder index straight into this list, so its order is the
     * on-screen order: a copy shuffled to [c, a, b] shows c in the first row.
     */
    private final ArrayList<D> dpList;

    /**
     * The list is copied and the copy shuffled, so the caller clearing its own list for a new load
     * does not empty the shown posts.
     */
    public CategoryViewAdapter(final Context context, final ArrayList<D> posts) {
        this.mContext = context;
        this.dpList = new ArrayList<>(posts);
        Collections.shuffle(this.dpList);
    }

    @Override
    public CategoryPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params be built for it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.firepost_item, parent, false);
        return new CategoryPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryPostViewHolder holder, final int position) {
        // Final so that the click listeners created below capture this row's post; every bind
        // creates fresh listeners, which replace those left on a recycled holder by its previous
        // post.
        final D post = this.dpList.get(position);

        // The profile image is loaded with no null check; the same drawable serves as placeholder
        // while loading and as the error image, so a failed load still fills the slot.
        Glide.with(this.mContext).load(post.getY())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_profile_placeholder_32dp)
                        .error(R.drawable.ic_profile_placeholder_32dp))
                .into(holder.profileImage);

        if (post.getG() != null) {
            Glide.with(this.mContext).load(post.getG())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder))
                    .into(holder.postImage);
        } else {
            // Clearing cancels any load still pending on this recycled view and removes its old
            // image, so a post with no getG value does not show the previous row's picture.
            Glide.with(this.mContext).clear(holder.postImage);
        }

        // All six listeners in this method build the same intent, so tapping the image, the share
        // layout or any of the four buttons opens the single-post screen for this post in the same
        // way.
        holder.postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        // Only the displayed name has the two listed spellings replaced; the "name" extra sent on
        // click keeps the unmodified getN value, and other casings, such as all upper case, pass
        // through unchanged.
        holder.userName.setText(post.getN().replace("sharechat", "labalabi").replace("ShareChat", "labalabi"));

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        holder.facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        holder.whatsappShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        holder.instaShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, SingleViewPostActivity.class);
                i.putExtra("name", post.getN());
                i.putExtra("url", post.getG());
                mContext.startActivity(i);
            }
        });

        if (post.getO() != null) {
            // the post time is stored in seconds
            Date d = b_2.a(Long.parseLong(post.getO()), a_2.SECONDS);
            // RelativeTimeTextView takes its reference time in epoch milliseconds, hence getTime
            // on the converted Date.
            holder.timestamp.setReferenceTime(d.getTime());
        } else {
            // Both calls matter on a recycled holder: the reference time is reset and the text
            // emptied, so a post with no time does not show the previous post's relative time.
            holder.timestamp.setReferenceTime(-1L);
            holder.timestamp.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shuffled copy plus everything appended by add, e.g. 10 initial posts and one
        // add of 5 give 15 rows.
        return this.dpList.size();
    }

    /**
     * Appends in the given order without shuffling, so only the first batch is randomised; the
     * elements are added rather than the list itself, so the caller may clear its list afterwards.
     */
    public void add(ArrayList<D> posts) {
        this.dpList.addAll(posts);
        // Rebinds every row, not just the appended range, so visible rows are redrawn too.
        notifyDataSetChanged();
    }

}
