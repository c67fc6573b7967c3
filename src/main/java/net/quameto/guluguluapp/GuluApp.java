/*
 * Declares an empty final class with no fields or methods.
 */
package net.quameto.guluguluapp;

public final class GuluApp {

}
