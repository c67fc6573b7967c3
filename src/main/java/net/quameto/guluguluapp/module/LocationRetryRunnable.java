/*
 * Posted task that asks YoYoService to create its location loader again when it runs.
 */
package net.quameto.guluguluapp.module;

class LocationRetryRunnable implements Runnable {
    @Override
    public void run() {
        owner.createLoader();
    }

    final YoYoService owner;

    LocationRetryRunnable(YoYoService service) {
        owner = service;
    }

}
