package unnamed;

/**
 * The account presenter's model; its requests go straight to the membership service.
 */
public class RegisterModel extends BaseModel {
}
