package net.quameto.guluguluapp.util;

public class AppConstants {
}
