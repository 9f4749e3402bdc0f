/*
 * Carries the metadata of one video file and is Serializable, so it can be serialized alone or
 * inside an HDPlayer_AlbumDetail list. Identity is the path alone: equals and hashCode look only
 * at path. Two entries with the same path but different titles or sizes therefore count as equal
 * in contains, remove, HashSet or HashMap. Changing path while an entry sits in a hash-based
 * collection leaves it in the wrong bucket.
 */
package fennolin.playsmatly.folderapps;

import java.io.Serializable;

public class HDPlayer_Video_Data implements Serializable {
    public String path;
    public String title;
    public int duration;
    public String bucket_name;
    public String bucket_id;
    public int noOfVideo;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String date;
    public long date1;
    public int height;
    public int width;
    public String mime_type;
    public String folderpath;
    public String frameatTime;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Defaults to 1. It plays no part in equals or hashCode.
     */
    public int viewType=1;


    @Override
    public boolean equals(Object o) {
        // null or any other type gives false. For two entries only path is compared, with
        // String.equals, so "/a/B.mp4" and "/a/b.mp4" are different videos.
        if (o != null && o instanceof HDPlayer_Video_Data)
            return this.path.equals(((HDPlayer_Video_Data) o).path);
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Follows equals, so entries with the same path land in the same hash bucket.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field except viewType, with the text fields in single quotes.
        return "HDPlayer_Video_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", noOfVideo=" + noOfVideo +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}
