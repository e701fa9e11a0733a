package com.mivorio.dev680484.app753993;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio track by its asset path and title, as the audio service broadcasts it.
 */
public class AudioItem implements Parcelable {
    final String assetPath;
    final String title;

    public AudioItem(String assetPath, String title) {
        this.assetPath = assetPath;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetPath);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString(), source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
