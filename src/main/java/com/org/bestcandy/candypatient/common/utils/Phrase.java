package com.org.bestcandy.candypatient.common.utils;

import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills {key} placeholders of a text: Phrase.from("today {value} steps").put("value", "800").into(tv).
 */
public class Phrase {
    private final CharSequence pattern;
    private final Map<String, CharSequence> values = new LinkedHashMap<String, CharSequence>();

    private Phrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static Phrase from(CharSequence pattern) {
        return new Phrase(pattern);
    }

    /**
     * The key must appear in the pattern as {key}, and the value must not be null.
     */
    public Phrase put(String key, CharSequence value) {
        if (pattern.toString().indexOf("{" + key + "}") < 0) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
        if (value == null) {
            throw new IllegalArgumentException("Null value for '" + key + "'");
        }
        values.put(key, value);
        return this;
    }

    /**
     * The pattern with every put key replaced by its value.
     */
    public CharSequence format() {
        String text = pattern.toString();
        for (Map.Entry<String, CharSequence> entry : values.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return text;
    }

    public void into(TextView textView) {
        textView.setText(format());
    }
}
