/*
 * Serializable record of one face inside a package detail: its id, image URL, animated image URL
 * and name.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;

public class FaceModel implements Serializable
{

    private static final long serialVersionUID = -157930088590936478L;
    public String id;
    public String faceUrl;
    public String gifUrl;
    public String name;

}
