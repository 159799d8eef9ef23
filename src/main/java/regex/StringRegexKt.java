/*
 * Builds a RegexPattern from a string, optionally with one Utf8Decoder option or a set of them.
 * Each overload null-checks all of its arguments before the constructor runs.
 */
package regex;

import annotations.InlineCandidate;
import checks.NullChecks;

import java.util.Set;

public class StringRegexKt extends PatternRegexKt {
    @InlineCandidate
    public static final RegexPattern stringToRegex(String str) {
        NullChecks.checkParameterNotNull(str,"<this>");
        RegexPattern regex = new RegexPattern(str);
        return regex;
    }

    @InlineCandidate
    public static final RegexPattern stringToRegex(String str, Set<? extends Utf8Decoder> options) {
        NullChecks.checkParameterNotNull(str,"<this>");
        // The options set must be non-null, but an empty set is passed on unchanged.
        NullChecks.checkParameterNotNull(options, "options");
        RegexPattern regex = new RegexPattern(str, options);
        return regex;
    }

    @InlineCandidate
    public static final RegexPattern stringToRegex(String str, Utf8Decoder option) {
        NullChecks.checkParameterNotNull(str,"<this>");
        NullChecks.checkParameterNotNull(option,"option");
        RegexPattern regex = new RegexPattern(str, option);
        return regex;
    }
}
