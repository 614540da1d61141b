/*
 * A list of uploaded image addresses that can be written to and rebuilt from a Parcel.
 */
package com.ralvovio.easyui.entityClass;

import android.os.Parcel;
import android.os.Parcelable;

//图片上传的地址 {data: [url, ...]}
public class ImgUpdate implements Parcelable {

    private String[] data;

    public String[] getData() {
        return data;
    }

    protected ImgUpdate(Parcel in) {
        // Reads the array in the same order writeToParcel writes it, so the two must change
        // together.
        data = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field; Android uses it to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ImgUpdate> CREATOR = new Creator<ImgUpdate>() {
        @Override
        public ImgUpdate createFromParcel(Parcel in) {
            return new ImgUpdate(in);
        }

        @Override
        public ImgUpdate[] newArray(int size) {
            return new ImgUpdate[size];
        }
    };
}
