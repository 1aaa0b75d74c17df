package unnamed;

import android.view.View;

import java.util.Locale;

public final class TextDirectionHeuristics {
    /**
     * Results of a classification; neutral means no direction was found in the range.
     */
    private static final int DIR_TYPE_RIGHT_TO_LEFT = 0;
    private static final int DIR_TYPE_LEFT_TO_RIGHT = 1;
    private static final int DIR_TYPE_NEUTRAL = 2;

    /**
     * Always determines the text as LTR.
     */
    public static final TextMatcher LTR = new SimpleHeuristic(null, false);

    /**
     * Always determines the text as RTL.
     */
    public static final TextMatcher RTL = new SimpleHeuristic(null, true);

    /**
     * Determine the direction of text by using a FirstStrong heuristic with an LTR result if there
     * are no RTL or LTR characters.
     */
    public static final TextMatcher FIRST_STRONG_LTR =
            new SimpleHeuristic(FirstStrongHeuristic.INSTANCE, false);

    /**
     * Determine the direction of text by using a FirstStrong heuristic with an RTL result if there
     * are no RTL or LTR characters.
     */
    public static final TextMatcher FIRST_STRONG_RTL =
            new SimpleHeuristic(FirstStrongHeuristic.INSTANCE, true);

    /**
     * Determine the direction of text by using an AnyStrong heuristic with an LTR result if there
     * are no RTL or LTR characters.  Bidi formatting characters are ignored.
     */
    public static final TextMatcher ANY_STRONG_LTR =
            new SimpleHeuristic(AnyStrongHeuristic.INSTANCE, false);

    /**
     * Determine the direction of text from the current system default locale.
     */
    public static final TextMatcher LOCALE =
            LocaleHeuristic.INSTANCE;



    // Heuristic:TextDirectionHeuristic determines if a text is RTL only or not using specific
    // logic to infer the directionality of the text.
    public interface Heuristic {
        /**
         * Classifies j characters starting at index i and returns one of the DIR_TYPE constants.
         */
        int classify(CharSequence charSequence, int i, int j);
    }

    // Heuristic: direction of the default locale.
    public static class LocaleHeuristic extends HeuristicImpl {

        public static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        public LocaleHeuristic() {
            super(null);
        }

        @Override
        public boolean isRtlResult() {
            // Read on every call, so a change of the default locale takes effect at once.
            return (LayoutDirectionCompat.getLayoutDirection(Locale.getDefault()) ==
                    View.LAYOUT_DIRECTION_RTL);
        }
    }

    // Heuristic: the first strong directional character
    public static class FirstStrongHeuristic implements Heuristic {

        public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

        /**
         * The scan stops at the first character that is not neutral. Embedding and override marks
         * count here because the weak classification is used. An empty or all-neutral range gives
         * neutral.
         */
        @Override
        public int classify(CharSequence charSequence, int start, int len) {
            int charType = DIR_TYPE_NEUTRAL;
            for (int i = start, j = start + len; i < j && charType
                    == DIR_TYPE_NEUTRAL; ++i) {
                charType = TextDirectionHeuristics.classifyWeak(
                        Character.getDirectionality(charSequence.charAt(i)));
            }
            return charType;
        }
    }

    // Heuristic: any strong directional character
    public static class AnyStrongHeuristic implements Heuristic {

        /**
         * INSTANCE uses ltrDefault true, so a single right-to-left character anywhere makes the
         * result RTL.
         */
        public static final AnyStrongHeuristic INSTANCE = new AnyStrongHeuristic(true);

        public final boolean ltrDefault;

        public AnyStrongHeuristic(boolean ltrDefault) {
            this.ltrDefault = ltrDefault;
        }

        /**
         * A character of the non-default direction returns at once. Text with only
         * default-direction characters gives the default, and text with only neutral characters
         * gives neutral.
         */
        @Override
        public int classify(CharSequence charSequence, int start, int len) {
            int result = DIR_TYPE_NEUTRAL;
            for (int i = start, j = start + len; i < j; ++i) {
                int charType = TextDirectionHeuristics.classifyStrong(
                        Character.getDirectionality(charSequence.charAt(i)));

                switch (charType) {
                    case DIR_TYPE_LEFT_TO_RIGHT:
                        if (!ltrDefault) {
                            return DIR_TYPE_LEFT_TO_RIGHT;
                        }
                        result = DIR_TYPE_LEFT_TO_RIGHT;
                        break;
                    case DIR_TYPE_RIGHT_TO_LEFT:
                        if (ltrDefault) {
                            return DIR_TYPE_RIGHT_TO_LEFT;
                        }
                        result = DIR_TYPE_RIGHT_TO_LEFT;
                        break;
                    default:
                        // Neutral characters leave the result unchanged.
                        continue;
                }
            }
            // A non-neutral result here means only default-direction characters were seen, because
            // the other direction returned early.
            if (result == DIR_TYPE_NEUTRAL) {
                return DIR_TYPE_NEUTRAL;
            }
            return ltrDefault ? DIR_TYPE_LEFT_TO_RIGHT
                    : DIR_TYPE_RIGHT_TO_LEFT;
        }
    }

    // Heuristic with a fixed result when the text gives no strong direction.
    public static class SimpleHeuristic extends HeuristicImpl {
        /**
         * Used only when there is no heuristic or the heuristic finds nothing but neutral
         * characters.
         */
        public final boolean rtl;

        public SimpleHeuristic(Heuristic heuristic, boolean rtl) {
            super(heuristic);
            this.rtl = rtl;
        }

        @Override
        public boolean isRtlResult() {
            return rtl;
        }
    }

    // Base implementation of TextDirectionHeuristic.
    public static abstract class HeuristicImpl implements TextMatcher {

        public final Heuristic heuristic;

        public HeuristicImpl(Heuristic heuristic) {
            this.heuristic = heuristic;
        }

        /**
         * Result used when the heuristic finds no strong direction.
         */
        public abstract boolean isRtlResult();

        /**
         * Checks whether specific text is RTL by going over the String using a heuristic given by a
         * TextDirectionAlgorithm or returns a default value.
         */
        @Override
        public boolean matches(CharSequence text, int start, int len) {
            // The range must fit inside the text, meaning start + len <= length. The subtraction
            // form cannot overflow as start + len could.
            if (text == null || start < 0 || len < 0
                    || text.length() - len < start) {
                throw new IllegalArgumentException();
            }
            // Without a heuristic the text is not scanned, but the range is still validated above.
            if (heuristic == null) return isRtlResult();
            return matchesDirection(text, start, len);
        }


        public final boolean matchesDirection(CharSequence text, int start, int len) {
            // Neutral and any unknown value fall back to isRtlResult.
            switch (heuristic.classify(text, start, len)) {
                case DIR_TYPE_LEFT_TO_RIGHT:
                    return false;
                case DIR_TYPE_RIGHT_TO_LEFT:
                    return true;
                default:
                case DIR_TYPE_NEUTRAL:
                    return isRtlResult();
            }
        }
    }

    /**
     * Only plain L, R and AL count as strong; embeddings, overrides, digits and everything else
     * are neutral.
     */
    public static int classifyStrong(int dir) {
        switch (dir) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return DIR_TYPE_LEFT_TO_RIGHT;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT: // fall through
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return DIR_TYPE_RIGHT_TO_LEFT;
            default:
                return DIR_TYPE_NEUTRAL;
        }
    }

    /**
     * Unlike classifyStrong, embedding and override marks also count as directional.
     */
    public static int classifyWeak(int dir) {
        switch (dir) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return DIR_TYPE_LEFT_TO_RIGHT;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return DIR_TYPE_RIGHT_TO_LEFT;
            default:
                return DIR_TYPE_NEUTRAL;
        }
    }
}
