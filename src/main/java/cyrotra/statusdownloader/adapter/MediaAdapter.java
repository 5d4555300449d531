/*
 * Binds a list of StatusItem objects to cells inflated from item_image: Glide loads each item's
 * path into the picture, and an icon is shown only for videos. Each bound picture gets an
 * ImageClickListener that carries this adapter, the item and its position. The list is kept by
 * reference, so the count is the list's size at each call.
 */
package cyrotra.statusdownloader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cyrotra.statusdownloader.R;
import cyrotra.statusdownloader.model.StatusItem;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {
    ArrayList<StatusItem> items;
    Context context;
    boolean isSaved;
    private RecyclerView recyclerView;

    public MediaAdapter(boolean isSaved, Context context, ArrayList<StatusItem> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.isSaved = isSaved;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StatusItem item = items.get(position);
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        if (holder.iconView != null) {
            // Holders are recycled, so the icon must be set both ways on every bind; otherwise a
            // video's icon would stay on a photo's cell.
            holder.iconView.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        }

        Log.e("TAG", item.getPath());

        if (holder.imageView != null) {
            Glide.with(context).load(item.getPath()).into(holder.imageView);
        }

        if (holder.imageView != null) {
            // The listener is replaced on every bind so a recycled holder never keeps the previous
            // item's listener; the position is fixed at bind time.
            holder.imageView.setOnClickListener(new ImageClickListener(this, item, position));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView iconView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            // Either view is null if the layout lacks that id, which is why binding checks both.
            imageView = itemView.findViewById(R.id.ivPic);
            iconView = itemView.findViewById(R.id.ivIcon);
        }
    }
}
