/*
 * Callback contract for face list rows: FaceSelectClickListener calls onFaceOperated with the row
 * index and, in the second argument, the item's new operate type.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

public interface FaceActionListener {
    void onFaceSelected(int position);
    void onFaceOperated(int index, int position);
}
