/*
 * Thread that writes one object to a path through StorageUtils.writeObjectToFile, started by
 * saveObjectAsync.
 */
package net.quameto.guluguluapp.util;

final class ObjectSaveThread extends Thread {
    final String path;
    final Object value;

    ObjectSaveThread(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    @Override
    public void run() {
        StorageUtils.writeObjectToFile(path, value);
    }
}
