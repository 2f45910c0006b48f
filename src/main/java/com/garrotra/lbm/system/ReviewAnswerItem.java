/*
 * Holds one answer and comment given to a question within a review, and converts it to and from
 * five Base64 fields joined by colons, read back by position in getInstance.
 */
package com.garrotra.lbm.system;

import com.pellalix.util.Base64;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReviewAnswerItem extends DefaultPropertyValue<ReviewAnswerItem> {

	private static Logger logger = Logger
			.getLogger("com.pellalix.BookingManager");

	/**
	 * All ids default to -1 and texts to empty in the public constructor; the private one is used
	 * by getInstance to build a decoded item.
	 */
	private long id;
	private long reviewId;
	private long questionId;
	private String answer;
	private String comment;

	public ReviewAnswerItem() {
		this.id = -1;
		this.reviewId = -1;
		this.questionId = -1;
		this.answer = "";
		this.comment = "";
	}

	private ReviewAnswerItem(long id, long reviewId, long questionId,
			String answer, String comment) {
		this.id = id;
		this.setReviewId(reviewId);
		this.setQuestionId(questionId);
		this.setAnswer(answer);
		this.setComment(comment);
	}

	public String toString() {
		return this.toStringValue();
	}

	public String toStringValue() {
		// A null answer or comment is written as the text null, since each value is concatenated
		// with an empty string before encoding.
		return Base64.encodeString(this.id + "") + ":"
				+ Base64.encodeString(this.reviewId + "") + ":"
				+ Base64.encodeString(this.questionId + "") + ":"
				+ Base64.encodeString(this.answer + "") + ":"
				+ Base64.encodeString(this.comment + "");
	}

	/**
	 * @see #toString()
	 * 
	 * @param _propertyId
	 * @param _propertyValue
	 * @return decoded item
	 */
	public static ReviewAnswerItem getInstance(long _propertyId,
			String _propertyValue) {
		String[] ar = SPLIT_PATTERN_COLUMN.split(_propertyValue);
		int length = ar.length;

		long _id = -1;
		long _reviewId = -1;
		long _questionId = -1;
		String _answer = "";
		String _comment = "";

		// Unlike the other property values, all fields share one try block, so the first field
		// that fails to decode stops the rest, which keep their defaults, and the failure is
		// logged as SEVERE.
		try {

			if (length > 0)
				_id = Long.parseLong(Base64.decodeToString(ar[0]));

			if (length > 1)
				_reviewId = Long.parseLong(Base64.decodeToString(ar[1]));

			if (length > 2)
				_questionId = Long.parseLong(Base64.decodeToString(ar[2]));

			if (length > 3)
				_answer = Base64.decodeToString(ar[3]);

			if (length > 4)
				_comment = Base64.decodeToString(ar[4]);

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error decoding ReviewAnswerItem ", ex);
		}

		// A property id other than UNDEFINED (-1) replaces the id read from the string.
		if (_propertyId != PropertyValue.UNDEFINED) {
			_id = _propertyId;
		}

		return new ReviewAnswerItem(_id, _reviewId,
				_questionId, _answer, _comment);
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long _id) {
		this.id = _id;
	}

	public long getReviewId() {
		return reviewId;
	}

	public void setReviewId(long reviewId) {
		this.reviewId = reviewId;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
