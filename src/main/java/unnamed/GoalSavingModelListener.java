package unnamed;

import java.util.List;

/**
 * The option lists the goal-saving term and frequency screens ask their presenter for.
 */
public interface GoalSavingModelListener {
    List<GoalSavingTimeItem> getItems(int type);

    List<FrequencyBase> getItemsByFilter(int type, List<WeekTypeModel> listWeekType);
}
