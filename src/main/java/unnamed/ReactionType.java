/*
 * Lists three reaction kinds, with ordinals Heart 0, Thumb 1 and Star 2.
 */
package unnamed;

public enum ReactionType {
    Heart,Thumb,Star

}
