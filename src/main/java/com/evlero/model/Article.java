/*
 * Holds one article of the site's article section, filled through @XmlElement setters, plus a
 * static slot for the article that the detail screen shows. Text fields start as empty strings, so
 * a missing element reads as "" rather than null.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Article {

	private String title = "";
	private String author = "";
	private String articleAbstract = "";
	private String content = "";
	private String imageUrl = "";
	/**
	 * Read from avg_review, the same element Listing uses for its average; 0.0 when absent.
	 */
	private double avgRating;
	/**
	 * Read from total_reviews; 0 when absent.
	 */
	private int amountReviews;

	/**
	 * The article that the detail screen shows, set when its row is chosen.
	 */
	private static Article currentArticle;

	/**
	 * Shared across the process: it holds one article at a time, is replaced by the next
	 * setCurrentArticle, and is null until the first.
	 */
	public static Article getCurrentArticle() {
		return currentArticle;
	}

	public static void setCurrentArticle(Article article) {
		currentArticle = article;
	}

	public String getTitle() {
		return title;
	}

	@XmlElement(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	@XmlElement(name = "author")
	public void setAuthor(String author) {
		this.author = author;
	}

	public String getArticleAbstract() {
		return articleAbstract;
	}

	@XmlElement(name = "abstract")
	public void setArticleAbstract(String articleAbstract) {
		this.articleAbstract = articleAbstract;
	}

	public String getContent() {
		return content;
	}

	@XmlElement(name = "content")
	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@XmlElement(name = "image_url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getAvgRating() {
		return avgRating;
	}

	@XmlElement(name = "avg_review")
	public void setAvgRating(double avgRating) {
		this.avgRating = avgRating;
	}

	public int getAmountReviews() {
		return amountReviews;
	}

	@XmlElement(name = "total_reviews")
	public void setAmountReviews(int amountReviews) {
		this.amountReviews = amountReviews;
	}
}
