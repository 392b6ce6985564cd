/*
 * Describes one media-store album and crosses screen boundaries as a Parcelable, so the parcel
 * constructor and writeToParcel must agree field for field.
 */
package com.music.top.foryoutuber.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album of the device's media store; passed to the album detail screen in a bundle.
 */
public class Album implements Parcelable {
    private int id;
    private String name;
    private String artistName;
    private String coverPath;

    public Album(int id, String name, String artistName, String coverPath, int songCount) {
        this.id = id;
        this.name = name;
        this.artistName = artistName;
        this.coverPath = coverPath;
    }

    /**
     * Reads in the exact order that writeToParcel writes: id, name, artist name, cover path. A new
     * field must be added to both places in the same position.
     */
    protected Album(Parcel in) {
        id = in.readInt();
        name = in.readString();
        artistName = in.readString();
        coverPath = in.readString();
    }

    /**
     * Android uses this creator to rebuild Album objects, and arrays of them, from a bundle.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(artistName);
        dest.writeString(coverPath);
    }
}
