package com.yahoo.android.cards.cards.horoscope.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One zodiac sign of the horoscope card: its key (such as "aries") and the name shown for it.
 */
public class Horoscope implements Parcelable {
    private final String sign;
    private final String signName;

    public Horoscope(String sign, String signName) {
        this.sign = sign;
        this.signName = signName;
    }

    public String getSign() {
        return sign;
    }

    public String getSignName() {
        return signName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeString(signName);
    }

    public static final Creator<Horoscope> CREATOR = new Creator<Horoscope>() {
        @Override
        public Horoscope createFromParcel(Parcel in) {
            return new Horoscope(in.readString(), in.readString());
        }

        @Override
        public Horoscope[] newArray(int size) {
            return new Horoscope[size];
        }
    };
}
