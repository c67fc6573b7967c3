/*
 * Adds no members: a NetworkVideoItemModel under another type name, and Serializable through its
 * parent.
 */
package net.quameto.guluguluapp.module.video;

public class YoYoVideo extends NetworkVideoItemModel{

}
