/*
 * Mutable pair of two values of one type with null-tolerant equality and hashing; it behaves as a
 * map key only while its fields stay unchanged.
 */
package unnamed;

public class Pair3<T> {
    public T first;

    public T second;

    public void set(T t, T t2) {
        this.first = t;
        this.second = t2;
    }

    public boolean equals(Object object) {
        if (!(object instanceof Pair3)) {
            return false;
        }
        Pair3<?> rectPair = (Pair3<?>) object;
        return objectEquals(rectPair.first, this.first) && objectEquals(rectPair.second, this.second);
    }

    public static boolean objectEquals(Object object, Object object2) {
        return object == object2 || (object != null && object.equals(object2));
    }

    /**
     * XOR of the two hashes, so a pair holding equal values on both sides hashes to 0.
     */
    public int hashCode() {
        T t = this.first;
        int hashCode = t == null ? 0 : t.hashCode();
        T t2 = this.second;
        return hashCode ^ (t2 != null ? t2.hashCode() : 0);
    }

    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
