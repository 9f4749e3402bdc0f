package fennolin.playsmatly.folderapps.playermodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs HDVideoTrack.CREATOR and rebuilds each track through its Parcel constructor.
 */
class HDVideoTrack1 implements Parcelable.Creator<HDVideoTrack> {

    public HDVideoTrack[] newArray(int size) {
        return new HDVideoTrack[size];
    }

    public HDVideoTrack createFromParcel(Parcel in) {
        return new HDVideoTrack(in);
    }
}
