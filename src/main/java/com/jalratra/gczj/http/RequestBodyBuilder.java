/*
 * Turns local files into a multipart form for HttpUtils.uploadFile.
 */
package com.jalratra.gczj.http;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyBuilder {

    /**
     * A multipart form with one part named name for each file.
     */
    public static MultipartBody filesToMultipartBody(String name, MediaType mediaType, List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Each part shares name and mediaType and carries the file's own name. With an empty
            // list, OkHttp's build throws, since it needs at least one part.
            builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
        }
        return builder.build();
    }
}
