/*
 * Wraps a java.util.regex.Pattern in a RegexPattern after rejecting a null receiver.
 */
package regex;

import annotations.InlineCandidate;
import checks.NullChecks;

import java.util.regex.Pattern;

public class PatternRegexKt extends TextExtensionsBase {
    @InlineCandidate
    public static final RegexPattern patternToRegex(Pattern pattern) {
        NullChecks.checkParameterNotNull(pattern,"<this>");
        RegexPattern regex = new RegexPattern(pattern);
        return regex;
    }
}
