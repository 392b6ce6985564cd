/*
 * Holds one track's id, title, URL, duration and index. Tracks can pass between Android components
 * as a Parcelable: writeToParcel flattens the five fields, and CREATOR rebuilds a Track through
 * the Parcel constructor. There are no setters, so a Track keeps its values after construction.
 */
package com.music.top.foryoutuber.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Track implements Parcelable {
    public Track(int id, String title, String url, int duration, int index) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.index = index;
    }

    /**
     * Reads must follow writeToParcel's order exactly: id, title, url, duration, index. Reordering
     * either side mixes the fields.
     */
    protected Track(Parcel in) {
        id = in.readInt();
        title = in.readString();
        url = in.readString();
        duration = in.readInt();
        index = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    private String url;


    /**
     * The platform calls CREATOR to rebuild Tracks on the receiving side; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    private int id, duration;
    private int index;
    private String title;

    @Override
    public int describeContents() {
        // Returns 0 because a Track holds only ints and strings, no file descriptors.
        return 0;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeInt(index);
    }
}
