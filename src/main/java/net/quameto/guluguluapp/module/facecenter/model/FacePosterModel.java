/*
 * Serializable record of one carousel poster: an id and the poster image URL.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;

public class FacePosterModel implements Serializable
{
    private static final long serialVersionUID = 3625165258037450024L;
    public String id;
    public String carouselPosterUrl;
}
