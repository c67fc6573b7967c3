package net.quameto.guluguluapp.module.friend.been;

public class LocationInfo {
}
