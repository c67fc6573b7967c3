package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;

class RoomCountThread extends Thread {
    final ChooseOrganizationFragment fragment;

    RoomCountThread(ChooseOrganizationFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Counts the rooms in the database off the UI thread, then binds on the UI thread.
        int roomCount = ChatRoomDbUtils.getRoomCount();
        // A detached fragment has no activity, so the UI step is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RoomCountUiRunnable(this, roomCount));
        }
    }
}
