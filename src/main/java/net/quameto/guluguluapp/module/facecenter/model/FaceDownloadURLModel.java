/*
 * Response bean that holds only a face package's download URL; the getter returns the field as is,
 * which may be null.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FaceDownloadURLModel extends Response {

    public String packageUrl;

    public String getPackageUrl() {
        return packageUrl;
    }
}
