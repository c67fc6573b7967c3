/*
 * Mutable float rectangle used by the SmoothImageView animation; clone gives a field copy, so the
 * origin and target stay unchanged while the current rectangle changes.
 */
package net.quameto.guluguluapp.ui.showimage;

class ViewRect implements Cloneable {
    final SmoothImageView owner;
    float left;
    float top;
    float width;
    float height;

    ViewRect(SmoothImageView owner) {
        this.owner = owner;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return "[left:" + left + " top:" + top + " width:" + width + " height:" + height + "]";
    }
}
