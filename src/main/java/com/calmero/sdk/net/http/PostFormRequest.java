/*
 * Form POST request that keeps the file list from PostFormBuilder and passes ParamsBean to
 * HttpRequest.
 */
package com.calmero.sdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends HttpRequest {
    private List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = files;
    }

}
