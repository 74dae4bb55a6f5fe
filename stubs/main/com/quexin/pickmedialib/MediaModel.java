/** Stand-in for the quexin media picker library (not served by any registry here): only the members this app calls. */
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Locale;

/**
 * One media file found on the device. flag: 1 picture, 2 video, 3 audio.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String name;
    private final long sizeV;
    private final long durationV;
    private final int flag;

    public MediaModel(String path, long sizeV, long durationV, int flag) {
        this.path = path;
        this.name = new File(path).getName();
        this.sizeV = sizeV;
        this.durationV = durationV;
        this.flag = flag;
    }

    protected MediaModel(Parcel in) {
        this(in.readString(), in.readLong(), in.readLong(), in.readInt());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** Size in bytes. */
    public long getSizeV() {
        return sizeV;
    }

    /** Size as text, e.g. "1.5MB". */
    public String getSize() {
        return FileUtils.convertFileSize(sizeV);
    }

    /** Duration as mm:ss, "00:00" when unknown. */
    public String getDuration() {
        long s = durationV / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(sizeV);
        dest.writeLong(durationV);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
