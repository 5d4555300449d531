/*
 * Parcelable holder for one listed file, with a path, a video flag, a uri string and a name, all
 * filled by the fragments through setters. writeToParcel and the Parcel constructor must use the
 * same order, path, video, uri, name, or values land in the wrong fields.
 */
package cyrotra.statusdownloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem  implements Parcelable {

    private String path;

    private boolean video;
    private String uri;
    private String name;

    protected StatusItem(Parcel in) {
        path = in.readString();
        // The flag travels as one byte written as 1 or 0, and any nonzero byte reads back as true.
        video = in.readByte() != 0;
        uri = in.readString();
        name = in.readString();
    }

    public StatusItem() {

    }

    public static final Creator<StatusItem> CREATOR = new StatusItemCreator();

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(uri);
        dest.writeString(name);
    }
}
