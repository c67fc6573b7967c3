/*
 * Declares a class that has no fields or methods.
 */
package net.quameto.guluguluapp.common.send;

public class UploadImages {
}
