/*
 * A plain location holder that can travel in Intents and Bundles as a Parcelable. writeToParcel
 * writes the nine fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Fields are public and can also be read through the getters.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place: province, city and county names with their region ids, a market id when a market was
 * picked, and the coordinates.
 */
public class LocationEntity implements Parcelable {
    public String province;
    public String city;
    public String county;
    public long province_id;
    public long city_id;
    public long county_id;
    public long market_id;
    public double latitude;
    public double longitude;

    /**
     * Leaves the strings null and the numbers 0; callers fill the public fields.
     */
    public LocationEntity() {
    }

    /**
     * Must read in exactly writeToParcel's order and types; a field moved or added in only one of
     * the two shifts every later value.
     */
    protected LocationEntity(Parcel in) {
        province = in.readString();
        city = in.readString();
        county = in.readString();
        province_id = in.readLong();
        city_id = in.readLong();
        county_id = in.readLong();
        market_id = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public long getProvince_id() {
        return province_id;
    }

    public long getCity_id() {
        return city_id;
    }

    public long getCounty_id() {
        return county_id;
    }

    public long getMarketId() {
        return market_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset names come back as null.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeLong(province_id);
        dest.writeLong(city_id);
        dest.writeLong(county_id);
        dest.writeLong(market_id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Android parceling framework finds this field by name to rebuild instances, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
