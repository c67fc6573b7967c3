/*
 * Abstract base that makes its subclasses Parcelable without adding any members; ContactInfo and
 * FriendInfo extend it.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.os.Parcelable;

public abstract class CommonItem implements Parcelable {
}
