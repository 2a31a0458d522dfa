/*
 * Lets a subclass pass through a Parcel as one Gson JSON string. writeToParcel serialises the
 * whole object, and creator builds a Creator that parses the string back into the given class.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A bean that crosses screens as its JSON text.
 */
public abstract class JsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson uses the object's runtime class, so a subclass's own fields are written too.
        dest.writeString(new Gson().toJson(this));
    }

    static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance creates an array of the real element type, which the cast to
                // T[] needs.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }
}
