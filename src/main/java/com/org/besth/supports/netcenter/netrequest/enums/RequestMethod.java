package com.org.besth.supports.netcenter.netrequest.enums;

/**
 * Request kinds and the HTTP method each one sends: Upload is a multipart POST, Download a GET
 * that can resume with a Range header.
 */
public enum RequestMethod {
    Get("GET"), Post("POST"), Upload("POST"), Download("GET");

    private final String value;

    RequestMethod(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
