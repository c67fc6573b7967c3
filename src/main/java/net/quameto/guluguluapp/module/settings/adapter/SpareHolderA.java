/*
 * Declares no fields or methods, so instances carry no state.
 */
package net.quameto.guluguluapp.module.settings.adapter;

class SpareHolderA {
}
