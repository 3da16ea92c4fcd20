// Stand-in for iTunesSearch's result languages.
package me.tobiadeyinka.itunessearch.entities;

public enum ReturnLanguage {
    ENGLISH("en_us");

    public final String code;

    ReturnLanguage(String code) {
        this.code = code;
    }
}
