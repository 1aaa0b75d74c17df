/*
 * Moves the planning date into a field of its own by overriding both date accessors.
 */
package com.cyretro.finance.model;

import java.util.Date;

public class PlanningGroup extends Planning {
    /**
     * Separate from the inherited PlanningDate: setIsoPlanningDate still writes the parent's
     * field, which the getter here never reads.
     */
    private Date planningDate;

    @Override
    public Date getPlanningDate() {
        return planningDate;
    }

    @Override
    public void setPlanningDate(Date planningDate) {
        this.planningDate = planningDate;
    }
}
