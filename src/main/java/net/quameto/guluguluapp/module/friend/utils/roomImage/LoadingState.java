/*
 * Attempt counter and in-progress flag for one room, kept in LoadingRoomPortrait.roomStates to
 * gate load.
 */
package net.quameto.guluguluapp.module.friend.utils.roomImage;

public class LoadingState {
    public int count;
    public boolean isLoading;

    public LoadingState(int count, boolean isLoading) {
        this.count = count;
        this.isLoading = isLoading;
    }

    public void reset() {
        count = 0;
        isLoading = false;
    }
}
