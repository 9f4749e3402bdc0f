/*
 * Holds one video folder as a list entry: an id, a size text, the folder name and path, a bucket
 * id, a cover bitmap, an int type, a last-open flag and the list of HDPlayer_Video_Data inside it.
 * The fields are public, so callers can read or set them directly as well as through the
 * accessors, which add no checks. Because the class is Serializable, an entry and its video list
 * are serialized together, without the cover.
 */
package fennolin.playsmatly.folderapps;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class HDPlayer_AlbumDetail implements Serializable {

    public String id;
    public String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Stays null until setPathlist or a direct assignment supplies a list. The getter hands back
     * that same list, so changes made through it alter this entry.
     */
    public ArrayList<HDPlayer_Video_Data> pathlist;

    public String folderName;
    // Bitmap is not serializable, so the cover is left out when the entry is serialized.
    public transient Bitmap bitmap;
    public String bucket_id;
    public String folderPath;
    /**
     * Package-private, unlike the other fields, so code outside this package reaches it only
     * through getType and setType.
     */
    int type;
    /**
     * Starts at 0 for every new entry.
     */
    public int isLastOpen=0;

    public int getIsLastOpen() {
        return isLastOpen;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public ArrayList<HDPlayer_Video_Data> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<HDPlayer_Video_Data> pathlist) {
        this.pathlist = pathlist;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
