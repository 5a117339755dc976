package com.obnoro.b2b.model;

/**
 * A product of the catalogue; named by RecommendationsDao, whose lookups are not supported yet.
 */
public class Product {
}
