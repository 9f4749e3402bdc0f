/*
 * Models one video track with an id, title, channel, type, duration, thumbnail URL, file path,
 * position, publish time and album id. It travels between Android components as a Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Equality and hashing use only the id, path,
 * thumbnail URL and title, so two tracks that differ only in other fields count as equal.
 */
package fennolin.playsmatly.folderapps.playermodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HDVideoTrack implements Parcelable, Serializable {
    /**
     * Rebuilds each track through its Parcel constructor.
     */
    public static final Parcelable.Creator<HDVideoTrack> CREATOR = new Parcelable.Creator<HDVideoTrack>() {

        // Returns an array of the given size filled with nulls, which the Parcel code then fills.
        public HDVideoTrack[] newArray(int size) {
            return new HDVideoTrack[size];
        }

        public HDVideoTrack createFromParcel(Parcel in) {
            return new HDVideoTrack(in);
        }
    };
    /**
     * A track made with the no-argument constructor starts with an empty duration, an empty album
     * id and isVideo true.
     */
    private String hdduration = "";
    private boolean isVideo = true;
    private String hdAlbumId = "";
    private String hdId;
    private String hdtitle;
    private String hdChannelId;
    private String hdchanneltitle;
    private String hdvideotype;
    private String hdthumbnailurl;
    private String hdPath;
    private int hdPosition;
    private String mPublishedAt;

    public HDVideoTrack() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A field added to one method must take the
     * same slot in the other, or every later field is read from the wrong slot.
     */
    public HDVideoTrack(Parcel parcel) {
        this.hdId = parcel.readString();
        this.hdtitle = parcel.readString();
        this.hdChannelId = parcel.readString();
        this.hdchanneltitle = parcel.readString();
        this.hdvideotype = parcel.readString();
        this.hdduration = parcel.readString();
        this.hdthumbnailurl = parcel.readString();
        this.hdPath = parcel.readString();
        // Only 1 becomes true. writeToParcel writes 1 or 0.
        this.isVideo = parcel.readInt() == 1 ? true : false;
        this.hdPosition = parcel.readInt();
        this.mPublishedAt = parcel.readString();
        this.hdAlbumId = parcel.readString();
    }

    public String getPath() {
        return hdPath;
    }

    public void setPath(String path) {
        hdPath = path;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.hdId);
        parcel.writeString(this.hdtitle);
        parcel.writeString(this.hdChannelId);
        parcel.writeString(this.hdchanneltitle);
        parcel.writeString(this.hdvideotype);
        parcel.writeString(this.hdduration);
        parcel.writeString(this.hdthumbnailurl);
        parcel.writeString(this.hdPath);
        parcel.writeInt(isVideo ? 1 : 0);
        parcel.writeInt(hdPosition);
        parcel.writeString(mPublishedAt);
        // Appending "" turns a null album id into the text "null", so after a round trip through a
        // Parcel the album id is never null.
        parcel.writeString(hdAlbumId + "");
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getThumbnailURL() {
        return this.hdthumbnailurl;
    }


    public String getTitle() {
        return this.hdtitle;
    }


    public void setTitle(String title) {
        this.hdtitle = title;
    }

    public String getChannelTitle() {
        return this.hdchanneltitle;
    }

    public String getPublishedAt() {
        return this.mPublishedAt;
    }

    public String getDuration() {
        return this.hdduration;
    }

    public String getType() {
        return this.hdvideotype;
    }


    public void setChannelTitle(String channelTitle) {
        this.hdchanneltitle = channelTitle;
    }

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Creator<HDVideoTrack> getCreator() {
        return CREATOR;
    }

    public void setPosition(int position) {
        hdPosition = position;
    }

    public int getPosition() {
        return hdPosition;
    }

    public String getAlbumId() {
        return hdAlbumId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        hdthumbnailurl = thumbnailURL;
    }

    public String getId() {
        return hdId;
    }

    public void setChannelId(String channelId) {
        hdChannelId = channelId;
    }

    public String getChannelId() {
        return hdChannelId;
    }

    public void setAlbumId(String albumId) {
        hdAlbumId = albumId;
    }

    /**
     * Fields other than id, path, thumbnail URL and title are not compared. The getClass check
     * means an instance of a subclass never equals an HDVideoTrack.
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null) {
            result = false;
        } else if (getClass() != o.getClass()) {
            result = false;
        } else {
            HDVideoTrack that = (HDVideoTrack) o;
            // Two null ids count as equal. Any other mismatch on id, path or thumbnail returns
            // false at once.
            if (hdId == null) {
                if (that.hdId != null) {
                    return false;
                }
            } else if (!hdId.equals(that.hdId)) {
                return false;
            }
            if (hdPath == null) {
                if (that.hdPath != null) {
                    return false;
                }
            } else if (!hdPath.equals(that.hdPath)) {
                return false;
            }
            if (hdthumbnailurl == null) {
                if (that.hdthumbnailurl != null) {
                    return false;
                }
            } else if (!hdthumbnailurl.equals(that.hdthumbnailurl)) {
                return false;
            }
            // Once the first three fields match, the title alone decides the result.
            if (hdtitle == null) {
                if (that.hdtitle != null) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                if (!hdtitle.equals(that.hdtitle)) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setId(String id) {
        this.hdId = id;
    }

    /**
     * Hashes the same four fields that equals compares, so equal tracks get equal hashes. Example:
     * with all four fields null, the result goes 1 → 31 → 961 → 29791 → 923521.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (hdId == null ? 0 : hdId.hashCode());
        result = 31 * result + (hdPath == null ? 0 : hdPath.hashCode());
        result = 31 * result + (hdthumbnailurl == null ? 0 : hdthumbnailurl.hashCode());
        result = 31 * result + (hdtitle == null ? 0 : hdtitle.hashCode());
        return result;
    }

    public void setType(String kind) {
        this.hdvideotype = kind;
    }

    /**
     * Returns the same title as getTitle.
     */
    public String getName() {
        return this.hdtitle;
    }

    public void setDuration(String duration) {
        this.hdduration = duration;
    }

    public void setPublishedAt(String publishedAt) {
        this.mPublishedAt = publishedAt;
    }

}
