package net.quameto.guluguluapp.util;

/**
 * Broadcast actions and extra keys of the personal zone. They share the values the receivers
 * already listen for in BroadcastActions.
 */
public class AppConstants {

	/** Extra with the user id a broadcast is about. */
	public static final String KEY_USER_NAME = BroadcastActions.idKey;

	/** Action and boolean extra: whether the current user now follows that user. */
	public static final String FOLLOW_CHANGED = BroadcastActions.followedUserAction;

	/**
	 * Sent after the current user's profile was edited.
	 */
	public static String userInfoUpdatedAction() {
		return BroadcastActions.getPersonalInfoChangedAction();
	}

	/**
	 * Sent when counts shown in the zone (interests) changed.
	 */
	public static String zoneInfoUpdatedAction() {
		return BroadcastActions.getNotifyInterentChanged();
	}
}
