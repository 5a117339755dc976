package com.obnoro.b2b.model;

/**
 * A product brand; named by RecommendationsDao, whose lookups are not supported yet.
 */
public class Brand {
}
