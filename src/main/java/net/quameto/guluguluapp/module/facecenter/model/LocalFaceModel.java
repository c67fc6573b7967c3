/*
 * One entry in a downloaded package's config list: the base names of the big and small images,
 * which must exist as .gif or .png, plus a description and a URL tag.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;

public class LocalFaceModel implements Serializable{

    private static final long serialVersionUID = -6238125730035277507L;
    public String bigFaceName;//表情包的大图，动画gif表情
    public String samllFaceName;//表情包的小图
    public String desc;//表情包的描述
    public String gifUrl;//表情包的url标志地址
}
