// Stand-in for xUtils 2 RequestParams (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.xutils.http.HttpEngine;

public class RequestParams {
    public final HttpEngine req = new HttpEngine();

    public void setBodyEntity(HttpEntity entity) {
        // The whole entity is read into bytes right away, unlike xUtils 2, which keeps the entity
        // and writes it only when sending.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        req.body = out.toByteArray();
        req.bodyType = entity.getContentType() == null ? null : entity.getContentType().getValue();
    }

    public void addHeader(String name, String value) {
        req.headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        req.query.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        req.form.add(new String[]{name, value});
    }
}
