/*
 * Orders image bucket models newest first by dateAdded, for sorting the bucket list in
 * LocalImageBucketAdapter.
 */
package net.quameto.guluguluapp.module.image.adapter;

import java.util.Comparator;

import net.quameto.guluguluapp.module.image.model.ImageBurketModel;

class BucketDateComparator implements Comparator {

    final LocalImageBucketAdapter adapter;

    BucketDateComparator(LocalImageBucketAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByDateAdded(ImageBurketModel lhs, ImageBurketModel rhs) {

        // Descending order: dateAdded 5 against 3 returns -1, so 5 sorts first; equal values
        // return 0.
        return lhs.dateAdded > rhs.dateAdded ? -1
                : (lhs.dateAdded == rhs.dateAdded ? 0 : 1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDateAdded((ImageBurketModel) lhs,
                (ImageBurketModel) rhs);
    }

}
