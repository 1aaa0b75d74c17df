/*
 * Numbers instances in creation order from one public static counter and uses that serial number
 * alone for ordering, equality, hashing and text.
 */
package unnamed;

import java.io.Serializable;

/**
 * A class is used for generating unique ids.
 **/
public class Id implements Comparable<Id>, Serializable {
    public static int instanceCount = 0;
    public int serialNumber;

    public Id() {
        // Incrementing before assigning means the first Id created gets 1 and the second gets 2.
        ++Id.instanceCount;
        this.serialNumber = Id.instanceCount;
    }

    @Override
    public int compareTo(Id other) {
        boolean isLess = this.serialNumber < other.serialNumber;
        // Gives -1 when this serial is smaller, 1 when it is larger and 0 when they match; for
        // example, serials 3 and 5 give -1.
        return !isLess ? (this.serialNumber > other.serialNumber ? 1 : 0) : -1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof Id && this.serialNumber == ((Id) obj).serialNumber) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.serialNumber;
    }

    @Override
    public String toString() {
        return Integer.toString(this.serialNumber);
    }
}
