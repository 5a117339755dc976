package com.obnoro.b2b.model;

import java.util.Map;

/**
 * A shopper's answers to the body-style survey, by question id.
 */
public class ShopperBodySurveyPreference {

    /**
     * Keyed by question id. The map is stored and returned as given, not copied.
     */
    private Map<String, String> answers;

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, String> answers) {
        this.answers = answers;
    }
}
