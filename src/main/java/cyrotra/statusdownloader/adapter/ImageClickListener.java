/*
 * Opens a full-screen viewer when a grid cell is tapped. Videos go to the video screen with their
 * path, the adapter's saved flag and the position. Images go to the image screen, which also
 * receives the adapter's whole item list. All values are read from the adapter at click time, not
 * when the listener was created.
 */
package cyrotra.statusdownloader.adapter;

import android.content.Intent;
import android.view.View;

import cyrotra.statusdownloader.ImageViewActivity;
import cyrotra.statusdownloader.VideoViewActivity;
import cyrotra.statusdownloader.model.StatusItem;

class ImageClickListener implements View.OnClickListener {
    final StatusItem item;
    final MediaAdapter adapter;
    final int position;

    ImageClickListener(MediaAdapter adapter, StatusItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (item.isVideo()) {
            intent = new Intent(adapter.context, VideoViewActivity.class);
            intent.putExtra("KEY_VIDEO_PATH", item.getPath());
            intent.putExtra("KEY_IS_SAVED", adapter.isSaved);
            intent.putExtra("KEY_POSITION",position);
        } else {
            intent = new Intent(adapter.context, ImageViewActivity.class);
            intent.putExtra("KEY_POSITION",position);
            intent.putExtra("KEY_IMAGE_PATH", item.getPath());
            intent.putExtra("KEY_IS_SAVED", adapter.isSaved);
            // The position extra indexes into this same list. Putting the list into the intent
            // compiles only because StatusItem is Parcelable.
            intent.putParcelableArrayListExtra("KEY_IMAGE_LIST", adapter.items);
        }

        adapter.context.startActivity(intent);
    }
}
