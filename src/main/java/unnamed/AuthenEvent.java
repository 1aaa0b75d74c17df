/*
 * Holds one public boolean that is set by the constructor and can be reassigned freely.
 */
package unnamed;

public class AuthenEvent {
   public boolean value;
   public AuthenEvent(boolean value)
   {
       this.value=value;
   }
}
