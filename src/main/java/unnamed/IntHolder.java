/*
 * Mutable holder for one int, readable through the public field or getValue.
 */
package unnamed;

public class IntHolder {
        public int value;

        public IntHolder(int value) {
            super();
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }
