/*
 * Holds one withdrawal request as seven String fields, each with a getter and setter; Firebase
 * maps such objects to and from database nodes through these accessor pairs and the no-argument
 * constructor, as the transactions test does when it stores one with setValue.
 */
package com.miledor.scratchcouponearnmoney.model;

/**
 * Bean with the implicit no-arg constructor: one withdrawal request. Every field is null until set.
 */
public class Withdraw {
    /**
     * The fields are package-private, so code in this package can bypass the setters; points is
     * text, so any arithmetic on it needs a parse first, as with "2500".
     */
    String email, fullName, paymentDetail, points, status, date, currentVersion;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPaymentDetail() {
        return paymentDetail;
    }

    public void setPaymentDetail(String paymentDetail) {
        this.paymentDetail = paymentDetail;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }
}
