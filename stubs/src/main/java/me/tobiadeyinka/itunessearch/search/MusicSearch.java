// Stand-in for iTunesSearch's music search: builds the query, sends it to the search service, returns its JSON.
package me.tobiadeyinka.itunessearch.search;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.neovisionaries.i18n.CountryCode;

import me.tobiadeyinka.itunessearch.entities.MusicSearchReturnType;
import me.tobiadeyinka.itunessearch.entities.ReturnLanguage;

import org.json.JSONObject;

public class MusicSearch {
    private MusicSearchReturnType returnType = MusicSearchReturnType.SONG;
    private CountryCode country = CountryCode.US;
    private ReturnLanguage language = ReturnLanguage.ENGLISH;
    private String term = "";
    private int limit = 50;
    private boolean explicit = true;

    public MusicSearch andReturn(MusicSearchReturnType returnType) {
        this.returnType = returnType;
        return this;
    }

    public MusicSearch inCountry(CountryCode country) {
        this.country = country;
        return this;
    }

    public MusicSearch withReturnLanguage(ReturnLanguage language) {
        this.language = language;
        return this;
    }

    public MusicSearch with(String term) {
        this.term = term;
        return this;
    }

    public MusicSearch withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public MusicSearch allowExplicit(boolean explicit) {
        this.explicit = explicit;
        return this;
    }

    /** The service's answer, or null when it cannot be had. */
    public JSONObject execute() {
        String url = "http://itunes.apple.com/search?term=" + URLEncoder.encode(term, StandardCharsets.UTF_8)
                + "&country=" + country.getAlpha2() + "&entity=" + returnType.entity + "&lang=" + language.code
                + "&limit=" + limit + "&explicit=" + (explicit ? "Yes" : "No");
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
