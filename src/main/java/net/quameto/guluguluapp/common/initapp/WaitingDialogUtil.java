package net.quameto.guluguluapp.common.initapp;

public class WaitingDialogUtil {
}
