/*
 * Plain holder for one answer option of a body survey question: an id, an image and a description,
 * plus previousQuestion and nextQuestion strings, all set and read through accessors with no
 * checks.
 */
package com.obnoro.b2b.model;

public class BodySurveyOption {
	private String optionId;
	private String optionImage;
	private String optionDesc;
	/**
	 * Kept as strings, not question objects; nothing here checks that they name an existing
	 * question.
	 */
	private String previousQuestion;
	private String nextQuestion;
	public String getOptionId() {
		return optionId;
	}
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}
	public String getOptionImage() {
		return optionImage;
	}
	public void setOptionImage(String optionImage) {
		this.optionImage = optionImage;
	}
	public String getOptionDesc() {
		return optionDesc;
	}
	public void setOptionDesc(String optionDesc) {
		this.optionDesc = optionDesc;
	}
	public String getPreviousQuestion() {
		return previousQuestion;
	}
	public void setPreviousQuestion(String previousQuestion) {
		this.previousQuestion = previousQuestion;
	}
	public String getNextQuestion() {
		return nextQuestion;
	}
	public void setNextQuestion(String nextQuestion) {
		this.nextQuestion = nextQuestion;
	}
}
