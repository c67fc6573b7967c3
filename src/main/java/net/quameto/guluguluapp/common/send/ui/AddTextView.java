package net.quameto.guluguluapp.common.send.ui;

public class AddTextView {
}
