package net.quameto.guluguluapp.util;

public class ConstellationUtil {
}
