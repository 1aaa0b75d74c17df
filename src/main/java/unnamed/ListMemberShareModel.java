package unnamed;

/**
 * Model of the member list: its loads and removals run in their own tasks (RemoveShareAccountTask4,
 * RemoveEmailTask, RemoveShareAccountTask2), so it holds nothing itself.
 */
public class ListMemberShareModel extends BaseModel {
}
