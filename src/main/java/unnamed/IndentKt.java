/*
 * Re-indents multi-line text. indentWidth measures leading whitespace, and replaceIndent strips
 * the smallest such width among non-blank lines, then prefixes each line using the function from
 * getIndentFunction. trimIndent calls replaceIndent with an empty indent. Lines are split with the
 * Kotlin lines helper and rejoined with "\n".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Returns a function that for a line of string from parameter should result that line prefixed by [indent].
 * When calling the result function if [indent] length is zero then input value is returned.
 */

public class IndentKt extends StringsIndentBase {
    public static final Transformer<String, String> getIndentFunction(final String indent) {
        final class IndentPrefixFunction extends LambdaBase<String> implements Transformer<String, String> {
            @Override
            public final String invoke(String line) {
                Intrinsics.checkNotNullParameter(line, "line");
                return indent + line;
            }

            public IndentPrefixFunction() {
                super(1);
            }
        }
        // An empty indent reuses the shared identity instance instead of allocating a prefixer;
        // otherwise an indent of "  " turns "x" into "  x".
        return (indent.length() == 0) ? IdentityFunction.INSTANCE : new IndentPrefixFunction();
    }

    /**
     * Returns the index of the first non-whitespace character, or the full length for an
     * all-whitespace line: "\t ab" gives 2 and "   " gives 3.
     */
    public static final int indentWidth(String $this$indentWidth) {
        CharSequence $this$indexOfFirst$iv = (CharSequence) $this$indentWidth;
        int index = 0;

        int firstNonWhitespace;
        while (true) {
            if (index >= $this$indexOfFirst$iv.length()) {
                firstNonWhitespace = -1;
                break;
            }

            char it = $this$indexOfFirst$iv.charAt(index);
            if (!CharsKt.isWhitespace(it)) {
                firstNonWhitespace = index;
                break;
            }

            ++index;
        }

        return firstNonWhitespace == -1 ? $this$indentWidth.length() : firstNonWhitespace;
    }

    /**
     * Example: "\n    a\n      b\n" with newIndent "" splits into "", "    a", "      b", "". The
     * minimum indent is 4, both blank ends are dropped, and the result is "a\n  b".
     */
    public static final String replaceIndent(String $this$replaceIndent, String newIndent) {
        Intrinsics.checkNotNullParameter($this$replaceIndent, "<this>");
        Intrinsics.checkNotNullParameter(newIndent, "newIndent");
        List lines = StringsKt__StringsKt.lines((CharSequence) $this$replaceIndent);
        Iterable $this$map$iv = (Iterable) lines;
        Collection destination$iv$iv = (Collection) (new ArrayList());
        Iterator iterator = $this$map$iv.iterator();

        Object element$iv$iv;
        while (iterator.hasNext()) {
            element$iv$iv = iterator.next();
            String it = (String) element$iv$iv;
            // Blank lines are left out of the minimum so that an empty line inside the text does
            // not force the common indent to zero.
            if (!StringsKt__StringsJVMKt.isBlank((CharSequence) it)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }

        $this$map$iv = (Iterable) ((List) destination$iv$iv);
        destination$iv$iv = (Collection) (new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault($this$map$iv, 10)));
        iterator = $this$map$iv.iterator();

        while (iterator.hasNext()) {
            Object item$iv$iv = iterator.next();
            String it = (String) item$iv$iv;
            ((Collection) destination$iv$iv).add(indentWidth(it));
        }

        Integer minIndent = (Integer) CollectionsKt___CollectionsKt.minOrNull((Iterable) ((List) destination$iv$iv));
        // minOrNull gives null when every line is blank, and then nothing is stripped.
        int minCommonIndent = minIndent != null ? minIndent.intValue() : 0;
        // Only a capacity hint for the builder: the original length plus one new indent per line.
        int resultSizeEstimate = $this$replaceIndent.length() + newIndent.length() * lines.size();
        Transformer<String, String> indentAddFunction = getIndentFunction(newIndent);
        int lastIndex = CollectionsKt__CollectionsKt.getLastIndex(lines);
        $this$map$iv = (Iterable) lines;
        destination$iv$iv = (Collection) (new ArrayList());
        int index$iv$iv = 0;
        iterator = $this$map$iv.iterator();

        while (iterator.hasNext()) {
            element$iv$iv = iterator.next();
            int index = index$iv$iv++;
            if (index < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
            }

            String it$iv$iv$iv = (String) element$iv$iv;
            // Only a blank first or last line is removed. A blank middle line is kept; if it is
            // shorter than the minimum, it becomes empty and then receives the new indent.
            if ((index == 0 || index == lastIndex) && StringsKt__StringsJVMKt.isBlank((CharSequence) it$iv$iv$iv)) {
                it$iv$iv$iv = null;
            } else {
                // drop removes characters without inspecting them, which works because every
                // non-blank line has at least minCommonIndent leading whitespace characters.
                String dropped = StringsKt___StringsKt.drop(it$iv$iv$iv, minCommonIndent);
                if (dropped != null) {
                    String indented = indentAddFunction.invoke(dropped);
                    if (indented != null) {
                        it$iv$iv$iv = indented;
                    }
                }
            }
            if (it$iv$iv$iv != null) {
                ((Collection) destination$iv$iv).add(it$iv$iv$iv);
            }
        }

        // The "\n" separator goes only between kept lines, so there is no trailing newline; mask
        // 124 leaves prefix, postfix, limit, truncation and transform at their defaults.
        String result = ((StringBuilder) CollectionsKt___CollectionsKt.joinTo$default((Iterable) ((List) destination$iv$iv), (Appendable) (new StringBuilder(resultSizeEstimate)), (CharSequence) "\n", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, null, 124, (Object) null)).toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Removes the common minimal indent of the non-blank lines from every line
     * and drops the first and the last line if they are blank.
     */
    public static final String trimIndent(String $this$trimIndent) {
        Intrinsics.checkNotNullParameter($this$trimIndent, "<this>");
        return replaceIndent($this$trimIndent, "");
    }

}
