/*
 * Callback receiving an action code, a type code and an item id.
 */
package net.quameto.guluguluapp.module.circle.adapter;

public interface ActionCallback {
    void onAction(int action, int type, String id);
}
