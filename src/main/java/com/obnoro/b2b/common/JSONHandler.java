package com.obnoro.b2b.common;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Converts model and message objects to and from JSON text, backed by Jackson.
 */
public class JSONHandler {

    /**
     * One mapper per handler, configured once in the constructor before any read or write.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * With ignoreUnknown set, reading passes over properties that the class has no setter for,
     * such as the "ok" and "id" that getters write.
     */
    public JSONHandler(boolean ignoreUnknown) {
        // When ignoreUnknown is false, an unknown property makes getFrom throw instead of skipping
        // it.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, !ignoreUnknown);
    }

    public String asString(Object obj) throws IOException {
        return mapper.writeValueAsString(obj);
    }

    public <T> T getFrom(String json, Class<T> type) throws IOException {
        return mapper.readValue(json, type);
    }
}
