package com.mivorio.dev680484.app753993;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio track that the audio service broadcasts. The app only holds it, so it carries nothing.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
