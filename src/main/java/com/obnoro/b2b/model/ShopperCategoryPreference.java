package com.obnoro.b2b.model;

import java.util.Map;

/**
 * A shopper's answers to the PDA survey of one product category, by question id.
 */
public class ShopperCategoryPreference {

    /**
     * On update this is the only place the category travels, inside the POST body rather than the
     * query.
     */
    private String category;
    private Map<String, String> answers;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, String> answers) {
        this.answers = answers;
    }
}
