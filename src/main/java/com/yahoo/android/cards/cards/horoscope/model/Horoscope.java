package com.yahoo.android.cards.cards.horoscope.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One zodiac sign of the horoscope card: its key (such as "aries") and the name shown for it, and
 * the reading of that sign for a period (both empty until a reading is given).
 */
public class Horoscope implements Parcelable {
    private final String sign;
    private final String signName;
    private final String period;
    private final String description;

    public Horoscope(String sign, String signName) {
        this(sign, signName, null, null);
    }

    public Horoscope(String sign, String signName, String period, String description) {
        this.sign = sign;
        this.signName = signName;
        this.period = period;
        this.description = description;
    }

    public String getSign() {
        return sign;
    }

    public String getSignName() {
        return signName;
    }

    public String getPeriod() {
        return period;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeString(signName);
        dest.writeString(period);
        dest.writeString(description);
    }

    public static final Creator<Horoscope> CREATOR = new Creator<Horoscope>() {
        @Override
        public Horoscope createFromParcel(Parcel in) {
            return new Horoscope(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Horoscope[] newArray(int size) {
            return new Horoscope[size];
        }
    };
}
