/*
 * Holds one PDA survey question scoped by retailer id and product category. It carries the
 * question text, a courtsey string, previous and next question strings, an image list and a BSON
 * ObjectId. Plain accessors read and write each field without checks.
 */
package com.obnoro.b2b.model;

import org.bson.types.ObjectId;

public class PDASurveyQuestion {
	private ObjectId _id;
	/**
	 * These two fields match the pair that SurveyDao.getPDASurvey takes as arguments.
	 */
	private String retailerId;
	private String productCategory;
	private String questionId;
	/**
	 * Has no accessor of its own name; getQuestion and setQuestion go through it, and toString
	 * labels it question.
	 */
	private String description;
	private String courtsey;
	private String previousQuestion;
	private String nextQuestion;
	private String[] questionImages;
	
	/**
	 * Leaves out _id, so two questions that differ only in id print the same.
	 */
	@Override
    public String toString() {
        return "PDASurveyQuestion{" + "retailerId=" + retailerId
        		                    + ", productCategory=" + productCategory
        		                    + ", questionId=" + questionId
        		                    + ", question=" + description
        		                    + ", courtsey=" + courtsey
        		                    + ", previousQuestion=" + previousQuestion 
        		                    + ", nextQuestion=" + nextQuestion 
        		                    + ", questionImages=" + questionImages 
        		                    + '}';
    }

	public String getRetailerId() {
		return retailerId;
	}

	public void setRetailerId(String retailerId) {
		this.retailerId = retailerId;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	//The question text is stored in the description field.
	public String getQuestion() {
		return description;
	}

	public void setQuestion(String question) {
		this.description = question;  
	}

	public String getCourtsey() {
		return courtsey;
	}

	public void setCourtsey(String courtsey) {
		this.courtsey = courtsey;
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

	public String[] getQuestionImages() {
		return questionImages;
	}

	/**
	 * Keeps the caller's array rather than a copy; the getter hands back that same array.
	 */
	public void setQuestionImages(String[] questionImages) {
		this.questionImages = questionImages;
	}
	
	/**
	 * Read-only; there is no setter, so _id is filled only by code that writes the field directly.
	 */
	public ObjectId getId() {
		return this._id;	
	}
}
