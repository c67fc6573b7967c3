/*
 * Class with no fields or methods, so it carries no behavior.
 */
package net.quameto.guluguluapp.ui;

class EmptyMarker
{
}
