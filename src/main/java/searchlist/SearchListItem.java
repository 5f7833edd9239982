/*
 * Holds a list entry's id and name and makes it Parcelable, so entries can be passed in a Bundle
 * or Intent. writeToParcel and the Parcel constructor must keep the same order, id then name.
 */
package searchlist;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of a searchable list: the id reported on selection and the name shown and searched. */
public class SearchListItem implements Parcelable {
    public String id;
    public String name;

    public SearchListItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and either one may come back null.
     */
    protected SearchListItem(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SearchListItem> CREATOR = new Creator<SearchListItem>() {
        @Override
        public SearchListItem createFromParcel(Parcel in) {
            return new SearchListItem(in);
        }

        @Override
        public SearchListItem[] newArray(int size) {
            return new SearchListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
