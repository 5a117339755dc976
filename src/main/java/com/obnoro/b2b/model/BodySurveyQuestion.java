/*
 * Holds one body-style survey question with its id, text, courtsey string and array of
 * BodySurveyOption answers, keyed by a BSON ObjectId.
 */
package com.obnoro.b2b.model;

import org.bson.types.ObjectId;

public class BodySurveyQuestion {

	@Override
    public String toString() {
        return "BodySurveyQuestion{" + "_id=" + _id + ", questionId=" + questionId + ", question=" + question + ", courtsey=" + courtsey + ", options=" + options + '}';
    }

	/**
	 * Has a getter but no setter, so it is only filled by code that writes the field directly.
	 */
	private ObjectId _id;
	private String questionId;
	private String question;
	private String courtsey;
	private BodySurveyOption[] options;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCourtsey() {
		return courtsey;
	}

	public void setCourtsey(String courtsey) {
		this.courtsey = courtsey;
	}

	public BodySurveyOption[] getOptions() {
		return options;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show up here.
	 */
	public void setOptions(BodySurveyOption[] options) {
		this.options = options;
	}

	public ObjectId getId() {
		return this._id;
	}
}
