/*
 * Holds a title and a poster URL.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class Arct implements Serializable {
    public String title;
    public String posterUrl;

}
