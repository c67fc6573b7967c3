/*
 * Extends the user item with an integer canBuy flag and carries it through parcelling and copying.
 * The parcel constructor reads canBuy right after the superclass fields, and writeToParcel writes
 * it right after them, so both must keep that order.
 */
package net.quameto.guluguluapp.module.discovery.been;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.module.friend.been.UserItem;

public class ExpressionFriendItem extends UserItem {

    public ExpressionFriendItem() {

    }

    protected ExpressionFriendItem(Parcel in) {
        super(in);
        canBuy = in.readInt();
    }

    public static final Parcelable.Creator<ExpressionFriendItem> CREATOR = new Parcelable.Creator<ExpressionFriendItem>() {
        
        @Override
        public ExpressionFriendItem createFromParcel(Parcel in) {
            return new ExpressionFriendItem(in);
        }
        
        @Override
        public ExpressionFriendItem[] newArray(int size) {
            return new ExpressionFriendItem[size];
        }
        
    };
    /**
     * Copy constructor; the superclass copies its own fields first, then canBuy is copied.
     */
    public ExpressionFriendItem(ExpressionFriendItem another) {
        super(another);
        this.canBuy = another.canBuy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(canBuy);
    }

    private int canBuy;
    
    /**
     * Only the value 1 counts as true; 0 or any other number reads as false.
     */
    public boolean isCanBuy() {
        return canBuy == 1;
    }
}
