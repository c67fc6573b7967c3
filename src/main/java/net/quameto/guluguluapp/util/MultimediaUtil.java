package net.quameto.guluguluapp.util;

public class MultimediaUtil {
}
