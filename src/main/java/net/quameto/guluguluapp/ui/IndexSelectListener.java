/*
 * Declares a one-method callback that receives an int index.
 */
package net.quameto.guluguluapp.ui;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
