package com.prirator.mm.net;

import com.prirator.mm.entity.BasicBean;

import org.apache.http.Header;

/**
 * What one request brought back: the HTTP status, headers and body, the body parsed into the
 * requested type, and, when the request failed, the BasicBean that says why.
 */
public class Response<T> {

    private int statusCode;
    private Header[] headers = new Header[0];
    private String body;
    private T result;
    private BasicBean error;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public BasicBean getError() {
        return error;
    }

    public void setError(BasicBean error) {
        this.error = error;
    }

    public boolean isOk() {
        return error == null;
    }
}
