/*
 * Data holder that adds one string key to its parent's fields; @Keep stops the shrinker from
 * removing or renaming the class, so reflective mappers still find key.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import androidx.annotation.Keep;

/**
 * An online category: a DynamicCategory's icon and title, plus the key of its quotes document.
 */
@Keep
public class OnlineCategory extends DynamicCategory {
    String key;

    public String getKey() {
        return key;
    }
}
