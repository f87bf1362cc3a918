/*
 * A plain bean of String fields, one vendor per instance, filled through setters by the list
 * parser and read back through getters. Because it is Serializable and holds only Strings, a whole
 * instance can be written with Java serialization.
 */
package com.CalveNex.calvenex;

import java.io.Serializable;

/**
 * One vendor of the list service, as MainActivity parses it. url is the business logo's address.
 */
public class ListViewUserData implements Serializable {

    /**
     * The parser stores the nid trimmed, so " 7 " becomes "7"; lookups by id compare this exact
     * text.
     */
    private String id;
    /**
     * Holds the category's tid as text, such as "3", or "" when the answer's Category is an empty
     * string.
     */
    private String category;
    private String packageType;
    private String business_name;
    private String contact_name;
    private String address;
    private String phone_no;
    private String email;
    private String web_site;
    private String url;
    private String coverURL;
    /**
     * Keeps the answer's hours as unparsed text, such as an array with starthours and endhours
     * values like "1730". It is "" when the answer gives "[]".
     */
    private String openingHours;
    private String facebook_page;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb_site() {
        return web_site;
    }

    public void setWeb_site(String web_site) {
        this.web_site = web_site;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public void setFacebook_page(String facebook_page) {
        this.facebook_page = facebook_page;
    }
}
