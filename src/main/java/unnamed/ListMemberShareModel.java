package unnamed;

/**
 * Model of the member list: its loads and removals run in their own tasks (LoadAccountShareSettingTask,
 * RemoveEmailTask, ReInviteShareMemberTask), so it holds nothing itself.
 */
public class ListMemberShareModel extends BaseModel {
}
