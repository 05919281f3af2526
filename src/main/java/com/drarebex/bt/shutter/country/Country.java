package com.drarebex.bt.shutter.country;

/**
 * One entry of the country list: name, dialing code with its plus, and the sort letter.
 */
public class Country {
    private String country;
    private String countryCode;
    private String sortLetters;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
